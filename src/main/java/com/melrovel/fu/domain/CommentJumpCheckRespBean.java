/*
 * Holds a router URL to open and a toast text to show.
 */
package com.melrovel.fu.domain;

public class CommentJumpCheckRespBean {

    public String routerUrl;
    public String toastStr;
}
