/*
 * One deduction card, holding price text, a link, a status and countdown fields, all as strings.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyDeductionItemBean {
    public String bgImgUrl;
    public String priceStr;
    public String routerUrl;
    public String allowanceStatus;
    //是否显示倒计时
    public String isShowCountDown;
    public String countDownTime;
    public String countDownStr;
    public String tipStr;

    /**
     * Only the exact string "1" counts as true; null or any other value gives false.
     */
    public boolean isShowCountDown(){
        return "1".equals(isShowCountDown);
    }
}
