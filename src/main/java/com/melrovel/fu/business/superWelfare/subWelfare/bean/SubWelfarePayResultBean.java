/*
 * Wraps a payment result code, where only the code "1" counts as success.
 */
package com.melrovel.fu.business.superWelfare.subWelfare.bean;

public class SubWelfarePayResultBean {

    public static String PAY_FAILE = "0";
    public static String PAY_SUCCESS = "1";

    private String payResult;

    public SubWelfarePayResultBean(String payResult) {
        this.payResult = payResult;
    }

    /**
     * A null code or any value other than PAY_SUCCESS, including PAY_FAILE, yields false.
     */
    public boolean isSuccess() {
        return PAY_SUCCESS.equals(payResult);
    }
}
