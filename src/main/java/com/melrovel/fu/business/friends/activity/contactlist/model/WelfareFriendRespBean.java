/*
 * One row in the welfare friend list: identity, avatar, nickname, money, label and text.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

public class WelfareFriendRespBean {
    public String userId;
    public String avatarUrl;
    public String nickName;
    public String money;
    public String userLabel;
    public String content;
}
