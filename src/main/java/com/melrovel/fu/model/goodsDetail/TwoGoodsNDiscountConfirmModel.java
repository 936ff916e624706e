/*
 * Holds a status code, a shopping bag count and toast text.
 */
package com.melrovel.fu.model.goodsDetail;

/**
 * @desc 满2购物确认bean
 *
 */
public class TwoGoodsNDiscountConfirmModel {

    public String status;//1满足优惠券

    public String shoppingBagNum;

    public String toast;
}
