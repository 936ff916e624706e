/*
 * Maps the redemption buy-list page from JSON through Gson. It holds the title, rules, welfare
 * card info, tabs, price ranges, selection limits, two back-dialog variants and the first goods
 * list. Fields without @SerializedName use Gson's default of matching the field name, so renaming
 * such a field changes the JSON key it reads.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedemptionBuyListBean {
    @SerializedName("title")
    public String title;
    @SerializedName("ruleInfo")
    public RuleInfo ruleInfo;
    @SerializedName("welfareInfo")
    public WelfareInfo welfareInfo;
    /**
     * tabList and priceRange carry no annotation, so each maps by its field name.
     */
    public List<TabItem> tabList;
    public List<PriceRange> priceRange;
    @SerializedName("selectedInfo")
    public SelectedInfo selectedInfo;
    /**
     * Two BackDialogInfo variants are kept, one for the chosen state and one for the unchosen
     * state.
     */
    @SerializedName("chosenAlertInfo")
    public BackDialogInfo chosenAlertInfo;
    @SerializedName("unchosenAlertInfo")
    public BackDialogInfo unchosenAlertInfo;
    public String floatingLayerTitle;
    @SerializedName("goodsList")
    public List<RedemptionBuyListGoodsItemBean> goodsList;

    /**
     * One tab: a type, a title, a default code, optional categories, and separate descending and
     * ascending codes.
     */
    public static class TabItem {
        public String type;
        public String title;
        public String defaultCode;
        public List<CategoryItem> categoryList;
        public String descCode;
        public String ascCode;
    }

    public static class CategoryItem {
        public String title;
        public String code;
    }

    public static class PriceRange {
        public String title;
        public String code;
    }

    /**
     * Cancel and confirm button titles plus the dialog content. The cancleTitle key is spelled
     * exactly as it appears in the JSON.
     */
    public class BackDialogInfo {
        @SerializedName("cancleTitle")
        public String cancleTitle;
        @SerializedName("confirmTitle")
        public String confirmTitle;
        @SerializedName("content")
        public String content;
    }

    public class SelectedInfo {
        @SerializedName("doneBtnTitle")
        public String doneBtnTitle;
        @SerializedName("overflowToast")
        public String overflowToast;
        /**
         * These counts are parsed as int, so a missing key leaves them at 0.
         */
        @SerializedName("limitCount")
        public int limitCount;
        @SerializedName("selectedCount")
        public int selectedCount;
    }

    public class RuleInfo {
        @SerializedName("hint")
        public String hint;
        @SerializedName("content")
        public String content;
    }

    public class WelfareInfo {
        @SerializedName("welfareTitle")
        public String welfareTitle;
        @SerializedName("welfareSubText")
        public String welfareSubText; // 销售属性信息
        @SerializedName("welfareText")
        public String welfareText; // 购买福利卡
        @SerializedName("welfareRedText")
        public String welfareRedText; // 承诺优惠后到手
        @SerializedName("welfareHintText")
        public String welfareHintText; // 已选，铂金赠送价
        @SerializedName("welfareRuleContent")
        public String welfareRuleContent;

        /**
         * Kept as a string even though it must hold a whole number; parse it before doing any
         * arithmetic.
         */
        @SerializedName("welfarePayPriceCent")
        public String welfarePayPriceCent; // 必须为integer, 需引导支付购买的金额
        @SerializedName("welfarePayPriceStr")
        public String welfarePayPriceStr;
        /**
         * A string flag, not a boolean.
         */
        @SerializedName("isCanBuyWelfare")
        public String isCanBuyWelfare;
        @SerializedName("virtualCardBatchId")
        public String virtualCardBatchId;
        /**
         * Unlike the fields above it, welfareSelected has no annotation and maps by its field
         * name.
         */
        public String welfareSelected;
    }
}
