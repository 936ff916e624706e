package com.melrovel.fu.business.face.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 特惠兑换后返回的最新信息
 */
public class ExchangePrivilegeResultBean {
    /**
     * 特惠id
     */
    public String privilegeId;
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
     * 剩余时间
     */
    public String remindTime;
}
