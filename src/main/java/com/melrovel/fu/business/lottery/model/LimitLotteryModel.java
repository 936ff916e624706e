/*
 * Describes one paged list of lottery goods along with a status, remaining-time text and a rule
 * link. status is meant to be compared with the three STATUE_ constants, and each LotteryGoodsBean
 * carries display strings for one product.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

public class LimitLotteryModel {

    /**
     * 未开始
     */
    public static final String STATUE_NOT_START = "1";

    /**
     * 进行中
     */
    public static final String STATUE_ONGOING = "2";

    /**
     * 已结束
     */
    public static final String STATUE_FINISH = "3";

    /**
     * pageSize and pageCount are Strings while pageIndex is an int, so paging code has to parse
     * the first two before comparing them.
     */
    public String pageSize;

    public int pageIndex;

    public String pageCount;

    public String activityId;

    /**
     * The STATUE_ constants are Strings, so status must be compared with equals rather than ==.
     */
    public String status;

    public String leftTime;

    public String leftTimeHint;

    public String ruleRouterUrl;


    public List<LotteryGoodsBean> lotteryGoods;

    public static class LotteryGoodsBean {

        public String image;

        public String routerUrl;

        public String title;

        public String originalPriceStr;

        public String lotteryPriceStr;

        public String manufacturer;

        /**
         * 商品状态
         */
        public String productStatus;

        public String button;

        /**
         * The progress value is a String like every other field here, not a number.
         */
        public String progressBar;

        public String progressBarText;

    }
}
