/*
 * Holds the single router URL for the friends circle entry.
 */
package com.melrovel.fu.business.friends.bean;

public class FriendsEntryModel {
    public String routerUrl;//好友圈入口schem,无状态
}
