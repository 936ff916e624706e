/*
 * Holds a post-review response: a router link and toast text.
 */
package com.melrovel.fu.activity.comment.model;

public class CommentPostRespBean {

    public String routerUrl;
    /**
     * 晒单完成吐司文案
     */
    public String toastStr;


}
