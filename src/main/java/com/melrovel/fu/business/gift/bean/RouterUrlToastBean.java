/*
 * Adds toast text to the inherited routerUrl field.
 */
package com.melrovel.fu.business.gift.bean;

public class RouterUrlToastBean extends RouterUrlBean {
    public String toast;
}
