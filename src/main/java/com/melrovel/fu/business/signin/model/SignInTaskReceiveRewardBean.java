/*
 * Reward returned for a completed sign-in task: type, value, button text, introduction, router,
 * expiry text and effect text.
 */
package com.melrovel.fu.business.signin.model;

public class SignInTaskReceiveRewardBean {
    public String type;

    public String value;

    public String buttonText;

    public String introduce;

    public String routerUrl;

    // 到期时间
    public String expireTimeDesc;

    // 作用
    public String goldDesc;
}
