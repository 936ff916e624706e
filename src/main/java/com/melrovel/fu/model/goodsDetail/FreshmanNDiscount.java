package com.melrovel.fu.model.goodsDetail;

public class FreshmanNDiscount {

    public String tip;
    public String buttonBuyContent;
    /**
     * Bag count kept as text; parse it before numeric use.
     */
    public String shoppingBagNum;

}
