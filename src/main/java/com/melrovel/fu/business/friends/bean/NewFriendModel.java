/*
 * Holds incoming friend requests, each with the requester's id, avatar, nickname, message and a
 * status code.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class NewFriendModel {
    public List<FriendModel> newFriendsList;

    public static class FriendModel {
        public String messageId; //消息id
        public String status; //状态，0：待确认，1：已同意，2：已对话,3:被动加好友，删除
        public String friendId; //好友id
        public String avatarUrl; //头像url
        public String nickname; //昵称
        public String message; //申请添加消息
    }
}
