/*
 * Describes the friend grab-card section: titles, the friends and the privileges they grabbed, a
 * rule router, and an exchange block whose meaning depends on exchangeType, where 1 means card and
 * 2 means coins.
 */
package com.melrovel.fu.business.signin.model;

import java.util.List;

/**
 * 好友抢卡列表model，这个list可能包含 好友们抢到哪个权益的卡片列表 以及 可以兑换得到权益的部分
 */
public class GrabFriendCardModel {
    /**
     * 抢卡好友列表标题
     */
    public String title;

    /**
     * 兑换好友的标题
     */
    public String friendTitle;

    /**
     * 抢到权益好友列表
     */
    public List<GrabFriendBean> friendList;

    /**
     * 兑换标题
     */
    public String exchangeTitle;

    /**
     * 兑换类型
     * 1: 卡片兑换，2:6枚金币兑换
     */
    public String exchangeType;
    /**
     * 兑换副标题
     */
    public Exchange exchange;

    /**
     * 规则路由
     */
    public String ruleRouterUrl;

    /**
     * Every field is a string, including the canExchange flag, the coin and privilege amounts and
     * the scene. Any comparison or arithmetic needs equals or parsing, and a null field means the
     * value was absent.
     */
    public static class Exchange {
        /**
         * 是否可兑换，0不可以，1可以
         */
        public String canExchange;
        /**
         * 兑换副标题，卡片兑换例如：满220可兑换，用专属福利6金币兑换
         */
        public String exchangeDesc;

        /**
         * 所需金币
         */
        public String goldAmount;
        /**
         *专属福利场景套装
         */
        public String privilegeAmount;

        /**
         *弹框标题
         */
        public String exchangePopupTitle;
        /**
         *弹框文案
         */
        public String exchangePopupContent;
        /**
         *剩余次数，卡片兑换例如：剩余兑换次数75次
         */
        public String remainderDesc;
        /**
         * 兑换场景
         */
        public String scene;

    }
}
