/*
 * Holds a toast text; getToast turns null into an empty string, so callers need no null check.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * @Description:创建灵感工场时提醒含有品牌字样的bean
 */
public class CreateDreamFactoryBean {
    private String toast;//弹层文案

    public String getToast() {
        return toast == null ? "" : toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
