/*
 * Describes one walking challenge game for its detail view. The status and submitted fields hold
 * string codes, and the public constants name those codes so they can be compared with equals.
 * gameInfo carries the live challenge data and, per its own note, is empty when status is the
 * unregistered code. ruleList, shareList and sharePicture supply the rules text, the share targets
 * and the generated share image.
 */
package com.melrovel.fu.business.walk.bean;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class WalkGameDetailBean {
    /**
     * 未注册
     */
    public static final String GAME_STATUS_UNREGISTERED = "0";
    /**
     * 未开始
     */
    public static final String GAME_STATUS_UNOPEND = "1";
    /**
     * 进行中
     */
    public static final String GAME_STATUS_IN_GAME = "2";
    /**
     * 已结束 挑战胜利
     */
    public static final String GAME_STATUS_WIN = "3";
    /**
     * 已结束 挑战失败
     */
    public static final String GAME_STATUS_FAIL = "4";

    /**
     * 未提交
     */
    public static final String GAME_SUBMITTED_FALSE = "0";

    /**
     * 已提交
     */
    public static final String GAME_SUBMITTED_TRUE = "1";
    /**
     * 挑战状态，0：未注册； 1：未开始，2：进行中，3：挑战胜利，4：挑战失败
     */
    public String status;

    /**
     * 本场活动累计步数
     */
    public String totalWalks;

    /**
     * 是否已提交。0：未提交；1：已提交
     */
    public String submitted;

    /**
     * 游戏信息，status为0时为空
     */
    public WalkGameInfo gameInfo;

    /**
     * 游戏说明
     */
    public List<Entry> ruleList;

    public String title;
    public String subTitle;

    public String ruleRouterUrl;

    /**
     * 分享列表
     */
    public List<ShareSourceBean> shareList;

    /**
     * 分享图片
     */
    public WalkGameShareBean sharePicture;

    /**
     * 下场游戏信息跳转地址
     */
    public String nextPeriodRouterUrl;

    public String currentPeriodId;

    /**
     * Key/value pair for one line of the rule list in ruleList.
     */
    public static class Entry {
        public String key;
        public String value;
    }
}
