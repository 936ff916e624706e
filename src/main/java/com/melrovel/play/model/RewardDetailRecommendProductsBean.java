/*
 * One page of recommended products from Gson, with getPairProducts grouping productList into
 * consecutive pairs. ProductItem fields are strings except isShowLine, which is a boolean.
 */
package com.melrovel.play.model;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RewardDetailRecommendProductsBean {

    @SerializedName("pageCount")
    public int pageCount;

    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("productList")
    public List<ProductItem> productList;

    /**
     * Builds a new list on each call by stepping two items at a time. For 5 items it yields (0,1),
     * (2,3), (4,null), so the second slot of the last pair is null whenever the count is odd. A
     * null or empty productList returns an empty list.
     */
    public List<Pair<ProductItem, ProductItem>> getPairProducts() {
        List<Pair<ProductItem, ProductItem>> list = new ArrayList<>();
        if (this.productList != null && this.productList.size() > 0) {
            for (int i = 0; i < this.productList.size(); i+=2) {
                Pair<ProductItem, ProductItem> pairProductItem = new Pair<>(this.productList.get(i),
                        (i + 1 < this.productList.size() ? this.productList.get(i + 1) : null));
                list.add(pairProductItem);
            }
        }
        return list;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * RewardDetailRecommendProductsBean.
     */
    public class ProductItem {

        @SerializedName("suId")
        public String suId;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("price")
        public String price;

        @SerializedName("salePoint")
        public String salePoint;

        @SerializedName("isShowIcon")
        public String isShowIcon;

        @SerializedName("routerUrl")
        public String routerUrl;

        @SerializedName("isShowLine")
        public boolean isShowLine ;
    }
}
