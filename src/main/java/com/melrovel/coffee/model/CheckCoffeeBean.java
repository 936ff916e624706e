/*
 * Holds a permission flag, a prompt text and a router link, all stored as plain strings with
 * getters and setters.
 */
package com.melrovel.coffee.model;

public class CheckCoffeeBean {

    /**
     *   是否拥有拉花权限
     */
    private String isHasCoffee;
    private String toastString;  //区分有无拉花权限的提示


    /**
     * The flag is a string, not a boolean, so callers compare its text value.
     */
    public String getIsHasCoffee() {
        return isHasCoffee;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public String getToastString() {
        return toastString;
    }

    public void setIsHasCoffee(String isHasCoffee) {
        this.isHasCoffee = isHasCoffee;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public void setToastString(String toastString) {
        this.toastString = toastString;
    }

    /**
     * Declared after the accessors, but read and written through getRouterUrl and setRouterUrl
     * like the other fields.
     */
    private String routerUrl;  //跳转链接
}
