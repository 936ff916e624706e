/*
 * Holds a single orderPayCode string from the code check response.
 */
package com.melrovel.fu.model.order;

//验证码校验接口
public class VerificationCodeCheckInfo{
    public String orderPayCode;//"512317"
}
