/*
 * Holds a route and a toast text for a header tap check, each behind a plain getter and setter
 * with no defaults.
 */
package com.melrovel.fu.business.friends.bean;

public class ClickHeaderCheckRuleModel {
    private String routerUrl;
    private String toastContent;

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
