/*
 * Holds one reply to a comment: its role code, text, images and create_time. getTime converts
 * create_time to milliseconds through CommentBean.parseTime.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class CommentReplyBean {
    public String comment;
    public String create_time;
    public List<String> images;
    public List<String> imageList;
    public String visibleType;
    /**
     * Compared with "10", "20" and "30" by CommentBean.CommentList's reply lookups.
     */
    public String role;
    public String label;

    public String content;
    public int platform_replied;
    public int supplier_replied;
    public String tipImage;
    public String tipText;

    /**
     * create_time in milliseconds; 0 when it cannot be read.
     */
    public long getTime() {
        return CommentBean.parseTime(create_time);
    }
}
