/*
 * Holds the status string and route returned by a friendship check.
 */
package com.melrovel.fu.business.friends.bean;

public class CheckFriendshipResultModel {

    public String status;
    public String routerUrl;
}
