/*
 * Page model that flattens sale-time groups of template products into one display list.
 * getShowData walks templateProductList, adds each group's saleTime string as a header row
 * followed by its items, and stamps each item with a running global index and a last-in-group
 * flag. The running index lives in the caller's IntModel, so successive pages keep counting from
 * where the previous one stopped.
 */
package com.melrovel.fu.domain.middlepage;

import android.text.TextUtils;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.ArrayList;
import java.util.List;

/**
  * @description 五级页面：新品聚合页>推荐、最热、最新(点击后进入一级页面) model类
  */
public class NewProductBean extends BasePageInfo {

    //专区对应的顶端通用楼层信息【跑马灯和选项】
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
     * Returns showItems unchanged when there are no groups, and returns null only when groups
     * exist but showItems is null. model.count carries the index across groups and calls; e.g.
     * count 4 and a group of 3 items give positionIndex 4, 5 and 6, and count becomes 7.
     */
    @Override
    public List<Object> getShowData(ArrayList<Object> showItems, IntModel model) {
            if (templateProductList != null && templateProductList.size() != 0) {
                if (showItems == null) {
                    return null;
                }

                // A null or empty saleTime adds no header row, so that group's items follow the
                // previous group directly.
                for (TemplateProductListBean dateItem: templateProductList) {

                    // 加入日期
                    if (!TextUtils.isEmpty(dateItem.saleTime))
                        showItems.add(dateItem.saleTime);

                    // 加入商品
                    for (int i = 0; i < dateItem.item.size(); i++) {
                        TemplateProductListBean.SingleTemplateBean item = dateItem.item.get(i);
                        item.positionIndex = model.count + i;
                        // Only the group's final item gets isLastItem true; every other item is
                        // set to false, overwriting any earlier value.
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
