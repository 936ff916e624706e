/*
 * Groups the banner info and the deduction popup info in one object.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyInfoBean {
    public XBuyBannerInfoBean xBuyBannerInfo;
    public XBuyDeductionInfoBean xBuyAlertInfo;
}
