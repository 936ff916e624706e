package com.melrovel.fu.business.face.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 已兑换特惠列表项
 */
public class ConvertedPrivilegeBean {
    /**
     * 主标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 副标题
     */
    @SerializedName("subtitle")
    public String subtitle;
    /**
     * 跳转链接
     */
    @SerializedName("routerUrl")
    public String routerUrl;
    /**
     * 价格
     */
    @SerializedName("priceStr")
    public String priceStr;
    /**
     * 状态码
     */
    @SerializedName("status")
    public String status;
    /**
     * 状态显示语
     */
    @SerializedName("statusDes")
    public String statusDes;
    /**
     * 兑换日期文案
     */
    @SerializedName("convertDate")
    public String convertDate;
    /**
     * 结束日期文案
     */
    @SerializedName("overDate")
    public String overDate;
}
