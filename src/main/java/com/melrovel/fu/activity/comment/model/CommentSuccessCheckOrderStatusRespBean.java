/*
 * Holds the router link returned by the order-status check.
 */
package com.melrovel.fu.activity.comment.model;

public class CommentSuccessCheckOrderStatusRespBean {

    public String routerUrl;

}
