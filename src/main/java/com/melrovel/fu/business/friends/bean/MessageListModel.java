/*
 * Holds a page of message entries with string flags for more pages and history display.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class MessageListModel {

    public String isHasNext;
    public String isShowHistory;
    public List<FriendNewsListBean> friendNewsList;

    public static class FriendNewsListBean {

        public String avatarUrl;
        public String cardImg;
        public String characterContentStr;
        public String characterVerified;
        public String dateDescribeStr;
        public String friendId;
        public String momentId;
        public String msgId;
        public String titleName;
        /**
         * Unlike the other fields this is an int, so an unset value is 0 rather than null.
         */
        public int type;
        public String userIdentity;
        public String selectId;
        public String msgInfoStr;
        public String msgType;
    }
}
