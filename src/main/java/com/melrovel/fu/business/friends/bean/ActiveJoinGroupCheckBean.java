/*
 * Carries a join check: the result as text, a route and an error toast.
 */
package com.melrovel.fu.business.friends.bean;

public class ActiveJoinGroupCheckBean {

    /**
     * 是否可参团
     */
    public String checkResult;

    public String routerUrl;

    public String errorToast;
}
