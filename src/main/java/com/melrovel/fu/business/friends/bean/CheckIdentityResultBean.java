/*
 * Holds a toast text and a route from an identity check.
 */
package com.melrovel.fu.business.friends.bean;

public class CheckIdentityResultBean {

    public String toastStr;
    public String routerUrl;

}
