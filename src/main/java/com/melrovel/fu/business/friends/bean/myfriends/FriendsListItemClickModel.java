package com.melrovel.fu.business.friends.bean.myfriends;

public class FriendsListItemClickModel {


    public String profileRouterUrl;
    public String toast;
    /**
     * isRefresh is a string "1" or "0", not a boolean.
     */
    public String isRefresh;//必填	删除关注好友后刷新我的好友页面：1刷新 0不刷新

    public DialogBean dialog;

    public static class DialogBean {
        /**
         * posBtn : 	String	按钮内容
         * negBtn : 	String	按钮内容
         * content : 	String	提示内容
         */

        public String posBtn;
        public String negBtn;
        public String content;
    }
}
