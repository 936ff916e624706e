/*
 * Holds the route and dialog text returned when a goods card is tapped, each with a plain getter
 * and setter that returns null when unset.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * @Description:点击商品卡片Model
 */
public class ClickGoodsCardModel {

    private String routerUrl;
    private String toastContent;//点击商品卡片弹层文案

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }
}
