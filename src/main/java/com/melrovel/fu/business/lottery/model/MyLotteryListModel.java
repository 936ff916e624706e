/*
 * Holds one page of the user's lotteries plus a tip string; each LotteryListBean feeds one row in
 * RecordLotteryListAdapter or StartLotteryListAdapter.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

public class MyLotteryListModel {

    public int pageIndex;

    public int pageCount;

    public String randomTips;

    public List<LotteryListBean> lotteryList;

    /**
     * Both adapters compare fields here with the literal "2": lotteryType decides the person tag
     * and isFinish decides the overlay. Each lotteryConfig entry becomes one tag view through
     * LotteryUtils.createTagView.
     */
    public static class LotteryListBean {
        // 抽奖id
        public String lotteryId;

        // 中奖状态
        public String status;

        // 是否结束
        public String isFinish;

        // 抽奖名称
        public String lotteryName;

        // 抽奖图片
        public String image;

        // 配置标签
        public List<String> lotteryConfig;

        // 抽奖详情页链接
        public String routerUrl;

        // 抽奖状态文案
        public String statusDes;

        // 特殊抽奖活动文案
        public String eventDes;

        // 特殊抽奖活动-跳转链接
        public String eventRouterUrl;

        /**
         * 抽奖类型
         */
        public String lotteryType;
    }
}
