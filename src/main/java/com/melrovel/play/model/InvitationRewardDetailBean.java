/*
 * One page of invitation reward records parsed by Gson, with paging counters and a rewardList of
 * RewardDetail rows.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationRewardDetailBean {

    @SerializedName("pageCount")
    public int pageCount;

    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("rewardList")
    public List<RewardDetail> rewardList;

    public static class RewardDetail {

        /**
         * Amount, friend and time are all strings, so no numeric or date conversion happens during
         * parsing.
         */
        @SerializedName("rewardAmount")
        public String rewardAmount;

        @SerializedName("rewardFriend")
        public String rewardFriend;

        @SerializedName("rewardTime")
        public String rewardTime;
    }

}
