/*
 * Comment-page data for an order: award rules, compression settings, placeholder text, selectable
 * evaluation tags and the order lines to review. Award rules come in two sets, one for items that
 * meet the service conditions and one for the rest. Each set keeps its flags as strings. The
 * boolean helpers treat only "1" as true, and each award type is gated behind the master award
 * switch.
 */
package com.melrovel.fu.domain.comment;

import java.util.List;

public class BYProductInfo {

     public CommentAwardInfoModel commentAwardInfo;

    public String compressionQuality;       //图片压缩质量，0.01~0.99
    public String compressionWidth;         //图片压缩宽度，0~MAX_INT
    public String inputPlaceholder;         //评论框PlaceHolder提示语
    public List<EvaluateModel> evaluateList;
    public List<OrderDetail> orderDetailList;

    /**
     * Includes only the two lists; every other field is left out.
     */
    @Override
    public String toString() {
        return "BYCommentInfo [" + "orderDetailList=" + orderDetailList + "]"
                + ", evaluateList = " + evaluateList;
    }

    /**
     * Non-static inner class, so code outside needs an enclosing BYProductInfo instance to create
     * one.
     */
    public class CommentAwardInfoModel {
        public CommentAwardInfoBean satisfiedAwardInfo;     // 对应满足服务条件的商品的评价提示
        public CommentAwardInfoBean unSatisfiedAwardInfo;   // 对应不满足服务条件的商品的评价提示
    }

    public class CommentAwardInfoBean {

        public String advanceAwardExist;            //是否有进阶评价奖励金币（二检）默认1：存在 0：不存在
        public String advanceAwardGoldCoin;         //进阶评价奖励金币默认0
        public String advanceAwardTip;              //进阶评价提示文案
        public String advanceAwardWordNum;          //评论奖励最低进阶字数
        public String awardSwitchOn;                //是否有评论奖励，默认1：存在 0：不存在
        public String basicAwardExist;              //是否有基础评价奖励金币（初检）默认1：存在 0：不存在
        public String basicAwardGoldCoin;           //基础评价奖励金币默认0
        public String pictureAwardExist;            //是否有图片评价奖励金币（二检）默认1：存在 0：不存在
        public String pictureAwardGoldCoin;         //图片评价奖励金币默认0
        public String pictureAwardTip;              //图片评价提示文案

        /**
         * For example, awardSwitchOn "1" with pictureAwardExist "1" gives true; a switch of "0" or
         * null gives false whatever the picture flag holds.
         */
        public boolean pictureAwardExist() {
            return awardSwitchOn() && "1".equals(pictureAwardExist);
        }

        public boolean advanceAwardExist() {
            return awardSwitchOn() && "1".equals(advanceAwardExist);
        }

        public boolean basicAwardExist() {
            return awardSwitchOn() && "1".equals(basicAwardExist);
        }

        public boolean awardSwitchOn() {
            return "1".equals(awardSwitchOn);
        }
    }
}
