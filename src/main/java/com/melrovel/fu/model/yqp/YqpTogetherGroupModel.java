/*
 * Gson-mapped state of one group purchase: share data, customer and group info, function URLs,
 * group records, goods info and a new-customer flag, plus string constants for the timeline and
 * group status values. isJoinGroupSuccess combines customerInfo and groupInfo into one check, and
 * isShareTimeLineClose reads the timeline flag. Status and flag values are strings, so comparisons
 * use equals against the constants.
 */
package com.melrovel.fu.model.yqp;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.business.xbuy.bean.XBuyPayResultDeductionBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YqpTogetherGroupModel {


    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;

    /**
     * Each entry is a YqpLongImageShareBean carrying long-image texts and URLs alongside
     * shareInfo.
     */
    @SerializedName("shareInfoList")
    public List<YqpLongImageShareBean> shareInfoList;


    @SerializedName("shareDialogInfo")
    public ShareDialogInfoBean shareDialogInfo;

    /*
     * 0 朋友圈入口关
     * 1 朋友圈入口开
     */
    @SerializedName("isShareTimeLineOpen")
    public String isShareTimeLineOpen;


    @SerializedName("customerInfo")
    public CustomerInfo customerInfo;

    @SerializedName("groupInfo")
    public GroupInfo groupInfo;

    @SerializedName("funcUrlList")
    public FuncUrlList funcUrlList;

    @SerializedName("groupRecordList")
    public List<GroupRecordItem> groupRecordList;

    @SerializedName("goodsInfo")
    public GoodsInfo goodsInfo;


    @SerializedName("isNewCustomer")
    public String isNewCustomer;

    public XBuyPayResultDeductionBean deductionInfo;


    /**
     * The constants are compared with equals, so a null or unmatched field value matches none of
     * them.
     */
    public static final String SHARE_TIMELINE_OPEN = "1"; //有朋友圈入口

    public static final String SHARE_TIMELINE_CLOSE = "0"; //没有朋友圈入口

    public static final String GROUP_STATUS_GROUPING = "1"; //拼团中

    public static final String GROUP_STATUS_GROUP_SUCCESS = "2"; //拼团成功

    public static final String GROUP_STATUS_GROUP_FAIL = "3"; //拼团失败

    public static final String GROUP_STATUS_GROUP_END = "4"; //已结束


    /**
     * 拼团是否成功
     */
    public boolean isJoinGroupSuccess() {
        // The customer side must not have currentCustomerStatus "1", and a null customerInfo
        // passes; then groupStatus must equal GROUP_STATUS_GROUP_SUCCESS. So customer "0" with
        // group "2" gives true, customer "1" with group "2" gives false, and a null groupInfo
        // always gives false.
        if (customerInfo == null || !"1".equals(customerInfo.currentCustomerStatus)) {
            if (groupInfo != null && GROUP_STATUS_GROUP_SUCCESS.equals(groupInfo.groupStatus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for the exact string "0"; a null or any other value gives false, so a missing flag
     * counts as not closed.
     */
    public boolean isShareTimeLineClose() {
        return SHARE_TIMELINE_CLOSE.equals(isShareTimeLineOpen);
    }


    /**
     * Customer side of the group; maxPersonCount and sameAddress are kept as strings as received.
     */
    public static class CustomerInfo {

        @SerializedName("currentCustomerStatus")
        public String currentCustomerStatus;
        @SerializedName("maxPersonCount")
        public String maxPersonCount;
        @SerializedName("sameAddress")
        public String sameAddress;

        @SerializedName("customerList")
        public List<CustomerItem> customerList;

    }

    /**
     * One member in customerList; its customerStatus is separate from
     * CustomerInfo.currentCustomerStatus.
     */
    public static class CustomerItem {

        @SerializedName("avaterUrl")
        public String avaterUrl;
        @SerializedName("nickname")
        public String nickname;

        @SerializedName("customerStatus")
        public String customerStatus;

    }


    /**
     * Group side of the purchase; groupStatus is compared against the GROUP_STATUS_ constants, and
     * endTime is kept as a string.
     */
    public static class GroupInfo {

        @SerializedName("endTime")
        public String endTime;

        @SerializedName("groupId")
        public String groupId;

        //1正在拼团中，2拼团成功，3拼团失败，4已结束
        @SerializedName("groupStatus")
        public String groupStatus;

        @SerializedName("groupStatusTitle")
        public String groupStatusTitle;
        @SerializedName("groupStatusSubtitle")
        public String groupStatusSubtitle;


        @SerializedName("yqpPrivilegeText")
        public String yqpPrivilegeText;

        @SerializedName("yqpPayResultText")
        public String yqpPayResultText;

        @SerializedName("refundPriceIfGroup")
        public String refundPriceIfGroup;

        public String tagImgUrl;

        public String groupTip;

    }


    /**
     * Router and image URLs, plus a QR code title and a year string, all kept as plain strings.
     */
    public static class FuncUrlList {

        @SerializedName("qrCodeUrl")
        public String qrCodeUrl;
        @SerializedName("qrCodeTitleStr")
        public String qrCodeTitleStr;
        @SerializedName("orderDetailRouterUrl")
        public String orderDetailRouterUrl;
        @SerializedName("regroupRouterUrl")
        public String regroupRouterUrl;
        @SerializedName("groupMiddleRouterUrl")
        public String groupMiddleRouterUrl;
        /**
         * The JSON key is rulesRouterUrl but the field is ruleRouterUrl, so Java code must use the
         * field name while the response keeps the plural key.
         */
        @SerializedName("rulesRouterUrl")
        public String ruleRouterUrl;
        @SerializedName("stepImgUrl")
        public String stepImgUrl;
        @SerializedName("homeRouterUrl")
        public String homeRouterUrl;
        @SerializedName("year")
        public String year;
    }


    /**
     * One entry of groupRecordList, with product, quantity, phone number, status and router URL
     * all kept as strings.
     */
    public static class GroupRecordItem {
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("time")
        public String time;

        @SerializedName("title")
        public String title;

        @SerializedName("manufacturer")
        public String manufacturer;

        @SerializedName("sizeDes")
        public String sizeDes;


        @SerializedName("num")
        public String num;

        @SerializedName("phoneNum")
        public String phoneNum;

        @SerializedName("customerStatus")
        public String customerStatus;

        @SerializedName("routerUrl")
        public String routerUrl;

    }


    /**
     * Goods in the group; groupPrice and originalPrice are strings, so arithmetic needs parsing
     * first.
     */
    public static class GoodsInfo {
        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("manufacturer")
        public String manufacturer;

        @SerializedName("sizeDes")
        public String sizeDes;

        @SerializedName("num")
        public String num;

        @SerializedName("groupPrice")
        public String groupPrice;

        @SerializedName("originalPrice")
        public String originalPrice;

        @SerializedName("routerUrl")
        public String routerUrl;


    }


    /**
     * Texts for the share dialog, including currentDay, each stored as the string sent.
     */
    public static class ShareDialogInfoBean {
        @SerializedName("shareDialogTitle")
        public String shareDialogTitle;
        @SerializedName("shareDialogToast")
        public String shareDialogToast;

        @SerializedName("shareDialogResultContent")
        public String shareDialogResultContent;
        @SerializedName("currentDay")
        public String currentDay;
        @SerializedName("shareDialogDetailContent")
        public String shareDialogDetailContent;

    }


}
