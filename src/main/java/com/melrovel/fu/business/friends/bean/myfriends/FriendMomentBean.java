/*
 * Moment feed grouped by date. The top level holds a title and a list of date groups, and each
 * group holds its own list of moments with routing, button, sender, message and time fields.
 */
package com.melrovel.fu.business.friends.bean.myfriends;

import java.util.List;

public class FriendMomentBean {

    public String title;
    public List<MomentItem> list;

    public static class MomentItem{
        /**
         * date : 时间（月日）
         * momentList : 消息列表
         */

        public String date;
        public List<Moment> momentList;
    }

    public static class Moment{
        /**
         * routerUrl : 路由
         * title : 态度文案
         * isTitle : 是否态度
         */

        public String momentId;
        public String routerUrl;
        public String btnRouterUrl;
        public String btnStr;
        public String avatar;
        public String friendName;
        public String title;
        public String message;
        public String time;
        /**
         * This is a real boolean, unlike the "1" and "0" string flags used by the other beans
         * here.
         */
        public boolean isTitle;
    }
}
