/*
 * Wraps a single routerUrl string, with no other fields or logic.
 */
package com.melrovel.fu.business.lottery.model;

public class LotteryPreventBlackModel {

    /**
     * 禁止抽奖弹框的路由
     */
    public String routerUrl;
}
