/*
 * Carries only the router URL returned for a product.
 */
package com.melrovel.fu.business.xbuy.bean;

public class XBuyListProductCheckBean {
    public String routerUrl;
}
