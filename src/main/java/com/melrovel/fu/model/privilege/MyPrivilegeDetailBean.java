/*
 * Maps the privilege detail response through Gson, with each field bound to its JSON key by
 * SerializedName. The top level holds amounts, status, rules, routes and share data. Two lists are
 * filled from keys that differ from their Java names, so a field can be renamed safely but an
 * annotation value cannot be changed without breaking parsing. The nested types ReceivePrivilege,
 * FeedbackPrivilege and ShareInfo each hold one entry. Every amount, flag and date stays a string,
 * so callers must parse it themselves.
 */
package com.melrovel.fu.model.privilege;

import com.melrovel.domain.ShareSourceBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPrivilegeDetailBean {
    @SerializedName("privilegePrice")
    public String privilegePrice;       //特权金额
    @SerializedName("status")
    public String status;               //状态：0、失败，1、成功。
    @SerializedName("describe")
    public String describe;             //特权描述
    @SerializedName("leftPrivilegePrice")
    public String leftPrivilegePrice;   //已领取的特权金额
    @SerializedName("validityTime")
    public String validityTime;         //该特权的有效期
    @SerializedName("lotteryId")
    public String lotteryId;
    @SerializedName("ruleDetail")
    public String ruleDetail;           //领取规则
    @SerializedName("policyUrl")
    public String policyUrl;            //滑动操作路由
    @SerializedName("btnContent")
    public String btnContent;           //按钮文案
    @SerializedName("receiveRouterUrl")
    public String receiveRouterUrl;     //特权点我领取路由地址
    @SerializedName("isShowLotteryPop")
    public String isShowLotteryPop;     //控制点我开奖弹窗进行展示，1：展示，0：不展示(默认)
    @SerializedName("routerUrl")
    public String routerUrl;            //点我一下跳转路由
    @SerializedName("gottenProportion")
    public String gottenProportion;     //已领取白富美人数占比（小数%）
    /**
     * Elements are ShareSourceBean from the domain package, which is a separate type from the
     * nested ShareInfo below.
     */
    @SerializedName("shareInfoList")
    public List<ShareSourceBean> shareInfoList;        //分享来源

    /**
     * Filled from the JSON key "list". Its rows are ReceivePrivilege entries carrying a nick, a
     * luck flag and a receive time.
     */
    @SerializedName("list")
    public List<MyPrivilegeDetailBean.ReceivePrivilege> receivePrivilegeList;//已加入特权列表，领取214元特权获取214给自己
    /**
     * Filled from the JSON key "myPrivilegeList", not from a key matching the field name.
     */
    @SerializedName("myPrivilegeList")
    public List<MyPrivilegeDetailBean.FeedbackPrivilege> feedbackPrivilegeList; //待分红特权金/已获得的特权金特权列表，点我一下获得5元特权给自己、点我一下获得6元特权给自己

    @SerializedName("shareInfo")
    public ShareInfo shareInfo;                 //特权分享

    /**
     * One row of the feedback list. Its status is a string code from 0 to 3 as noted below, not a
     * number.
     */
    public static class FeedbackPrivilege {
        @SerializedName("privilegePrice")
        public String privilegePrice;   //特权金额

        @SerializedName("status")
        public String status;   //状态：0、领取失败，1、领取成功（小钱袋），2、领取成功（红包不足），3、领取成功（成功）

        @SerializedName("describe")
        public String describe; //体验金描述

        @SerializedName("deadline")
        public String deadline; //有效期自然日期，如"7月15日"。

        @SerializedName("routerUrl")
        public String routerUrl;    //点我一下获得5元特权给自己的跳转路由
    }

    /**
     * One joined-privilege row. getTime and deadline are display strings in a form like
     * "2020.07.12 12:17" and are not parsed here.
     */
    public static class ReceivePrivilege {
        @SerializedName("privilegePrice")
        public String privilegePrice;   //预期领取特权金额

        @SerializedName("nick")
        public String nick; //淘宝或微信昵称

        @SerializedName("isLuck")
        public String isLuck;   //是否抽中：0、未中奖，1、中奖，2、未开奖

        @SerializedName("iconUrl")
        public String iconUrl; //头像Url

        @SerializedName("getTime")
        public String getTime;  //领取时间，如2020.07.12 12:17

        @SerializedName("deadline")
        public String deadline; //预期领取时间，到期未领取则视为放弃领取，如2020.07.12 12:17

    }

    /**
     * Share payload: a serial string under "sn", plus the title, content, image link, web link and
     * mini-program link.
     */
    public static class ShareInfo {
        @SerializedName("sn")
        public String sn;

        @SerializedName("shareTitle")
        public String shareTitle;           //分享标题

        @SerializedName("shareContent")
        public String shareContent;         //分享内容

        @SerializedName("shareImageUrl")
        public String shareImageUrl;        //分享图片链接

        @SerializedName("shareWebUrl")
        public String shareWebUrl;          //分享网页链接

        @SerializedName("shareMiniUrl")
        public String shareMiniUrl;         //分享微信小程序链接
    }
}
