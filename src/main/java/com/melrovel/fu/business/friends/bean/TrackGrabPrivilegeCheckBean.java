/*
 * Response that holds a single router URL string to navigate to.
 */
package com.melrovel.fu.business.friends.bean;

public class TrackGrabPrivilegeCheckBean {

    public String routerUrl;

}
