package com.melrovel.fu.model;

/**
 * <p>
 * Description:是否显示个人中心注销入口Controller的Model
 * </p>
 */

public class IsShowAccountLogoutModel {

    /**
     * 注销页面地址
     */
    public String routerUrl;
}
