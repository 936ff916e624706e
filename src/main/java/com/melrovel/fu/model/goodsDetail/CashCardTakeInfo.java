package com.melrovel.fu.model.goodsDetail;

/**
 * Cash card offer; convertStatus is a string, so compare against "1", not 1.
 */
public class CashCardTakeInfo {

    /**
     * convertContent : 今天签到可领取组合商品全应用现金卡
     * convertStatus : 0
     * costCoin : 0
     * convertTitle : 累计签到
     * exchangeType : 1
     * rewardScene : element
     */

    public String convertContent;
    public String convertStatus; // 1:领取成功  0:今天可领取  2:明天可领取  61:余额不足不可领取
    public String costCoin;
    public String convertTitle;
    public String exchangeType;
    public String rewardScene;
    public String routerUrl;


}
