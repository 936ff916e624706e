/*
 * Describes, as Gson reads it, what a click does: clickType names the kind, and ext carries the
 * data that kind needs. Per the field notes, several ext fields are filled only for certain click
 * types.
 */
package com.melrovel.fu.model.home;

import com.google.gson.annotations.SerializedName;

/**
 * 各点击类型详情
 */
public class ClickTypeModel {
    @SerializedName("clickType")
    public String clickType;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("image")
    public String image;
    @SerializedName("ext")
    public ExtInfo ext;
    /**
     * Any key missing from the JSON leaves its field null, so which fields hold values depends on
     * the clickType of the enclosing object.
     */
    public static class ExtInfo {
        @SerializedName("supplierID")
        public String supplierID;   // 商家id，merchant或supplierSpu时有该值
        @SerializedName("url")
        public String url;          // url，只有h5时有该值
        @SerializedName("suId")
        public String suId;         // 皇商id，只有supplierSpu时有该值
        @SerializedName("categoryID")
        public String categoryID;
        @SerializedName("isModel")
        public String isModel;
        @SerializedName("title")
        public String title;
        @SerializedName("itemPrice")
        public String itemPrice;
        @SerializedName("itemName")
        public String itemName;
    }
}
