/*
 * Root model of the sign-in home page, annotated for Gson. It groups background, coin earning, dig
 * calendar, help list, shield, privilege, roll tip, task list and entrance data into nested
 * classes. PrivilegeListItemInfo, ShieldInfo, EarnCoin, DynamicInfo and GrabFriendInfo are static
 * nested classes; the other nested classes are inner classes. Nearly every field is a String,
 * flags and codes included, so the helper methods test them with "1".equals(...) and similar,
 * which also treats null as false.
 */
package com.melrovel.fu.business.signin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页数据
 */
public class SignInHomeModel {
    // 背景相关的信息，兼后续拓展
    public PageBackgroundInfo pageBackgroundInfo;
    /**
     * Coin-earning block with the grab title, the friends to grab, the dynamic feed and its own
     * task list.
     */
    public EarnCoin earnCoin;
    @SerializedName("digCalendarInfo")
    public DigCalendarInfo digCalendarInfo;
    @SerializedName("helpDigListInfo")
    public HelpDigListInfo helpDigListInfo;
    @SerializedName("digSuccessDialogInfo")
    public DigSuccessDialogInfo digSuccessDialogInfo;
    public ShieldInfo shieldInfo;
    @Deprecated
    public String protocalText;
    public String activityRuleText;
    @SerializedName("currentHighestInfo")
    public CurrentHighestInfo currentHighestInfo;
    @SerializedName("inviteButtonInfo")
    public InviteButtonInfo inviteButtonInfo;
    @SerializedName("privilegeInfo")
    public PrivilegeInfo privilegeInfo;
    @SerializedName("rollTipInfo")
    public RollTipInfo rollTipInfo;
    /**
     * A list of this type is what TaskListDialog.setTaskListInfo takes, and the dialog shows only
     * the tasks of index 0.
     */
    public List<SignInTaskListInfo> taskListInfo;
    @SerializedName("pushStatus")
    public String pushStatus;
    @SerializedName("isFirstGetPush")
    public String isFirstGetPush;

    public EntranceInfo entranceInfo;

    /**
     * A named group of tasks.
     */
    public class SignInTaskListInfo {

        public String taskListName;
        public List<SignInTask> taskList;


    }

    /**
     * One task. All of its fields are strings, and taskType decides isPermissionTask.
     */
    public class SignInTask {

        public String taskId;
        public String taskState;
        public String taskName;
        public String taskType;
        public String taskReward;
        public String taskProgress;
        public String grabedCoinNum;
        public String taskBtnTitle;
        public String taskRouterUrl;

        /**
         * True only when taskType is "6", "11" or "12". A null taskType or any other value, e.g.
         * "7", gives false, because equals is called on the literal.
         */
        public boolean isPermissionTask() {
            return "6".equals(taskType) || "11".equals(taskType)
                    || "12".equals(taskType);
        }

    }

    /**
     * interval arrives as a string, so any timer use needs it parsed first.
     */
    public class RollTipInfo {
        @SerializedName("interval")
        public String interval;
        @SerializedName("rollList")
        public List<RollListInfo> rollList;

    }

    public class RollListInfo {
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("content")
        public String content;

    }

    /**
     * Privilege exchange block: tips, shield status and countdown, the list of exchangeable items
     * and the coin total as a string.
     */
    public class PrivilegeInfo {
        public String alertImageUrl;
        //toast提示
        public String exchangeTips;
        //过期时间提示
        public String infoText;
        //跳转界面链接
        public String exchangeRouterUrl;
        //庇护所信息
        public String shieldStatus;
        public String shieldCountdown;
        public String alreadyShield;

        @SerializedName("privilegeList")
        public List<PrivilegeListItemInfo> privilegeList;
        @SerializedName("totalCoin")
        public String totalCoin;
        @SerializedName("dialogTips")
        public String dialogTips;


    }

    /**
     * Static, so it can be created without a SignInHomeModel instance.
     */
    public static class PrivilegeListItemInfo {

        @SerializedName("rewardScene")
        public String rewardScene;
        public String rewardName;
        @SerializedName("privilegePriceStr")
        public String privilegePriceStr;
        @SerializedName("costCoin")
        public String costCoin;
        @SerializedName("privilegeLeftTimeText")
        public String privilegeLeftTimeText;
        @SerializedName("privilegePriceCent")
        public String privilegePriceCent;
        //是否可兑换，1：可兑换，0：不可兑换
        @SerializedName("convertibility")
        public String convertibility;

        public String alertText;
        public String alertBottomBtn;
        public String bottomBtnText;
        public String coinImageUrl;
        public String exchangeImageUrl;

        //是否原价sku：1：是，0：否
        public String isOldSpecial;
        public String introduceText;


        public String rewardType;
        public String router;

        /**
         * True only when convertibility is exactly "1"; null, "0" or any other value gives false.
         */
        public boolean isCanConvert() {
            return "1".equals(convertibility);
        }

        /**
         * Shares its name with the field isOldSpecial, which Java allows because fields and
         * methods live in separate namespaces. It returns true only for "1".
         */
        public boolean isOldSpecial() {
            return "1".equals(isOldSpecial);
        }
    }

    /**
     * Also reused as DigHelpResultBean.inviteButtonInfo. isEnable is a string flag.
     */
    public class InviteButtonInfo {
        @SerializedName("buttonText")
        public String buttonText;
        @SerializedName("isEnable")
        public String isEnable;


    }

    // 助攻列表数据相关
    public class HelpDigListInfo {
        @SerializedName("nickname")
        public String nickname;
        // 有效助攻列表
        @SerializedName("effectiveList")
        public List<HelpDigListItemInfo> effectiveList;
        // 无效助攻列表
        @SerializedName("invalidList")
        public List<HelpDigListItemInfo> invalidList;

