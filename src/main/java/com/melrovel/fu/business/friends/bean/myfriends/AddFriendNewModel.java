package com.melrovel.fu.business.friends.bean.myfriends;

/**
 * 添加好友Model
 */

public class AddFriendNewModel {
    //跳转路由
    public String routerUrl;
    //Toast文案
    public String toast;
}
