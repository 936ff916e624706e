/*
 * Holds a friend's id, nickname, avatar, remark name and contact name.
 */
package com.melrovel.fu.business.friends.bean;

public class FriendInfoModel {
    public String friendId;
    public String nickname;
    public String avatarUrl;
    public String remarkName;
    public String contactName;
}
