/*
 * Share scenes, each with the string code returned by getValue; the constructor's second argument,
 * the display name, is not stored.
 */
package com.melrovel.fu.business.friends.activity.contactshare;

public enum ContactShareSceneEnum {
    MY_FRIENDS("1", "我的好友页"),
    CONTACT_LIST("2", "通讯录邀请页"),
    MOMENT_HOME("3", "必要朋友首页"),
    ;

    String value;

    ContactShareSceneEnum(String value, String name) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
