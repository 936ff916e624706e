package com.melrovel.fu.business.friends.bean.myfriends;

import java.util.List;

public class BigVListModel {

    /**
     * friendList : jsonArray 必填	大V列表
     */

    public List<BigVModel> friendList;


    /**
     * Field names differ from BigVRecommendBean: nickName, userIdentity and avaterUrl are kept as
     * spelled.
     */
    public static class BigVModel{
        /**
         * friendId : ; String 必填	大V好友id
         * nickName : ; String 必填	大V好友昵称
         * subName: String	    大V好友标签
         * userIdentity : ;枚举String 必填	 用户身份：0普通用户，1为宝妈/孕期/准备晚妈，2为时尚博主  3网红
         * avaterUrl : ; String 必填	头像url
         */

        public String friendId;
        public String nickName;
        public String subName;
        public String userIdentity;
        public String avaterUrl;

    }
}
