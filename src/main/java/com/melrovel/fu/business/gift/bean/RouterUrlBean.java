/*
 * Carries a single routerUrl; RouterUrlToastBean extends it with a toast.
 */
package com.melrovel.fu.business.gift.bean;

public class RouterUrlBean {
    public String routerUrl;
}
