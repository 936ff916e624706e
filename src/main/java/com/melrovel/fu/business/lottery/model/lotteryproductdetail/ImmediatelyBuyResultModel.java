/*
 * Holds the result of a one-tap purchase: a status code, its display text and a route.
 */
package com.melrovel.fu.business.lottery.model.lotteryproductdetail;

// 一键购买返回实体
public class ImmediatelyBuyResultModel {

    public String lotteryStatus;
    public String lotteryStatusText;//一键购买结果的文案展示
    public String routerUrl;
}
