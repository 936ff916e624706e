/*
 * Holds the result of adding goods to the shopping bag: a status code and its toast text.
 */
package com.melrovel.fu.model.goodsDetail;

public class NDiscountAddShoppingBagModel {

    /**
     * 0-加入购物车成功
     * 1-参数错误
     * 2-已加入购物车，去凑单吧
     * 3-请使用1000人团或阶梯拼购买该商品（如果不是1000人团或阶梯拼，则提示去凑单吧）
     */
    public String status;

    /**
     * toast展示内容
     */
    public String toast;

}
