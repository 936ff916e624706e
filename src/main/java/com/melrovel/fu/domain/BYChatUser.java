package com.melrovel.fu.domain;

/**
 * A chat contact as stored in the contacts table (BYChatUserDao): user name, nick and avatar.
 */
public class BYChatUser {

    private String username;
    private String nick;
    private String avatar;

    public BYChatUser() {
    }

    public BYChatUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
