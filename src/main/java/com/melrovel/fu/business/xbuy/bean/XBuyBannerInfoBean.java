/*
 * Banner payload: an operation code, a target URL, two text and parameter pairs, a background
 * image and nested deduction popup info.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyBannerInfoBean {
    //见XBuyBannerOperationEnum
    public String operationType;
    public String routerUrl;
    public String firstContent;
    public String firstParam;
    public String secondContent;
    public String secondParam;
    public String bgImgUrl;
    public XBuyDeductionInfoBean xBuyAlertInfo;
}
