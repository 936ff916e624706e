/*
 * Holds the text shown in the prompt when leaving review publishing.
 */
package com.melrovel.fu.activity.comment.model;

/**
 * 晒单退出提示框文本
 */
public class CommentPublishExitNoticeRespBean {

    public String alertText;

}
