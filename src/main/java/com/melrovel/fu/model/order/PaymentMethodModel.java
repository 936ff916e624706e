package com.melrovel.fu.model.order;

/**
 * Each switch is a string flag from the response, not a boolean.
 */
public class PaymentMethodModel {
    //是否展示微信
    public String showWeChatPay;
    //是否展示支付宝
    public String showAliPay;
    //是否展示上海银行转账
    public String showShangHaiBankBussinessPay;
    //上海银行备注 当showShangHaiBankBussinessPay ==1 时 会返回银行卡文案
    public String shangHaiBankReminder;
}
