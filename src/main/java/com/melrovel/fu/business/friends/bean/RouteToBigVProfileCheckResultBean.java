/*
 * Holds the check result that decides whether a profile jump may proceed, with a toast text and a
 * route.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * 判断当前用户身份 是不是 "普通用户"
 */
public class RouteToBigVProfileCheckResultBean {

    public String toastStr;
    public String routerUrl;
    public String type; //1:允许跳转，2:不允许跳转（弹吐司），3:不允许跳转（跳转路由）

}
