package com.melrovel.fu.domain.comment;

/**
 * Carries one comment's detail id, text, quality score and image URLs.
 */
public class CommentMsg {
    public long detailID;
    public String content;
    public int quality;
    public String imgs;// 图片url,多个以逗号隔开
}
