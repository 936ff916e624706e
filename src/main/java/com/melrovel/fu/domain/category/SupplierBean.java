/*
 * Supplier page data whose getShowData appends every template product to the shared display list
 * in order and adds their number to the IntModel counter. A null or empty list returns objects
 * unchanged and leaves the count as it is.
 */
package com.melrovel.fu.domain.category;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.middlepage.BasePageInfo;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierBean extends BasePageInfo {


    public List<TemplateModel> templateProductList;

    @Override
    public List<Object> getShowData(ArrayList<Object> objects, IntModel intModel) {
        if (templateProductList == null || templateProductList.size() == 0) {
            return objects;
        }
        for (int i = 0; i < templateProductList.size(); i++) {
            objects.add(templateProductList.get(i));
        }

        intModel.count = intModel.count + templateProductList.size();
        return objects;
    }
}
