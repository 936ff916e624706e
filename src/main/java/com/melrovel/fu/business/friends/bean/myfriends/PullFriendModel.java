package com.melrovel.fu.business.friends.bean.myfriends;

public class PullFriendModel {

    /**
     * btnStr : 按钮文案
     * btnIsCanClick : 按钮是否可以点击
     * coinNum : 金币数目
     * toast : 提示文案
     * hasFriendModule : 有好友状态下的数据模型
     */

    public String btnStr;
    public String btnIsCanClick;
    public String coinNum;
    public String toast;

    /**
     * Reuses MyFriendsListModel's header model, so both responses share one header shape.
     */
    public MyFriendsListModel.HasFriendModuleModel hasFriendModule;
}
