/*
 * Wraps a single router URL string for a rebuy-list product check.
 */
package com.melrovel.fu.model.goodsDetail;

public class ReBuyListProductCheckBean {

    public String routerUrl;

}
