/*
 * Holds another user's profile details: router URLs, score texts, display flags and follow status.
 * Each flag helper is true only for the exact string "1", so a missing field reads as false.
 */
package com.melrovel.fu.business.friends.bean.profile;

import java.util.List;

public class FriendProfileModel {
    /**
     "investmentStr": "文案", // 投资      本月投资
     "productScoreText": "3.0分", //这个是产品总评
     "serviceScoreText": "2.1分"  // 这个是服务总评
     "isShowMore": "1",  // 是否显示更多按钮(1显示)

     */

    public String supplierInfoRouterUrl;
    public String supplierRouterUrl;
    public String investmentStr;
    public String investmentRouterUrl;
    public String productScoreText;
    public String serviceScoreText;
    public String isShowMore;

    // 是否关注
    public String attentionStatus;
//    isShowInvestment	string	是否显示投资
//    isShowAttention	string	是否显示关注(1显示)
    public String hisFansListRouterUrl; // 粉丝列表页路由（某个人的粉丝列表，此粉丝可能是关注虛拟人物的"自己"）
    public String attentionListRouterUrl; // 关注列表页路由（某个人的关注列表，此关注可能是关注虛拟人物的“自己”）
    public String isShowInvestment;
    public String isShowAttention;

    public String isShowNothingView;
    public String toast;

    public static class ProfileInteractInfoBean {
        public String trackDetailRouterUrl;
        public String titleStr;
        public List<FriendHomePageHeaderModel.InteractItemBean> interactArray;

        /**
         * Both a null list and an empty list give false, so a caller can hide the interaction
         * section without its own null check.
         */
        public boolean hasInteraction() {
            return interactArray != null && interactArray.size() > 0;
        }
    }
    public ProfileInteractInfoBean profileInteractInfo;


    public boolean isShowAttention() {
        return "1".equals(isShowAttention);
    }

    public boolean isShowInvestment() {
        return "1".equals(isShowInvestment);
    }

    public boolean isShowMore() {
        return "1".equals(isShowMore);
    }

    public boolean isAttention() {
        return "1".equals(attentionStatus);
    }

    /**
     * Switches attentionStatus between "1" and "0". Any value other than "1", null included,
     * counts as not following and becomes "1". Only this local field changes; nothing is sent
     * anywhere.
     */
    public void toggleAttention() {
        attentionStatus = isAttention() ? "0" : "1";
    }

    public boolean isShowNothingView() {
        return "1".equals(isShowNothingView);
    }
}
