/*
 * Result of an add-friend request: a profile router URL and a toast message.
 */
package com.melrovel.fu.business.friends.bean.myfriends;

/**
 * 添加好友Model
 */

public class AddFriendModel {
    public String profileRouterUrl;
    public String toast;
}
