/*
 * Holds three public string fields for a channel dialog, with no methods or checks.
 */
package com.melrovel.fu.business.deeplink.model;

public class ChannelDialogDetailBean {

    /**
     * 用户类型
     */
    public String userType;
    /**
     * 背景图
     */
    public String bgImageUrl;
    /**
     * 专属链
     */
    public String expRouterUrl;

}
