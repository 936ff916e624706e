/*
 * Holds the description text shown in the verification code dialog.
 */
package com.melrovel.fu.model.order;

//验证码弹框信息
public class VerificationCodeDialogInfo{
    public String describeContent;// "我们不会以")")"", + "任何理由要求你提供付款授权验证码，请勿泄露给他人。<br><br>若有疑问，请申请人工客服协助处理",
}
