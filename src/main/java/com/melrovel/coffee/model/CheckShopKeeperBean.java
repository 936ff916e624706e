/*
 * Gson-mapped flags for shopkeeper status, white template and font library availability, plus a
 * router string. Each SerializedName key matches its field name.
 */
package com.melrovel.coffee.model;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:检测是否是掌柜
 */
public class CheckShopKeeperBean {

    @SerializedName("isShopKeeper")
    public String isShopKeeper;//是否是掌柜
    @SerializedName("isHaveWhiteModel")
    public String isHaveWhiteModel;//是否有白咖模板
    @SerializedName("isHaveFontLibrary")
    public String isHaveFontLibrary;//是否有字体库
    @SerializedName("shopKeeperRouter")
    public String shopKeeperRouter;//掌柜招聘jump
}
