/*
 * Carries a jump check result: a route, the dialog text in toastStr and a type string.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * 点击uid跳转，检测结果是否展示弹窗
 */
public class BigVJumpCheckRespBean {

    public String routerUrl;
    public String toastStr;//弹窗文案
    public String type;

}
