/*
 * Gson-mapped share data: background, share link, goods name, price text and slogan, each bound to
 * the JSON key of the same name.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.annotations.SerializedName;

public class ArGlassShareBean {
    @SerializedName("supplierBackground")
    public String supplierBackground;
    @SerializedName("shareUrl")
    public String shareUrl;
    @SerializedName("goodsName")
    public String goodsName;
    @SerializedName("priceStr")
    public String priceStr;
    @SerializedName("slogan")
    public String slogan;
}
