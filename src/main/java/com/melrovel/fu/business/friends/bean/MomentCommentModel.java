/*
 * Serializable comment record in a two-level thread: groupId ties replies to their top comment,
 * and isExpanded is a plain boolean defaulting to false.
 */
package com.melrovel.fu.business.friends.bean;

import java.io.Serializable;

public class MomentCommentModel implements Serializable {
    public String commentId;//记录模型唯一标识
    public String groupId;//第一层评论的commentId,第二层id与groupId相同
    public String beReplyCommentId;//第一层评论为0，第二层被评论的commentId
    public User commentUser;
    public User beReplyUser;
    public String content;
    public String isMePublish;
    public boolean isExpanded; //评论是否展开
    public static class User implements Serializable{
        public String nickName;
        public String friendId;
        public String identityType;
    }
}
