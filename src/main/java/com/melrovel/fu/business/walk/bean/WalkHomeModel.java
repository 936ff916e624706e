/*
 * Everything the walking home screen shows from one response: step totals, the big-bubble count,
 * invite texts, the featured privilege and its exchange route, the exchangeable product list,
 * small bubbles, and assorted routes and tips. Flags such as isFirstInvited and privilegeUsed are
 * string codes while isNewUser is an int, so each must be compared in its own type. Lists may
 * arrive null, so readers should check before iterating.
 */
package com.melrovel.fu.business.walk.bean;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

/**
 * 走路首页的模型
 *
 */
public class WalkHomeModel {

    /**
     * 总步数
     */
    public int totalWalks;

    /**
     * 大泡泡数
     */
    public int bigBubbleNums;

    /**
     * 今日步数的文案
     */
    public String inviteTips;

    /**
     * 首个被邀请人文案
     */
    public String inviteWalks;

    /**
     * 被邀请按钮文案
     */
    public String inviteBtnText;

    /**
     * 是否首次被邀请。 0: 未完成，1: 已完成
     */
    public String isFirstInvited;

    /**
     * 礼遇
     */
    public String privilegeText;
    public String privilegeTips;
    public String privilegeSubtips;

    /**
     * 规则
     */
    public String policy;

    /**
     * 分享列表
     */
    public List<ShareSourceBean> shareInfoList;

    /**
     * 1 可兑换，0 不可兑换
     */
    public String privilegeUsed;
    /**
     * 快兑换
     */
    public String privilegeRouter;
    public String privilegeId;

    public String policyRouterUrl;

    /**
     * 商品特权
     */
    public String productListTitle;
    public String productListSubtitle;
    /**
     * Exchangeable offers, one ConvertPrivilegeBean each, shown under productListTitle.
     */
    public List<ConvertPrivilegeBean> privilegeList;
    /**
     * 可兑换列表，end
     */

    /**
     * 未兑换失效步数+过期步数
     */
    public String expirationWalks;

    /**
     * 小泡泡列表
     */
    public List<SmallBubbleBean> smallBubbles;

    /**
     * 1:新人 0:老人
     */
    public int isNewUser;

    /**
     * 累计步数路由地址
     */
    public String totalWalksRouterUrl;

    /**
     * 跳转游戏挑战页路由地址
     */
    public String gameRouterUrl;

    /**
     * 有效步数期限文案
     */
    public String validTimeTip;
}
