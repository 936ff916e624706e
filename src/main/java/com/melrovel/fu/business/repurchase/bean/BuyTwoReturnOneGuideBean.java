/*
 * Holds the guide's show flag as a string, three image urls, a rule link, and the toast text shown
 * when an image fails to load.
 */
package com.melrovel.fu.business.repurchase.bean;

public class BuyTwoReturnOneGuideBean {

    public String isShow;
    public String firstImgUrl;
    public String secondImgUrl;
    public String thirdImgUrl;
    public String ruleRouterUrl;
    public String imgLoadFailToast;
}
