/*
 * Ranking data from Gson: a list of ranked entries plus a separate myRankInfo entry with the same
 * RankInfo shape.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizShowRankBean {

    @SerializedName("rankInfo")
    public List<RankInfo> rankInfo;

    @SerializedName("myRankInfo")
    public RankInfo myRankInfo;


    public static class RankInfo {

        /**
         * Ranking and reward are strings, not numbers.
         */
        @SerializedName("ranking")
        public String ranking;

        @SerializedName("avaterUrl")
        public String avaterUrl;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("reward")
        public String reward;
    }
}
