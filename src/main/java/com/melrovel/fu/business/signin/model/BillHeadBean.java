/*
 * Holds the header data of a coin bill: coin totals and expiring-coin texts, a shield status
 * block, and a list of recent rewards.
 */
package com.melrovel.fu.business.signin.model;

import java.util.List;

public class BillHeadBean {

      public CoinBean coin;
    /**
     * This ShieldInfo is separate from SignInHomeModel.ShieldInfo and has no btnText field.
     */
    public ShieldInfo shieldInfo;
      /**
       * Each entry's rewardType is a string code from the set listed on RewardItemBean.
       */
      public List<RewardItemBean> rewards;

      public static class CoinBean {

        public String hintTitle;
        public String hintContent;
        public String totalCoin;
        public String desc;
        public String todayExpiredCoin;
        public String todayExpiredTitle;
    }

    public static class ShieldInfo {

        public String status;
        public String countdown;
        public String content;

    }

    public static class RewardItemBean {
        public String iconStr;
        public String lastTime;
        //0：签到，1:任务奖励，4：兑换专属福利卡，5：屏蔽1天，6：屏蔽一个任务奖励，7：屏蔽7天
        public String rewardType;
        public String reward;
        public String routerUrl;
    }


}
