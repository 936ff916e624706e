/*
 * Result of a help-dig action: the coin count, invite texts and dig router, plus invite button,
 * hook award and help list data that reuse SignInHomeModel's nested types.
 */
package com.melrovel.fu.business.signin.model;

public class DigHelpResultBean {

    /**
     * 挖到的金币数
     */
    public String coinNum;
    /**
     * 邀请时候用到的文案
     */
    public String ruleContent;
    /**
     * 邀请文案  和邀请海报一样
     */
    public String popTip;
    /**
     * 挖描按钮对应的路由跳转
     */
    public String digRouter;

    public SignInHomeModel.InviteButtonInfo inviteButtonInfo;

    /**
     * Describes the award card shown after the dig, including its starter and helper info and a
     * button router.
     */
    public HookAwardInfo  hookAwardInfo;

    public SignInHomeModel.HelpDigListInfo helpDigListInfo;

    public static class HookAwardInfo {
        /**
         * Award type codes are strings, so awardType must be compared with equals, e.g.
         * AWARD_TYPE_GOLD.equals(awardType), which is also false for null.
         */
        public static  final  String AWARD_TYPE_NEW_PRIVILEGE = "1";
        public static  final  String AWARD_TYPE_OLD_PRIVILEGE = "2";
        public static  final  String AWARD_TYPE_COMMON_PRIVILEGE = "3";
        public static  final  String AWARD_TYPE_GOLD = "4";

        public String isValid;//是否可以点击，1: 可点击，0: 不可点击

        public String awardType;
        public String title;
        public String account;
        public String accountUnit;
        public String starterNickName;
        public String starterAvatarUrl;

        public String helperNickName;
        public String helperTips;
        public String dialogueCopy;

        public String router;//路由地址可跳转到任意页面
        public String btnTitle;
    }
}
