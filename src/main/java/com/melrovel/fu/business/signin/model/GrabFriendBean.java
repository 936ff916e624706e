/*
 * One friend in a grab-card list: avatar, uid, nickname and a prepared card text.
 */
package com.melrovel.fu.business.signin.model;

public class GrabFriendBean {

    public String avatarUrl;
    public String uid;
    public String nickname;
    //    替换好的内容
    public String cardDesc;
}
