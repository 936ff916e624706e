/*
 * Carries a single route string for the modify flow.
 */
package com.melrovel.fu.business.friends.bean;

public class CheckCustomerModifyBean {

    public String modifyRouterUrl;
}
