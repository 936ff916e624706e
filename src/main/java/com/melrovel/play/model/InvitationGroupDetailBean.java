/*
 * One page of invited-team records parsed by Gson, made of paging counters plus a teamList of
 * GroupDetail rows.
 */
package com.melrovel.play.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationGroupDetailBean {

    @SerializedName("pageCount")
    public int pageCount;

    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("teamList")
    public List<GroupDetail> teamList;

    public static class GroupDetail {

        /**
         * Filled from the JSON key "groupTime", not "teamTime".
         */
        @SerializedName("groupTime")
        public String teamTime;

        @SerializedName("inviteeNickname")
        public String inviteeNickname;
    }
}
