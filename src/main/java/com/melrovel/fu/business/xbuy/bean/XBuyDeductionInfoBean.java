/*
 * Deduction popup data: a title with a substring to highlight, intro text, a show flag, a tracking
 * URL and the list of deduction items.
 */
package com.melrovel.fu.business.xbuy.bean;

import java.util.List;

public class XBuyDeductionInfoBean {
    public String title;
    public String titleParam;
    public String introduce;
    public String isShow;
    public String expRouterUrl;
    public List<XBuyDeductionItemBean> list;
}
