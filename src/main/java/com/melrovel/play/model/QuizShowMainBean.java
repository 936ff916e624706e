/*
 * Gson model for the quiz show main screen: the status of the nearest activity, upcoming and
 * recent activity lists, rules and article links, and the user's own reminder and revive card
 * data. Status and reminder fields use enums whose SerializedName codes match the JSON strings;
 * most other fields are strings.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizShowMainBean {

    @SerializedName("recentActivityStatus")
    public RecentActivityStatus recentActivityStatus;

    /**
     * Kept as a String, so any countdown arithmetic needs the caller to parse it first.
     */
    @SerializedName("countDownToRefresh")
    public String countDownToRefresh;

    @SerializedName("nextActivityInfoList")
    public List<NextActivityInfo> nextActivityInfoList;

    /**
     * The field name differs from the JSON key "recentActivityInfoList".
     */
    @SerializedName("recentActivityInfoList")
    public List<RecentActivity> recentActivityList;

    @SerializedName("rulesUrl")
    public String rulesUrl;

    @SerializedName("melrovelActivityArticle")
    public MelrovelActivityArticle melrovelActivityArticle;

    @SerializedName("userRushForTopActivityInfo")
    public UserRushForTopActivityInfo userRushForTopActivityInfo;

    @SerializedName("hasRanking")
    public String hasRanking;

    @SerializedName("showRouterUrl")
    public String showRouterUrl;


    /**
     * Codes "1" to "4" map in order to these four states; a code not listed here leaves
     * recentActivityStatus null.
     */
    public enum RecentActivityStatus {

        /**
         * 未开始
         */
        @SerializedName("1")
        NOT_START,

        /**
         * 即将开始
         */
        @SerializedName("2")
        SOON_START,

        /**
         * 活动中
         */
        @SerializedName("3")
        UNDER_ACTIVITY,

        /**
         * 无俺答高手活动
         */
        @SerializedName("4")
        HAS_NO_ACTIVITY
    }

    public enum UserRemindingState {

        /**
         * 设置提醒
         */
        @SerializedName("1")
        REMIND("1"),

        /**
         * 取消提醒
         */
        @SerializedName("0")
        DONT_REMIND("0");

        /**
         * Repeats the annotation's code as a plain string: "1" for REMIND and "0" for DONT_REMIND.
         */
        public String value;

        UserRemindingState(String value) {
            this.value = value;
        }
    }

    public static class NextActivityInfo {

        @SerializedName("day")
        public String day;

        @SerializedName("time")
        public String time;

        @SerializedName("reward")
        public String reward;

        /**
         * Filled from the JSON key "redPacketReward".
         */
        @SerializedName("redPacketReward")
        public String redPacket;
    }

    public static class RecentActivity {

        @SerializedName("time")
        public String time;

        @SerializedName("reward")
        public String reward;
    }

    public static class MelrovelActivityArticle {

        @SerializedName("enable")
        public String enable;

        @SerializedName("activityId")
        public String activityId;

        /**
         * Gson matches this key exactly as it is spelled here, so editing it changes which JSON
         * field fills articleTitle.
         */
        @SerializedName("ariticleTitle")
        public String articleTitle;

        @SerializedName("articleUrl")
        public String articleUrl;
    }

    public static class UserRushForTopActivityInfo {

        @SerializedName("userRemindingState")
        public UserRemindingState userRemindingState;

        @SerializedName("reviveCards")
        public String reviveCards;

        @SerializedName("canRaiseAmount")
        public String canRaiseAmount;

        @SerializedName("invitationReward")
        public String invitationReward;
    }
}
