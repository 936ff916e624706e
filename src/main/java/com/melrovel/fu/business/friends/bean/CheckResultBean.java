/*
 * Holds a post-button flag as text, a toast text and a route.
 */
package com.melrovel.fu.business.friends.bean;

public class CheckResultBean {

    public String showPostButton;
    public String toastContent;
    public String routerUrl;
}
