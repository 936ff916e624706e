/*
 * One page of the privilege gift list, with paging numbers, a countdown title and the gift
 * entries.
 */
package com.melrovel.fu.business.lottery.model;

import java.util.List;

/**
 * 特权礼包页以及下拉加载model
 */
public class LotteryGiftListInfoModel {

    /**
     * Paging values are strings here, unlike in LotteryJoinListResult, so parse them before
     * comparing pages.
     */
    public String pageCount;

    public String pageSize;

    public String pageIndex;

    public List<LotteryGift> rightsList;

    /**
     * 倒计时 距离过期时间
     */
    public String topTitle;


    /**
     * Non-static inner class, so creating one directly in Java needs an enclosing
     * LotteryGiftListInfoModel instance.
     */
    public class LotteryGift {
        /**
         * 名称
         */
        public String name;

        /**
         * 价格
         */
        public String priceStr;

        /**
         * 优惠 8.5折
         */
        public String discount;

        /**
         * 规则
         */
        public String rules;

        /**
         * 过期时间
         */
        public String timeTip;

        /**
         * 按钮文案
         */
        public String btnText;

        public String type;

        /**
         * 1：有效 -1：已失效
         */
        public String status;
        /**
         * 跳转地址
         */
        public String routerUrl;

        /**
         * 优惠券id
         */
        public String rightsId;
    }


}
