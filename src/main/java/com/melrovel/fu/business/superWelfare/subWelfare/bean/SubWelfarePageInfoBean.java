/*
 * Model of the sub-welfare page: header texts, the card offer with its deduction and cash-back
 * blocks, and the bottom button with an optional protocol link. Flags such as isShow and
 * showProtocol arrive as strings, not booleans, so callers must compare their values rather than
 * test them directly.
 */
package com.melrovel.fu.business.superWelfare.subWelfare.bean;

import java.util.List;

public class SubWelfarePageInfoBean {
    /**
     * 头部
     */
    public HeadInfo head;

    public WelfareInfo welfare;

    /**
     * 底部按钮
     */
    public BottomInfo bottom;

    public static class BottomInfo {
        public String btnContent;
        public String protocolRouterUrl;
        public String showProtocol;
    }

    public static class WelfareInfo {
        public String title;
        public String cardPrice;
        /**
         * Together with cardPrice, this has the same name as a parameter that
         * SubWelfarePayPresenter.createOrder posts.
         */
        public String virtualCardBatchId;
        public DeductionInfo deductionInfo;
        public CashBackInfo cashBackInfo;
    }

    public static class CashBackInfo {
        public String cardNum;
        public String content;
        public String isShow;
        public String label;
        public String title;
    }

    public static class DeductionInfo {
        public List<String> amount;
        public String content;
        public String isShow;
        public String label;
        public String title;
    }

    public static class HeadInfo {
        public String mainTitle;
        public String pageTitle;
        public String ruleRouterUrl;
        public String subTitle;
        public String topLine;
    }
}
