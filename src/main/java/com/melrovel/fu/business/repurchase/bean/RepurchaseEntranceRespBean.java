/*
 * Response for the repurchase entrance: a show flag, the intro text, the button text and a router
 * url.
 */
package com.melrovel.fu.business.repurchase.bean;

public class RepurchaseEntranceRespBean {

    public String isShow; // 是否显示入口
    public String introduceStr; // 文案
    public String btnStr; // 按钮文案
    public String routerUrl; // 一键复购页routerUrl

    /**
     * Shares its name with the field. It returns true only for the exact string "1"; null or any
     * other value hides the entrance.
     */
    public boolean isShow() {
        return "1".equals(isShow);
    }
}
