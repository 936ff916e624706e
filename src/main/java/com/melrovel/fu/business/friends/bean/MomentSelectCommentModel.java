package com.melrovel.fu.business.friends.bean;

import java.util.List;

/**
 * One page of comments of a select (featured content) detail. commentType "1" is a top-level
 * comment, "2" a reply that belongs to the "1" above it.
 */
public class MomentSelectCommentModel {

    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public static class CommentListBean {
        private String commentId;
        private String commentType;
        private String userId;
        private String userName;
        private String userAvatar;
        private String comment;
        private String time;
        /**
         * "1" when the commenter is a friend of the viewer.
         */
        private String friendTag;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getCommentType() {
            return commentType;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getFriendTag() {
            return friendTag;
        }

        public void setFriendTag(String friendTag) {
            this.friendTag = friendTag;
        }
    }
}
