/*
 * Holds the data for a replacement appeal screen: selectable appeal reasons, optional expected
 * handling options, and product info for display. Both option types implement the activity
 * adapter's Item interface, so either can be passed where that Item is expected and supplies its
 * text through describe().
 */
package com.melrovel.fu.domain.replaceproduct;

import com.melrovel.fu.activity.ReplaceRightsComplaintActivity;

import java.util.List;

public class ReplaceAppealBean {

    public List<AppealReasonList> appealReasonList;
    public List<ExpectDealList> expectDealList;
    public AppealInfo appealInfo;

    /**
     * True only when the list is non-null and has at least one entry.
     */
    public boolean hasExpectDealList() {
        return null != expectDealList && expectDealList.size() != 0;
    }

    public static class AppealReasonList implements ReplaceRightsComplaintActivity.ReplaceListAdapter.Item {
        /**
         * 申诉理由类型
         */
        public String appealReasonType;
        /**
         * 申诉理由描述
         */
        public String appealReasonDescribe;

        @Override
        public String describe() {
            return appealReasonDescribe;
        }
    }

    public static class ExpectDealList implements ReplaceRightsComplaintActivity.ReplaceListAdapter.Item {
        /**
         * dealType holds the option code, while describe() exposes only dealDescribe.
         */
        public String dealType;
        public String dealDescribe;

        @Override
        public String describe() {
            return dealDescribe;
        }
    }

    public static class AppealInfo {
        /**
         * 商品图片
         */
        public String productImageUrl;

        /**
         * 商品名称
         */
        public String productName;

        /**
         * 商品数量
         */
        public String productQuantity;

        /**
         * 商品单价
         */
        public String productPrice;
    }
}
