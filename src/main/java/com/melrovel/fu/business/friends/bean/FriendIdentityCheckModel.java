/*
 * Holds a check result: type, toast text, deleteItem flag and router URL.
 */
package com.melrovel.fu.business.friends.bean;

public class FriendIdentityCheckModel {
    public String type;
    public String toastStr;
    public String deleteItem;
    public String routerUrl;
}
