/*
 * Page data made of product groups, each optionally headed by a category name. getShowData
 * flattens the groups into the shared display list: each non-empty name goes in as a String,
 * followed by that group's items in order. It then adds the item counts to the IntModel counter
 * passed in. A null or empty group list returns objects unchanged and leaves the count as it is.
 */
package com.melrovel.fu.domain.category;

import android.text.TextUtils;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.middlepage.BasePageInfo;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo extends BasePageInfo {

    public List<TemplateProductListBean> templateProductList;


    @Override
    public List<Object> getShowData(ArrayList<Object> objects, IntModel intModel) {
        if (templateProductList == null || templateProductList.size() == 0) {
            return objects;
        }
        for (TemplateProductListBean pBean : templateProductList) {
            if (!TextUtils.isEmpty(pBean.categoryName)) {
                objects.add(pBean.categoryName);
            }

            for (int i = 0; i < pBean.item.size(); i++) {
                objects.add(pBean.item.get(i));
            }

            // Only items are counted, so a header adds to the list but not to the count; for
            // example, groups of 3 and 2 items add 5.
            intModel.count = intModel.count + pBean.item.size();
        }
        return objects;
    }

    public static class TemplateProductListBean   {
        public String categoryName;
        public List<TemplateModel> item;

    }
}
