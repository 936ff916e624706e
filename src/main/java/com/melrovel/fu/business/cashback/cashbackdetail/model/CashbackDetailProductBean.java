/*
 * Public fields describing the product in a cashback detail, including router URLs for its goods
 * and order pages.
 */
package com.melrovel.fu.business.cashback.cashbackdetail.model;

public class CashbackDetailProductBean {

    public String goodsRouterUrl;
    public String orderRouterUrl;
    public String suId;
    public String image;
    public String title;
    public String specification;
    public String realPayPriceStr;
}
