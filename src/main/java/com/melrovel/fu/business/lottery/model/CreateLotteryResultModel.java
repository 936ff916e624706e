/*
 * Result of creating a lottery: only the route to open next.
 */
package com.melrovel.fu.business.lottery.model;

/**
 * 创建抽奖成功后返回的结果
 */
public class CreateLotteryResultModel {
    public String routerUrl;
}
