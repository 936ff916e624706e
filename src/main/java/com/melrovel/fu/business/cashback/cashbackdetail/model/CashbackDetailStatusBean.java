/*
 * Lottery state of a cashback detail; CashbackDetailTeamView.bindData reads currentStatus to pick
 * the avatar fallback image for each member.
 */
package com.melrovel.fu.business.cashback.cashbackdetail.model;

import java.util.List;

public class CashbackDetailStatusBean {

    public String subtitle;

    public String param1;

    public int currentStatus;

    /**
     * 剩余时间
     */
    public long leftTime;

    /**
     * 中奖金额
     */
    public String lotteryPrice;

    /**
     * 团队成员
     */
    public List<TeamInfoModel> teamInfo;
}
