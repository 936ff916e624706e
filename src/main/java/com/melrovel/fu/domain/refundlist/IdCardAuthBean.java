/*
 * Carries a real-name verification link and the verification status code, both as strings.
 */
package com.melrovel.fu.domain.refundlist;

public class IdCardAuthBean {


    /**
     * 实名认证链接
     */
    public String routerUrl;
    /**
     * 0-未认证；1-成功；-1-失败；2-认证中
     */
    public String identityStatus;
}
