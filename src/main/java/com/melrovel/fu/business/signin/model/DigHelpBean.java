/*
 * Response with a single router string for the dig result.
 */
package com.melrovel.fu.business.signin.model;

public class DigHelpBean {

    /**
     * 路由跳转参数  如果传的是0，表示不需要跳转
     */
    public String digResultRouter;
}
