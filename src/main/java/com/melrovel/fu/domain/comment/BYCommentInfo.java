/*
 * Comment list plus image compression settings, which default to quality 0.75 and width 1000.
 */
package com.melrovel.fu.domain.comment;

import java.util.List;

public class BYCommentInfo {

    public List<CommentInfo> post;

    public String compressionQuality = "0.75";      //图片压缩质量，0.01~0.99
    public String compressionWidth = "1000";       //图片压缩宽度，0~MAX_INT
}
