/*
 * Minimal response carrying only a result message to display.
 */
package com.melrovel.fu.business.lottery.model;

public class LotterySimpleBean {
    /**
     * 结果消息提示
     */
    public String resultMsg;
}
