/*
 * Describes one managed product, filled by Gson from the JSON keys named in each annotation. Every
 * value is kept as a String, price and counts included, so callers must parse them before doing
 * arithmetic. staticsList holds one Statics entry per reporting period.
 */
package com.melrovel.fu.domain.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignProductManageBean {

    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public String price;
    @SerializedName("saleStatus")
    public String saleStatus;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("editRouterUrl")
    public String editRouterUrl;
    @SerializedName("staticsList")
    public List<Statics> staticsList;

    public static class Statics {

        @SerializedName("periodName")
        public String periodName;
        @SerializedName("orders")
        public String orders;
        @SerializedName("views")
        public String views;
        @SerializedName("sales")
        public String sales;
    }
}
