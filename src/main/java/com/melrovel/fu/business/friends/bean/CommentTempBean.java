/*
 * Keeps one unsent comment draft in a process-wide singleton. save stores the text under either a
 * moment id or a comment id and blanks the other, so a new draft replaces the old one. getComment
 * returns the text only when the requested kind and id match, and clearCache empties the text but
 * keeps the ids.
 */
package com.melrovel.fu.business.friends.bean;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * @Description:存储评论的本地缓存bean单例
 */
public class CommentTempBean implements Serializable {
    public static CommentTempBean sInstance;
    private String momentId;//动态ID
    private String commentId;//评论ID、回复ID
    private String content;//评论内容

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both creating it.
     */
    public static CommentTempBean getInstance() {
        if (sInstance == null) {
            synchronized (CommentTempBean.class) {
                if (sInstance == null) {
                    sInstance = new CommentTempBean();
                }
            }
        }
        return sInstance;
    }

    public static void clearCache() {
        CommentTempBean commentTempBean = getInstance();
        if (commentTempBean != null) {
            commentTempBean.setContent("");
        }
    }

    /**
     * Null or empty ids become "" before comparing. Example: after save(ctx, "c1", "m1", "hi",
     * false), getComment(ctx, "c1", "m9", false) returns "hi", while asking for "c2" returns "".
     */
    public static String getComment(Context context, String commentId, String momentId, boolean isMoment) {
        if (TextUtils.isEmpty(momentId)) {
            momentId = "";
        }
        if (TextUtils.isEmpty(commentId)) {
            commentId = "";
        }
        CommentTempBean commentTempBean = getInstance();
        if (commentTempBean == null) {
            return "";
        }
        if (isMoment && momentId.equals(commentTempBean.getMomentId())) {
            return commentTempBean.getContent();
        } else if (!isMoment
                && commentId.equals(commentTempBean.getCommentId())) {
            return commentTempBean.getContent();
        }
        return "";
    }

    public static void save(Context context, String commentId, String momentId,
                            String content, boolean isMoment) {
        CommentTempBean commentTempBean = getInstance();
        // Only one draft exists at a time; saving a moment draft drops any reply draft and vice
        // versa.
        if (isMoment) {
            commentTempBean.setContent(content);
            commentTempBean.setMomentId(momentId);
            commentTempBean.setCommentId("");
        } else {
            commentTempBean.setContent(content);
            commentTempBean.setMomentId("");
            commentTempBean.setCommentId(commentId);
        }
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
