/*
 * Page model for a double-row new-product page that flattens sale-time groups of template products
 * into one display list. getShowData adds each group's saleTime as a header row, then its items,
 * stamping each item with a running global index and a last-in-group flag. The running index is
 * kept in the caller's IntModel, so later pages continue the numbering.
 */
package com.melrovel.fu.domain.middlepage;

import android.text.TextUtils;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.ArrayList;
import java.util.List;

public class NewProductDoubleRowBean extends BasePageInfo {

    //专区顶端信息
    public YqpChannelResultModel.PrivilegeZone privilegeZone;

    public static class ProductListBean {

        public String saleTime;

        public List<ProductItem> item;

    }

    public static class TemplateProductListBean{

        public String saleTime;

        public List<SingleTemplateBean> item;

        public static class SingleTemplateBean extends TemplateModel{

            public int positionIndex; // 在全局数据中的索引值

        }

    }

    public List<ProductListBean> productList;

    public List<TemplateProductListBean> templateProductList;

    /**
     * Returns showItems unchanged when templateProductList is null or empty, and null only when
     * groups exist but showItems is null. E.g. count 0 with groups of 2 and 3 items gives
     * positionIndex 0 and 1, then 2, 3 and 4, leaving count at 5.
     */
    @Override
    public List<Object> getShowData(ArrayList<Object> showItems, IntModel model) {
            if (templateProductList != null && templateProductList.size() != 0) {
                if (showItems == null) {
                    return null;
                }

                // A group whose saleTime is null or empty contributes only its items, with no
                // header row.
                for (TemplateProductListBean dateItem: templateProductList) {

                    // 加入日期
                    if (!TextUtils.isEmpty(dateItem.saleTime))
                        showItems.add(dateItem.saleTime);

                    // 加入商品
                    for (int i = 0; i < dateItem.item.size(); i++) {
                        TemplateProductListBean.SingleTemplateBean item = dateItem.item.get(i);
                        item.positionIndex = model.count + i;
                        // The last item in each group is flagged true and all others are set to
                        // false, so reused objects cannot keep a stale flag.
                        if (i == dateItem.item.size() - 1)
                            item.isLastItem = true;
                        else {
                            item.isLastItem = false;
                        }
                        showItems.add(item);
                    }
                    model.count += dateItem.item.size();
                }
        }
        return showItems;
    }
}
