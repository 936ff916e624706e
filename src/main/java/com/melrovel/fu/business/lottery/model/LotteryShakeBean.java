/*
 * Wraps a single routerUrl string, with no other fields or logic.
 */
package com.melrovel.fu.business.lottery.model;

public class LotteryShakeBean {

    // 摇一摇的路由
    public String routerUrl;

}
