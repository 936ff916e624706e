package com.melrovel.fu.business.coffee;

/**
 * 立即购买与加入购物车的回调接口
 */
public interface BuyImmediateAndAddToCarListener {

    /**
     * 立即购买
     */
    void onBuyImmediatelyClick();

    /**
     * 加入购物车
     */
    void onAddToCarClick();

    /**
     * 自动设计模式下的点击：1 加入购物车，2 立即购买，3 送礼
     */
    void onAutoDesignClick(int type);
}
