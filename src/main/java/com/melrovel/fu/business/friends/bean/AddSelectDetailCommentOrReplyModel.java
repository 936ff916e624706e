/*
 * Carries the reply to adding a comment or reply: a result string, a toast text and the created
 * comment. The comment field is typed as MomentSelectCommentModel.CommentListBean, while the
 * nested CommentInfoBean is a separate flat record of comment strings with its own getters and
 * setters.
 */
package com.melrovel.fu.business.friends.bean;

public class AddSelectDetailCommentOrReplyModel {

    /**
     * result is a string, so success is decided by comparing its text.
     */
    private String result;
    private String toastContent;
    /**
     * Its shape comes from MomentSelectCommentModel.CommentListBean, so it can be handed straight
     * to code that works with that list item type.
     */
    private MomentSelectCommentModel.CommentListBean commentInfo;

    public String getResult() {
        return result;
    }

    public String getToastContent() {
        return toastContent;
    }

    public MomentSelectCommentModel.CommentListBean getCommentInfo() {
        return commentInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }

    public void setCommentInfo(MomentSelectCommentModel.CommentListBean commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * Static, so it can be created without an outer instance; all eight fields are strings, time
     * included, and read null until set.
     */
    public static class CommentInfoBean {

        private String commentId;
        private String userId;
        private String userName;
        private String userAvatar;
        private String time;
        private String comment;
        /**
         * commentType and friendTag are free strings; no values are checked here.
         */
        private String commentType;
        private String friendTag;

        public String getComment() {
            return comment;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCommentType() {
            return commentType;
        }

        public String getFriendTag() {
            return friendTag;
        }

        public String getTime() {
            return time;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public void setFriendTag(String friendTag) {
            this.friendTag = friendTag;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

}
