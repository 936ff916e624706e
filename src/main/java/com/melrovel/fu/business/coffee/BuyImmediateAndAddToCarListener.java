package com.melrovel.fu.business.coffee;

/**
 * 立即购买与加入购物车的回调接口
 */
public interface BuyImmediateAndAddToCarListener {

    /**
     * 立即购买
     */
    void onBuyImmediate();

    /**
     * 加入购物车
     */
    void onAddToCart(int requestCode);

    /**
     * 加入购物车成功
     */
    void onAddToCartSuccess();
}
