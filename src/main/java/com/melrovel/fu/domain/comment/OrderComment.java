/*
 * Comment-result data: success text, orders still awaiting comment, a service dialog, and share
 * and check-comment settings. The flag helpers compare strings exactly. "1" turns on the share
 * features, while the check-comment button needs "2" rather than "1".
 */
package com.melrovel.fu.domain.comment;

import com.melrovel.fu.domain.Live800Info;

import java.util.List;

public class OrderComment {
    public String commentId;
    public String supplierID;
    public String successDesc;
    public List<OrderForComment> orderListForComment;
    public DialogInfo service;
    public String isShowShareBtn;           //是否显示转发按钮（0-不显示，1-显示）
    public String isShowShareBtnMark;       //是否显示转发按钮上的标识（0-不显示，1-显示）
    public String isShareAwardValid;        //评价是否有转发奖励(0-没有，1-有)

    public String isShowCheckCommentBtn;   // （1-不显示查看评论，2-显示查看评论
    public String checkCommentRouterUrl;   // 查看评论的routerUrl
    public String orderListForCommentTitle;   // 如果有追评，换一个title，像什么 追加评论

    public String shareBtnStr;

    public boolean isShareAwardValid() {
        return "1".equals(isShareAwardValid);
    }

    public boolean isShowShareBtn() {
        return "1".equals(isShowShareBtn);
    }

    public boolean isShowShareBtnMark() {
        return "1".equals(isShowShareBtnMark);
    }

    /**
     * For example, isShowCheckCommentBtn "1" or null returns false, and only "2" returns true.
     */
    public boolean showTitleCheckComment() {
        return "2".equals(isShowCheckCommentBtn);
    }

    public static class OrderForComment {
        public String orderId;
        public String   productName;
        public String   productImg;
        public String   btnString;
    }

    /**
     * Every dialog field is a raw string except live800Info, and none of them is interpreted here.
     */
    public static class DialogInfo {
        public String skipToLive800Toast;
        public Live800Info live800Info;
        public String consumerServiceAvailable;
        public String alertTitle;
        public String isNegativeComment;
        public String alertType;
        public String alertContent;
        public String alertBtnTitle;
    }
}