        @SerializedName("title")
        public String title;
        @SerializedName("tip")
        public String tip;
        @SerializedName("moreHideTipText")
        public String moreHideTipText;

    }

    public class HelpDigListItemInfo {
        @SerializedName("headerUrl")
        public String headerUrl;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("digTime")
        public String digTime;
        /**
         * The JSON key here is all lowercase "digcoin", while CalendarListitemInfo uses "digCoin";
         * the two keys differ only in case and are not interchangeable.
         */
        @SerializedName("digcoin")
        public String digcoin;
        @SerializedName("isHighest")
        public String isHighest;//是否最高的助力,1即是，0不是

    }

    /**
     * Mixes explicitly named keys with fields named only by their Java names.
     */
    public class CurrentHighestInfo {
        @SerializedName("coin")
        public String coin;
        @SerializedName("multiple")
        public String multiple;
        public String currentTotalCoin;
        public String coinHint;
        public String helpDigString;
        public String isHasHelpDig;
        public String billTips;
        public String billRouterUrl;
        //头像数组
        public List<String> headerUrlArray;

    }

    /**
     * The calendar days plus a remaining-time string and tips.
     */
    public class DigCalendarInfo {
        @SerializedName("calendarList")
        public List<CalendarListitemInfo> calendarList;
        @SerializedName("leftTime")
        public String leftTime;
        @SerializedName("tips")
        public String tips;

    }

    /**
     * Dig status codes are strings, so digStatus must be compared with equals, e.g.
     * DIG_STATUS_TODAY.equals(item.digStatus), which is also false for null.
     */
    public static final String DIG_STATUS_WAIT_DIG = "4";  // 待揭开
    public static final String DIG_STATUS_FORGET_DIG = "2"; // 漏挖
    public static final String DIG_STATUS_TODAY = "3";  // 今日
    public static final String DIG_STATUS_HAS_DIGED = "1";  // 已揭开

    public class CalendarListitemInfo {
        @SerializedName("currentDay")
        public String currentDay;
        @SerializedName("digCoin")
        public String digCoin;
        @SerializedName("digStatus")
        public String digStatus;


        //标记签到日历动画，在数据设置后不可修改
        @Expose(serialize = false, deserialize = false)
        public boolean shouldShowSurprisingRewardAnimation;
        public String multipleAwardTip;
        @SerializedName("multiple")
        public String multiple;
        //惊喜奖励要“＋”额外的金币数
        public String additionalCoin;
        public String surpriseAwardTip;

    }

    /**
     * Texts and coin count for the dig success dialog, with showDigAlert as a string flag.
     */
    public class DigSuccessDialogInfo {
        @SerializedName("bottomText")
        public String bottomText;
        @SerializedName("buttonText")
        public String buttonText;
        @SerializedName("coinNum")
        public String coinNum;


        @SerializedName("showDigAlert")
        public String showDigAlert;
    }

    /**
     * One entrance with a name, a type, a router and a red-dot flag.
     */
    public class Entrance {
        public String entranceName;
        public String entranceType;
        public String jumpRouter;
        public String redPoint;   //是否含有红点标识，1 有，0 没有


    }

    /**
     * isShow gates the block, and entranceList holds the individual entrances.
     */
    public class EntranceInfo {
        //0 没有  1 有
        public String isShow;
        public String dynamicInfo;
        public List<Entrance> entranceList;

    }

    public class PageBackgroundInfo {
        public String backgroundImageUrl;
        public String topBarColor;

    }

    /**
     * Static and separate from BillHeadBean.ShieldInfo; only this version has btnText.
     */
    public static class ShieldInfo {
//   庇护所状态  0未使用  1使用中
        public String status;
//倒计时  如 15天22:30
        public String countdown;
//文案，如  您有一个保险，有效避免今日被捞金币哦
        public String content;
//按钮上的文案  可取消 ，取消切换为 立即开启保险
        public String btnText;
    }

    /**
     * Static, yet its taskList field uses the inner SignInTask type.
     */
    public static class EarnCoin {
        public String title;
//        首页摸一下可以信息  可偷  500
        public String couldRobCoin;
        public List<DynamicInfo> dynamicArray;
        public String watchMoreBtn;
        public String detailAlertText;


        //route_url?uid=xxxx
        public String routerUrl;
        //保留字段
        public String isShow;

        public String noneFriendGuideImgUrl;
        public List<GrabFriendInfo> friendArray;
        public List<SignInTask> taskList;

        /**
         * Returns a fresh list of every friendArray entry followed by one extra GrabFriendInfo,
         * whose content is watchMoreBtn and whose avatar and friendId are null. Three friends give
         * four items, with the button last; an empty friendArray gives only the button, and a null
         * one makes addAll throw NullPointerException. Changing the returned list does not touch
         * friendArray.
         */
        public List<GrabFriendInfo> getFriendList() {
            List<GrabFriendInfo> list = new ArrayList<>();
            list.addAll(friendArray);
            GrabFriendInfo watchmoreInfo = new GrabFriendInfo();
            watchmoreInfo.content = watchMoreBtn;
            list.add(watchmoreInfo);
            return list;
        }
    }

    public static class DynamicInfo {
        // 头像
        public String avatar;
        public String content;

    }

    /**
     * Used both for real friends and for the trailing watch-more entry built by getFriendList.
     */
    public static class GrabFriendInfo {
        public String avatar;

        public String content;
        public String friendId;

    }

}
