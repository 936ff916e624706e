/*
 * Holds one page of lottery entries in which every paging field, pageIndex included, is a String.
 * Each LotteryInfo carries display text, a link and a list of config labels.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

public class LotteryListInfoModel {

    public String pageSize;

    public String pageIndex;

    public String pageCount;

    public List<LotteryInfo> lotteryList;

    /**
     * This is an inner, non-static class, so building an instance in code needs an enclosing
     * LotteryListInfoModel.
     */
    public class LotteryInfo {

        public String status;

        public String image;

        public String name;

        public String number;

        public String background;

        public String routerUrl;

        public String priceStr;

        public List<String> config;

    }
}
