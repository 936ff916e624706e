/*
 * Result of submitting a gift order. completePay is true only when isCompletePay is exactly "1",
 * and null gives false.
 */
package com.melrovel.fu.business.gift.bean;

public class GiftSubmitOrderBean {

    public String orderid;
    public String isPaid; // 0：没支付；1：已经支付
    public String isCompletePay; // "1" 完全支付成功  "0" 代付款
    public String routerUrl;

    public boolean completePay() {
        return isCompletePay != null && isCompletePay.equals("1");
    }
}
