/*
 * Pay-result deduction info kept as strings; helpers turn the countdown into a long and the next
 * flag into a boolean.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyPayResultDeductionBean {

    public String countDown;
    public String bgImgUrl;
    public String mineDeductionRouterUrl;
    public String homeRouterUrl;
    public String status;
    public String deductionPriceStr;
    public String isShowNext;
    public String hintStr;

    /**
     * A null or non-numeric countDown falls back to 0; for example "15" gives 15 and "abc" gives
     * 0.
     */
    public long getCountDownTimeLong(){
        long result = 0;
        try {
            result = Long.valueOf(countDown);
        }catch (Exception e){
            //ignore
        }
        return result;
    }

    /**
     * True only for the exact string "1".
     */
    public boolean isShowNext(){
        return "1".equals(isShowNext);
    }
}
