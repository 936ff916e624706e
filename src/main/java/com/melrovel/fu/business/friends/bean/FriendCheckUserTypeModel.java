/*
 * Single-field holder for an identityChange string value.
 */
package com.melrovel.fu.business.friends.bean;

public class FriendCheckUserTypeModel {
    public String identityChange;
}
// 判断用户类型
