/*
 * Page model that flattens productList groups into a display list of sale-time strings and
 * ProductItem rows. Each ProductListBean is a Gson-mapped group whose private fields are read
 * through getters.
 */
package com.melrovel.fu.domain.middlepage;

import android.text.TextUtils;

import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.domain.category.ProductItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 五级页面：新品聚合页>推荐、最热、最新(点击后进入一级页面) model类
 */
public class NewProductInfo extends BasePageInfo {

    public static class ProductListBean {

        @SerializedName("saleTime")
        private String saleTime;

        @SerializedName("item")
        private List<ProductItem> item;

        public String getSaleTime() {
            return saleTime;
        }

        public List<ProductItem> getItem() {
            return item;
        }
    }

    @SerializedName("productList")
    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }


    /**
     * Returns showItems unchanged when productList is null or empty, and null when groups exist
     * but showItems is null. Each item's positionIndex continues from model.count; e.g. count 0
     * with groups of 2 and 3 items gives 0 and 1, then 2, 3 and 4, and count ends at 5.
     */
    @Override
    public List<Object> getShowData(ArrayList<Object> showItems, IntModel model) {
        if (productList != null && productList.size() != 0) {
            if (showItems == null) {
                return null;
            }

            for (ProductListBean dateItem:productList) {

                // 加入日期
                if (!TextUtils.isEmpty(dateItem.getSaleTime()))
                showItems.add(dateItem.getSaleTime());


                // 加入商品
                List<ProductItem> item = dateItem.getItem();
                for (int i = 0; i < item.size(); i++) {
                    ProductItem productItem = item.get(i);
                    productItem.positionIndex = model.count + i; //在全局索引中的位置
                    // Only the last item of a group has isShowLine set to true; earlier items are
                    // left as they are rather than reset to false.
                    if (i == item.size() - 1)
                        productItem.isShowLine = true;
                    showItems.add(productItem);
                }
                model.count += item.size();
            }
        }
        return showItems;
    }


}
