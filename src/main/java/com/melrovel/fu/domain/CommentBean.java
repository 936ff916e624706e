package com.melrovel.fu.domain;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

    /**
     * The average rating text, as the server sends it in rate.
     */
    public String getAvgScore() {
        return rate;
    }

    /**
     * allCount as a number; 0 when it is missing or not a whole number.
     */
    public int getCmtCount() {
        return toCount(allCount);
    }

    /**
     * imgCount as a number; 0 when it is missing or not a whole number.
     */
    public int getImageCmtCount() {
        return toCount(imgCount);
    }

    private static int toCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads a server time either as milliseconds or as "yyyy-MM-dd HH:mm:ss" (or just the date).
     * Anything else gives 0.
     */
    static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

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
         * Star rating of this comment.
         */
        public int rank;

        /**
         * Set by hasBusinessReply, hasPlatformReply and hasLateComment from reply: the supplier's
         * reply (role "20"), the platform's reply (role "30") and the user's follow-up (role "10").
         */
        public CommentReplyBean businessReply;
        public CommentReplyBean platformReply;
        public CommentReplyBean userReply;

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

        /**
         * The user name with all but its first and last character hidden, so "abcd" reads
         * "a**d". Names of one or two characters keep only the first character.
         */
        public String getSecretUserName() {
            if (TextUtils.isEmpty(userName)) {
                return "";
            }
            int length = userName.length();
            if (length <= 2) {
                return userName.charAt(0) + "*";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(userName.charAt(0));
            for (int i = 1; i < length - 1; i++) {
                sb.append('*');
            }
            return sb.append(userName.charAt(length - 1)).toString();
        }

        public String getTime() {
            return time;
        }

        /**
         * The comment time in milliseconds, for comparing with reply times.
         */
        public long getLongTime() {
            return parseTime(time);
        }

        public boolean hasBusinessReply() {
            businessReply = findReply("20");
            return businessReply != null;
        }

        public boolean hasPlatformReply() {
            platformReply = findReply("30");
            return platformReply != null;
        }

        public boolean hasLateComment() {
            userReply = findReply("10");
            return userReply != null;
        }

        private CommentReplyBean findReply(String role) {
            if (reply == null) {
                return null;
            }
            for (CommentReplyBean item : reply) {
                if (item != null && role.equals(item.role)) {
                    return item;
                }
            }
            return null;
        }

    }
}
