package com.melrovel.fu.business.lottery.model;

/**
 * Holds a single routerUrl whose target depends on the outcome listed below.
 */
public class LotteryRouterResult {

    /**
     * 抽奖成功返回到抽奖结果页            跳转到webview地址
     * 抽奖成功返回到抽奖结果页（水滴）      跳转到webview地址
     * 抽奖颁发失败，返回到失败页（情况2，3）    跳转初始化活动页
     * 抽奖颁发失败，返回到失败页（情况1）     跳转到该地址
     * 创建活动失败                  跳转到该地址
     */
    public String routerUrl;
}
