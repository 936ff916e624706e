/*
 * Gson-mapped result holder with ten fields: tip, support, refund, group-buy, comment, pay, shelf
 * and toast values. Each arrives as a plain string under its own JSON key, with no parsing or
 * checks.
 */
package com.melrovel.design.module;

import com.google.gson.annotations.SerializedName;

public class SuccessfulModel {

    @SerializedName("tipId")
    public String tipId;
    @SerializedName("tipInfo")
    public String tipInfo;
    @SerializedName("phoneSupportDesign")
    public String phoneSupportDesign;
    @SerializedName("appSupportDesign")
    public String appSupportDesign;
    @SerializedName("refundID")
    public String refundID;
    @SerializedName("groupBuyActive")
    public String groupBuyActive;
    @SerializedName("commentID")
    public String commentID;
    @SerializedName("payStatus")
    public String payStatus;
    @SerializedName("shelfStatus")
    public String shelfStatus;
    @SerializedName("toast")
    public String toast;
}
