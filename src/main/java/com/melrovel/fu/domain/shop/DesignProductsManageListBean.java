/*
 * Holds one page of a paged product list, filled by Gson. The paging fields are ints, and each
 * Product carries display strings plus a router URL.
 */
package com.melrovel.fu.domain.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignProductsManageListBean {

    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pageCount")
    public int pageCount;
    /**
     * Gson leaves this null when the key is missing, so callers should check it before iterating.
     */
    @SerializedName("productList")
    public List<Product> productList;

    public static class Product {

        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("price")
        public String price;
        @SerializedName("sales")
        public String sales;
        @SerializedName("routerUrl")
        public String routerUrl;
    }
}
