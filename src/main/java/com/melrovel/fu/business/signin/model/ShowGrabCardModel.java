/*
 * Response for grabbing cards. It holds a tip block with a 0/1 can-grab flag, grabbable friends, a
 * 0/1 flag that decides whether the grab-card dialog opens by itself, and the card that coins can
 * be exchanged for.
 */
package com.melrovel.fu.business.signin.model;

import java.util.List;

// 获取可抢卡数
public class ShowGrabCardModel {
    // 抢卡提示信息
    public RobCardTipInfo robCardTipInfo;

    //   可抢卡信息
    public RobableInfo robableInfo;
    //   用于判断是否要自动弹出可抢卡列表：0:不自动，1:自动
    public String autoShowRobCardDialog;

    public ExchangeCardInfo exchangeCardInfo;

    public static class RobCardTipInfo {
        // 是否可以抢卡：0：不可以，1可以
        public String canRobCard;
        // 抢卡提示文案
        public String robCardDesc;
    }

    /**
     * The card that can be bought with coins. Cost, price and reward type all come as strings.
     */
    public static class ExchangeCardInfo {
        public String costCoin;
        public String cardImage;
        public String privilegeScene;
        public String privilegePriceStr;
        public String rewardType;
    }


    public static class RobableInfo {
        //   部分作用文案
        public String promptMessage;
        /**
         * Friends whose cards can be grabbed. The list is null when the key is absent.
         */
        public List<CanGrabFriendInfo> canGrabFriends;
        //     可兑换专属福利金币
        public String smallManualEffect;
    }

    /**
     * One grabbable friend. Status, amounts, gold value and operation type are all strings, so any
     * comparison uses equals and any arithmetic needs parsing.
     */
    public static class CanGrabFriendInfo {
        public String avatar;
        public String uid;
        public String sceneIdentify;
        public String grabStatus;

        public String assets;
        public String assetsType;
        public String goldValue;
        public String grabedInfo;
        public String amount;
        public String operationType;
    }

}
