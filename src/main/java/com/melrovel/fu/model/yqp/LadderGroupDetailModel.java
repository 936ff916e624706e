/*
 * Gson-mapped detail of a ladder group: button actions, the current user's role with the member
 * list, group status and timing, and the ladder progress tiers. The boolean helpers compare status
 * strings with the constants below. Each returns false when its section is null, and because the
 * constant is the receiver of equals, a null status also gives false. Role and group status are
 * separate, so callers can combine them, for example isCustomerLeader with isGrouping.
 */
package com.melrovel.fu.model.yqp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LadderGroupDetailModel {

    @SerializedName("buttonFuncInfo")
    public ButtonFuncInfo buttonFuncInfo;
    @SerializedName("customerInfo")
    public CustomerInfo customerInfo;
    @SerializedName("groupInfo")
    public GroupInfo groupInfo;
    @SerializedName("progressInfo")
    public ProgressInfo progressInfo;

    //团长状态
    public static final String LADDER_CUSTOMER_STATUS_LEADER = "1";
    //团员
    public static final String LADDER_CUSTOMER_STATUS_MEMBER = "2";
    //非本团成员
    public static final String LADDER_CUSTOMER_STATUS_OTHER = "3";

    //未开始
    public static final String LADDER_GROUP_STATUS_GROUP_NOT_START = "0";
    //拼团中
    public static final String LADDER_GROUP_STATUS_GROUPING = "1";
    //拼团失败
    public static final String LADDER_GROUP_STATUS_GROUP_FAIL = "2";
    //拼团成功
    public static final String LADDER_GROUP_STATUS_GROUP_SUCCESS = "3";

    /**
     * True only when currentCustomerStatus is exactly "1"; values such as "01" or " 1" do not
     * match.
     */
    public boolean isCustomerLeader() {
        if(customerInfo == null) {
            return false;
        }
        return LADDER_CUSTOMER_STATUS_LEADER.equals(customerInfo.currentCustomerStatus);
    }

    /**
     * True only for status "2"; both leaders and non-members ("3") give false.
     */
    public boolean isCustomerMember() {
        if(customerInfo == null) {
            return false;
        }

        return LADDER_CUSTOMER_STATUS_MEMBER.equals(customerInfo.currentCustomerStatus);
    }

    /**
     * Example: groupStatus "2" gives true, while a null groupInfo or a null groupStatus gives
     * false.
     */
    public boolean isGroupFailure() {
        if(groupInfo == null) {
            return false;
        }

        return LADDER_GROUP_STATUS_GROUP_FAIL.equals(groupInfo.groupStatus);
    }

    public boolean isGroupNotStart() {
        if(groupInfo == null) {
            return false;
        }

        return LADDER_GROUP_STATUS_GROUP_NOT_START.equals(groupInfo.groupStatus);
    }

    public boolean isGroupSuccess() {
        if(groupInfo == null) {
            return false;
        }

        return LADDER_GROUP_STATUS_GROUP_SUCCESS.equals(groupInfo.groupStatus);
    }

    /**
     * 拼团成功 且已满团
     * @return
     */
    public boolean isGroupSuccessFull(){
        if(groupInfo == null) {
            return false;
        }
        // Both conditions must hold: groupStatus "3" and isLadderGroupFullPerson exactly "1". A
        // missing fullness flag counts as not full.
        return LADDER_GROUP_STATUS_GROUP_SUCCESS.equals(groupInfo.groupStatus) && "1".equals(groupInfo.isLadderGroupFullPerson);
    }

    /**
     * 拼团成功 且已过期
     * @return
     */
    public boolean isGroupSuccessOvertime(){
        if(groupInfo == null) {
            return false;
        }
        // leftTime counts as run out when it is null, empty or exactly "0"; other spellings such
        // as "00" count as time left. Example: status "3" with leftTime "0" gives true, and with
        // "120" gives false.
        return LADDER_GROUP_STATUS_GROUP_SUCCESS.equals(groupInfo.groupStatus) && (TextUtils.isEmpty(groupInfo.leftTime)  || groupInfo.leftTime.equals("0"));
    }


    public boolean isGrouping() {
        if(groupInfo == null) {
            return false;
        }
        return LADDER_GROUP_STATUS_GROUPING.equals(groupInfo.groupStatus);
    }

    /**
     * selectedIndex is a string index into ladderGroupInfo and is neither parsed nor range-checked
     * here.
     */
    public static class ProgressInfo {
        @SerializedName("selectedIndex")
        public String selectedIndex;
        @SerializedName("ladderGroupInfo")
        public List<LadderGroupInfoModel> ladderGroupInfo;
    }


    /**
     * One row of customerList; joinTime and customerStatus are kept as raw strings.
     */
    public static class CustomerItem {
        @SerializedName("avaterUrl")
        public String avaterUrl;
        @SerializedName("customerStatus")
        public String customerStatus;
        @SerializedName("joinTime")
        public String joinTime;
        @SerializedName("nickname")
        public String nickname;
    }

    /**
     * currentCustomerStatus holds the viewer's role, which isCustomerLeader and isCustomerMember
     * test.
     */
    public static class CustomerInfo {
        @SerializedName("progress")
        public String progress;
        @SerializedName("title")
        public String title;
        @SerializedName("currentCustomerStatus")
        public String currentCustomerStatus;
        @SerializedName("customerList")
        public List<CustomerItem> customerList;
    }

    /**
     * groupStatus drives the isGroup helpers, and leftTime and isLadderGroupFullPerson also feed
     * the two success checks.
     */
    public static class GroupInfo {
        @SerializedName("leftTime")
        public String leftTime;
        @SerializedName("groupStatus")
        public String groupStatus;
        @SerializedName("groupStatusDesc")
        public String groupStatusDesc;
        @SerializedName("groupStatusSubtitle")
        public String groupStatusSubtitle;
        @SerializedName("groupStatusTitle")
        public String groupStatusTitle;
        @SerializedName("payPriceDesc")
        public String payPriceDesc;
        @SerializedName("groupPriceDesc")
        public String groupPriceDesc;
        @SerializedName("ruleRouterUrl")
        public String ruleRouterUrl;
        @SerializedName("maxPersonCount")
        public String maxPersonCount;//最大人数
        @SerializedName("isLadderGroupFullPerson")
        public String isLadderGroupFullPerson;//是否已满团：1-已满团 0-未满
        @SerializedName("isLadderGroupActivityOpen")
        public String isLadderGroupActivityOpen;//活动是否正常：1-是（活动正常） 0-否（活动已结束）
    }

    public static class ButtonInfo {
        @SerializedName("buttonTitle")
        public String buttonTitle;
        @SerializedName("buttonType")
        public String buttonType;
        @SerializedName("buttonRouter")
        public String buttonRouter;
    }

    /**
     * When a key is absent, Gson leaves the matching list null rather than empty.
     */
    public static class ButtonFuncInfo {
        @SerializedName("funcTitle")
        public String funcTitle;
        @SerializedName("buttonInfoList")
        public List<ButtonInfo> buttonInfoList;
        @SerializedName("shareInfoList")
        public List<YqpLongImageShareBean> shareInfoList;
    }
}
