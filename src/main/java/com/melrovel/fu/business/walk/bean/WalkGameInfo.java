/*
 * Live data for one challenge, nested in WalkGameDetailBean.gameInfo; steps, counts and times all
 * arrive as strings, not numbers.
 */
package com.melrovel.fu.business.walk.bean;

import java.util.List;

public class WalkGameInfo {
    /**
     * 挑战赛id
     */
    public String scoreId;
    /**
     * 挑战团人数
     */
    public String joinNumber;

    /**
     * 挑战等级文案
     */
    public String levelText;

    /**
     * 挑战赛剩余时间
     */
    public String leftTime;

    /**
     * 剩余步数池
     */
    public String walksPool;

    /**
     * 参与人数
     */
    public String challengeNumber;

    public String challengeStatusText;
    public String challengeStatusTip;
    public String btnText;
    /**
     * Tiers this challenge offers, one ChallengeLevel each.
     */
    public List<ChallengeLevel> challengeLevel;
    public String ongoingTimeTip;
    public String todayWalks;
    public String btnTip;
    /**
     * 0:不可点击 1.可点击
     */
    public String btnClickable;

    /**
     * One tier of the challenge: its id, the steps it needs and its display label.
     */
    public static class ChallengeLevel {
        public String challengeId;
        public String needWalks;
        public String challengeText;
    }


}
