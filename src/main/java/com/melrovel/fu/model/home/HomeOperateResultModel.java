/*
 * Holds a router URL and a needLogin flag string.
 */
package com.melrovel.fu.model.home;

public class HomeOperateResultModel {

    /**
     needLogin: 跳转后是否需要登录标志。1:跳转页面需要登录 2.无需登录
     */
    public String routerUrl;
    public String needLogin;
}
