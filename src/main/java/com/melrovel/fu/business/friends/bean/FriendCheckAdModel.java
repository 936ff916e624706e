/*
 * Single-field holder for a toastTip string.
 */
package com.melrovel.fu.business.friends.bean;

public class FriendCheckAdModel {
    public String toastTip;
}
