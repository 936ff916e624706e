/*
 * Holds a comment-count check: commentLimit as text rather than a boolean, plus the toast text;
 * unset fields read null through the plain getters.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * @Description:评论数量检测
 */
public class CheckCommentNumModel {
    private String commentLimit;//是否允许评论
    private String toastContent;//评论文案

    public String getCommentLimit() {
        return commentLimit;
    }

    public void setCommentLimit(String commentLimit) {
        this.commentLimit = commentLimit;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }
}
