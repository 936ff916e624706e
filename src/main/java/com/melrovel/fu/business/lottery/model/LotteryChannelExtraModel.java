/*
 * Holds the links for creating and viewing lotteries, a time hint, and a list of
 * DailyLotteryShareBean share entries.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

public class LotteryChannelExtraModel {

    public String createLotteryRouterUrl;

    public String myLotteryRouterUrl;

    public String timeTip;

    public List<DailyLotteryShareBean> shareInfoList;
}
