/*
 * Content for the pay-notice dialog: background image, links, allowance text and tips.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyPayNoticeInfoBean {
    public String dialogBgImg;
    public String routerUrl;
    public String allowanceStr;
    public String expRouterUrl;
    public String tipsStr;
}
