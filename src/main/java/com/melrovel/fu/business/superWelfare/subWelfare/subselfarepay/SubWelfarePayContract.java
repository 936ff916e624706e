package com.melrovel.fu.business.superWelfare.subWelfare.subselfarepay;

/**
 * Contract between the screen and its presenter.
 */
public interface SubWelfarePayContract {

    /**
     * 福利支付相关
     */
    interface IView {

        void showLoading();

        void hideLoading();

        /**
         * 符合购买条件
         */
        void onCouldBuy();

        /**
         * 开始支付
         */
        void startPay(String orderId, String payCode, boolean isNeedS, int requestCode);
    }
}
