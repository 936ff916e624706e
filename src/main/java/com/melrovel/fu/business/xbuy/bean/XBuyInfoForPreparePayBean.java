/*
 * Groups the banner info with the pay-notice dialog info.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyInfoForPreparePayBean {
    public XBuyBannerInfoBean xBuyBannerInfo;
    public XBuyPayNoticeInfoBean xBuyDialogInfo;
}
