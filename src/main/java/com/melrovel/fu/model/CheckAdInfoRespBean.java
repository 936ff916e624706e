/*
 * Ad lookup reply whose needLogin is true only for an isLogin of exactly "1".
 */
package com.melrovel.fu.model;

/**
 * 获取广告详情信息
 */

public class CheckAdInfoRespBean {
    public String isLogin; // 0 和 1 0 不是使用登录凭证验证 1 是使用登录凭证验证
    public String routerUrl;

    public boolean needLogin() {
        return "1".equals(isLogin);
    }
}
