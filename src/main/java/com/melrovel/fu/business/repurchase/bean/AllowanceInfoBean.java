/*
 * Holds one allowance's price text, its description and a router url.
 */
package com.melrovel.fu.business.repurchase.bean;

public class AllowanceInfoBean {

    public String priceStr;
    public String desc; // 津贴说明
    public String routerUrl;
}
