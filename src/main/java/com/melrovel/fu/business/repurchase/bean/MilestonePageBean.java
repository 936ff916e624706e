/*
 * Mirrors the milestone page as nested public fields: a welcome popup, the page title, user info,
 * and a milestone area with order, interaction and active tracks. It also holds statistics, a
 * reward title, a rule link, the count of new rewards and the reward list. Every count is a
 * string, so callers must parse it themselves.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.util.List;

public class MilestonePageBean {

    public WelcomeAlertBean welcomeAlert;
    public String title;
    public UserInfoBean userInfo;
    public MilestoneAreaBean milestoneArea;
    public StatisticsInfo statisticsInfo;
    public String rewardTitle;
    public String ruleUrl;
    public String newRewardNum;
    public List<RewardItemBean> rewardList;

    /**
     * One reward row. status and isNewGain are string flags that this class does not interpret.
     */
    public static class RewardItemBean{
        public String title;
        public String status;
        public String isNewGain;
        public String statusText;
    }

    /**
     * Statistics block: one milestone figure plus separate order and register figures, each made
     * of a label and a number.
     */
    public static class StatisticsInfo{
        public StatisticMilestoneInfo milestone;
        public StatisticItemInfo orders;
        public StatisticItemInfo register;
    }

    /**
     * Keeps the current count next to the earlier one.
     */
    public static class StatisticMilestoneInfo{
        public String text;
        public String currentNum;
        public String beforeNum;
    }

    public static class StatisticItemInfo{
        public String text;
        public String num;
    }

    public static class UserInfoBean{
        public String headImage;
        public String name;
        public String welcomeText;
    }

    /**
     * Three tracks share the MilestoneBean shape, next to the hint, title and alert texts for the
     * area.
     */
    public static class MilestoneAreaBean{
        public MilestoneBean order;
        public MilestoneBean interaction;
        public MilestoneBean active;
        public String hintText;
        public String title;
        public String alertText;
    }

    /**
     * One milestone track: current and finish counts, the previous, current and next points (each
     * a label and a number), an achieve count, a tip and a background image.
     */
    public static class MilestoneBean{
        public String currentNum;
        public String finishNum;
        public MilestonePointBean beforePoint;
        public MilestonePointBean currentPoint;
        public MilestonePointBean nextPoint;
        public String achieveNum;
        public String tip;
        public String bgImage;
    }

    public static class MilestonePointBean{
        public String text;
        public String num;
    }
}
