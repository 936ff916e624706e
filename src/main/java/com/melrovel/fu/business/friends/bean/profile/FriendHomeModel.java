package com.melrovel.fu.business.friends.bean.profile;

import java.util.List;

/**
 * Friends home data. The boolean accessors below treat only "1" as true, so a null or absent flag
 * means hidden.
 */
public class FriendHomeModel {
    /**
     * isShowDesignGoods	string	是否显示设计 1是 0否
     * isShowPublishMoment	string	是否显示发布动态 1是 0否
     * isShowMessage	string	是否显示消息入口 1是 0否
     * messageRouterUrl	string	消息跳转路由
     * newFriendsNum	string	新好友数量
     * distributeRouterUrl	string	同步页跳转路由
     */

    public String isShowDesignGoods;
    public String isShowPublishMoment;
    public String isShowMessage;
    public String messageRouterUrl;
    public String newFriendsNum;
    public String distributeRouterUrl;

    public HomeInteractInfoBean homeInteractInfo;

    /**
     * The interaction board. Its items reuse the item type from FriendHomePageHeaderModel, so
     * changing that type changes both models.
     */
    public static class HomeInteractInfoBean {

        public String isShowInteract;
        public String realTotalInteractNum;
        public String totalInteractNum;
        public String titleStr;
        public String trackDetailRouterUrl;
        public String friendNum;
        public String friendRouterUrl;
        public List<FriendHomePageHeaderModel.InteractItemBean> interactArray;

    }

    /**
     * linkFriendHomeInfo	object	朋友圈首页与主页联合信息
     * isShowFriendHome	string	是否显示朋友圈首页备注泡泡(1表示显示)
     * friendHomeTitle	String	文案
     * friendHomeBtnTitle	String	按钮文案
     * friendHomeRouterUrl	string	去个人主页的路由
     */
    public LinkFriendHomeInfo linkFriendHomeInfo;

    public static class LinkFriendHomeInfo{
        public String isShowFriendHome;
        public String friendHomeTitle;
        public String friendHomeBtnTitle;
        public String friendHomeRouterUrl;
    }

    /**
     * 	attentionListRouterUrl	string	我的关注的路由
     "isShowGive": 1, // 是否显示送心意 1是 0否
     "isShowDistribute": 1, // 是否显示同步页 1是 0否
     */
    public String attentionListRouterUrl;
    public String fanslistRouterUrl;
    public String friendListRouterUrl;
    public String friendStr;
    public String isShowGive;
    public String isShowDistribute;
    public String manageRouterUrl;


    /**
     * Returns false when the field is absent from the response, so the section stays hidden by
     * default.
     */
    public boolean isShowDesignGoods() {
        return "1".equals(isShowDesignGoods);
    }

    public boolean isShowDistribute() {
        return "1".equals(isShowDistribute);
    }

    public boolean isShowGive() {
        return "1".equals(isShowGive);
    }

    public boolean isShowMessage() {
        return "1".equals(isShowMessage);
    }

    public boolean isShowPublishMoment() {
        return "1".equals(isShowPublishMoment);
    }
}
