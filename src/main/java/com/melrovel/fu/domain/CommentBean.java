package com.melrovel.fu.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {
    /**
     * Distinct filter codes 0 to 4. Code that switches on them relies on these values staying
     * unique.
     */
    public static final int TYPE_ALL_COMMENT = 0;
    public static final int TYPE_IMAGE_COMMENT = 1;
    public static final int TYPE_SATISFACTION_COMMENT = 2;
    public static final int TYPE_UNSATISFACTION_COMMENT = 3;

    public static final int TYPE_HIGH_QUALITY_COMMENT = 4;

    public String spuid;
    public String allCountText;
    public String satisfiedCountText;
    public String notSatisfiedCountText;
    public String imgCountText;
    public String defaultSelectType;
    public String allCount;
    public String satisfiedCount;
    public String notSatisfiedCount;
    public String imgCount;
    public String rate;
    /**
     * These default to 0 when never set.
     */
    public int pageCount;
    public int pageIndex;
    public int pageSize;
    public String questionAndAnswerOpen;
    public String questionAndAnswerOpenRouterUrl;
    public List<CommentList> commentList;

    public String qualityReviewsName;
    public String qualityReviewsCount;

    public String defaultCommentText;

    public static class CommentList {
        public String userId;
        public String userAvatar;
        public int praiseNumber;
        public String praiseFlag;
        public String userName;
        public String userLevel;
        public String time;
        public String tagCmt;
        public String tagCmtText;
        public String comment;
        public String commentId;
        public String commentType;
        public ArrayList<String> imageList;
        public ArrayList<CommentReplyBean> reply;
        public String orderDetailId;
        public String isShowShare;
        public String isShowPraise;
        public String socialRelation;

        public String sizeDes;

        public String userIdentity; //1： 好友, 2：大V
        public String commentTextTag;

        /**
         * Never null: gives "" for a null or empty avatar. The field itself is left unchanged.
         */
        public String getUserAvatar() {
            return TextUtils.isEmpty(userAvatar) ? "" : userAvatar;
        }

        /**
         * Comparing from the literal makes a null userIdentity give false instead of throwing.
         */
        public boolean isUserFriend() {
            return "1".equals(userIdentity);
        }

        public boolean isUserBigV() {
            return "2".equals(userIdentity);
        }

        /**
         * Same as isUserFriend() || isUserBigV(). Null or any other value gives false.
         */
        public boolean isUserFriendOrBigV() {
            return "1".equals(userIdentity) ? true : "2".equals(userIdentity);
        }

        /**
         * false for a null or empty list.
         */
        public boolean hasImages() {
            return null != imageList && !imageList.isEmpty();
        }

    }
}
