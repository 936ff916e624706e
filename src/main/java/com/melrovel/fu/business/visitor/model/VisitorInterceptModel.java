/*
 * Visitor-intercept response. An isShowAlert of "0" skips the dialog; otherwise the image URL and
 * route fields build it and the post-login route.
 */
package com.melrovel.fu.business.visitor.model;

public class VisitorInterceptModel {
    /**
     * 0 不弹出 1弹出
     */
    public String isShowAlert;

    public String alertBackGroundImageUrl;

    public String routerType;

    public String routerUrl;
    public String popNumber;

    public int identityCheckType;

    public String toastStr;
    public long alertLeftTime;

    public String alertType;

    public String rewardType;
}
