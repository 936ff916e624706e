/*
 * Holds the server's answer on whether the welfare card may be bought.
 */
package com.melrovel.fu.business.superWelfare.subWelfare.bean;

public class CheckCouldBuyWelfareResultBean {
    public static final String BUY_TYPE_OK = "1";
    //1：可以购买
    public String couldBuyWelfare;
    public String errorToast;
}
