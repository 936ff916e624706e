/*
 * One page of the participant list: int paging values, a main title and entries, each outer field
 * bound to its JSON key by @SerializedName.
 */
package com.melrovel.fu.business.lottery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 参与人列表结果
 */
public class LotteryJoinListResult {

    /**
     * 总页数
     */
    @SerializedName("pageCount")
    public int pageCount;

    /**
     * 当前页数
     */
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 主标题
     */
    @SerializedName("mainTitle")
    public String mainTitle;

    /**
     * 列表
     */
    @SerializedName("list")
    public List<JoinListInfo> list;

    public static class JoinListInfo {

        /**
         * 头像
         */
        public String headImage;

        /**
         * 昵称
         */
        public String nickname;

        public String contentStr;
    }
}
