/*
 * Holds one public route string and has no behaviour of its own.
 */
package com.melrovel.fu.business.lottery.model.lotteryproductdetail;

public class GoPayResultModel {
    /**
     * 跳转路由
     */
    public String routerUrl;
}
