/*
 * Gson-mapped result whose string fields come from the JSON keys named in each SerializedName.
 * Flags such as phoneSupportDesign, appSupportDesign and tipInfo are kept as strings, so callers
 * compare text rather than booleans.
 */
package com.melrovel.fu.model;

import com.google.gson.annotations.SerializedName;

public class SuccessfulModel {

    @SerializedName("commentID")
    public  String commentID;
	@SerializedName("message")
    public String message;

    @SerializedName("groupBuyActive")
    public String groupBuyActive;
    /**
     * 是否支持手机设计
     */
    @SerializedName("phoneSupportDesign")
    public String phoneSupportDesign;
    /**
     * 是否支持app设计
     */
    @SerializedName("appSupportDesign")
    public String appSupportDesign;

    /**
     * 该单退款状态
     */
    @SerializedName("payStatus")
    public String payStatus;
    /**
     * 商品的购买限制字段
     */
    @SerializedName("shelfStatus")
    public String shelfStatus;
    /**
     * 退款单id
     */
    @SerializedName("refundID")
    public String refundID;
    /**
     * 小票提示开关
     */
    @SerializedName("tipInfo")
    public String tipInfo;
    /**
     * 小票提示Id
     */
    @SerializedName("tipId")
    public String tipId;
    /**
     * Like every field here, it stays null when the JSON leaves its key out.
     */
    @SerializedName("toast")
    public String toast;
    @SerializedName("routerUrl")
    public String routerUrl;
}
