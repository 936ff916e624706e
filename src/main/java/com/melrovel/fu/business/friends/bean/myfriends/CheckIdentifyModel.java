package com.melrovel.fu.business.friends.bean.myfriends;

public class CheckIdentifyModel {

    public String toast;
    public String routerUrl;
    public DialogBean dialog;

    /**
     * Same three fields as FriendsListItemClickModel.DialogBean, but a separate class.
     */
    public static class DialogBean{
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
