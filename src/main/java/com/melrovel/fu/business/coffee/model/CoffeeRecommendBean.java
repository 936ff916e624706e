/*
 * Holds a list of recommended custom-coffee entries. Each entry is a flat set of string fields
 * carrying like state, cup image, nickname and the route addresses to follow.
 */
package com.melrovel.fu.business.coffee.model;

import java.util.ArrayList;

/**
 * 我的咖啡商品详情相关推荐
 */
public class CoffeeRecommendBean {

    public ArrayList<RecommendInfo> recommendProductList;

    public static class RecommendInfo{

        public String coffeeType;
        public String customCoffeeId;//定制ID
        public String hasLike;

        /**
         * 点赞数
         */
        public String likeNumber;

        /**
         * 	昵称
         */
        public String nickName;

        /**
         * 昵称头像
         */
        public String nickImg;

        /**
         * 	咖啡杯图
         */
        public String coffeeCupImg;

        /**
         * 咖啡标签(暂时:AI定制)
         */
        public String coffeeTag;

        /**
         * 咖啡店跳转地址
         */
        public String coffeeShopRouterUrl;

        /**
         * 商品详情跳转地址
         */
        public String goodsDetailRouterUrl;
    }
}
