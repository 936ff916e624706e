package com.melrovel.fu.business.lottery.model;

/**
 * 立即领取礼包的结果model
 */
public class LotteryGiftGetResultModel {

    /**
     * 过期提示
     */
    public String timeTip;

    /**
     * 领取提示
     */
    public String toast;

    /**
     * 路由
     */
    public String routerUrl;
}
