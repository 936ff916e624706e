/*
 * One image ad with a route and a show flag, listed in MyPrivilegeReceivedBean.adListInfo.
 */
package com.melrovel.fu.model.privilege;

public class PrivilegeUnusedEmptyAdBean {
    public String adImgUrl;
    public String routerUrl;
    public String showAdvertising;
}
