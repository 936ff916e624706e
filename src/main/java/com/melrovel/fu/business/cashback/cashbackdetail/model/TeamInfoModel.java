/*
 * One team member entry shown by CashbackDetailTeamView.
 */
package com.melrovel.fu.business.cashback.cashbackdetail.model;

import android.text.TextUtils;

public class TeamInfoModel {

    public String iconUrl;
    public String userName;
    /**
     * 中奖金额
     */
    public String lotteryPrice;

    /**
     * True only when both iconUrl and userName are null or empty; lotteryPrice is not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.iconUrl) && TextUtils.isEmpty(this.userName);
    }
}
