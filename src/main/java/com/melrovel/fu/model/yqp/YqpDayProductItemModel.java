/*
 * Gson-mapped record for one product in a day's list, grouped under YqpOneDayProductItems; every
 * value, including price and isShowIcon, is kept as the string the JSON sends.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

public class YqpDayProductItemModel {

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("price")
    public String price;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("salePoint")
    public String salePoint;

    @SerializedName("suId")
    public String suId;

    @SerializedName("routerUrl")
    public String routerUrl;

    @SerializedName("isShowIcon")
    public String isShowIcon;
}
