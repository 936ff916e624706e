/*
 * List page data whose paging values arrive as strings. The getters convert those strings to ints
 * and fall back to 0 when a value is missing or unparseable.
 */
package com.melrovel.fu.business.valuerank.model;

import java.util.ArrayList;

/**
 * @description：价值榜列表bean
 */
public class ValueRankListBean {
    public String pageIndex;
    public String pageCount;

    /**
     * Any parse failure yields defaultValue instead of throwing, whether the text is null, empty
     * or out of int range such as "2147483648".
     */
    private int safeToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getPageCount () {
        return safeToInt(pageCount, 0);
    }

    public int getPageIndex () {
        return safeToInt(pageIndex, 0);
    }

    public ArrayList<ValueRankItem> list;

    public static class ValueRankItem {
        /**
         * Kept as text; ValueRankListItemView parses it for the medal choice and shows the raw
         * string when it falls outside 1 to 3.
         */
        public String rank;
        public String riseFlag;
        public String userId;
        public String avatarUrl;
        public String nickname;
        public String identityType;// 身份
        public String valueDescribeStr;
        public String contributeAndBillStr;
        public String btnText;
    }
}
