/*
 * One page of reward history from Gson: paging counters, a cumulative total, an overage-display
 * flag and Reward rows, each tagged with a RewardType.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardDetailBean {

    /**
     * Codes "1", "2" and "3" map to GAME, RED_PACKET and INVITATION; any other code leaves
     * rewardType null.
     */
    public enum RewardType {

        /**
         * 答题奖励
         */
        @SerializedName("1") GAME,

        /**
         * 直播红包
         */
        @SerializedName("2") RED_PACKET,

        /**
         * 邀请好友收益
         */
        @SerializedName("3") INVITATION
    }

    /**
     * A string flag rather than a boolean, so callers compare text instead of testing a true or
     * false value.
     */
    @SerializedName("isShowOverage")
    public String isShowOverage;

    @SerializedName("cumulativeAmount")
    public String cumulativeAmount;

    @SerializedName("pageCount")
    public int pageCount;

    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("rewardList")
    public List<Reward> rewardList;

    @SerializedName("commonProblem")
    public String commonProblem;

    public static class Reward {

        @SerializedName("rewardTime")
        public String rewardTime;

        @SerializedName("rewardType")
        public RewardType rewardType;

        @SerializedName("rewardOrigin")
        public String rewardOrigin;

        @SerializedName("rewardAmount")
        public String rewardAmount;

        @SerializedName("activityId")
        public String activityId;
    }
}
