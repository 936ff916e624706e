package com.melrovel.fu.business.friends.bean.BigVRecommend;

public class BigVRecommendBean {

    /**
     * friendId : string 大V好友的id
     * name : string    大V好友昵称
     * identityType:	    String    用户身份：0普通用户，1为宝妈/孕期/准备晚妈，2为时尚博主  3网红
     * position : string 位置编号：（1，2，3，4）
     * recommentId : string 推广id
     * avatarUrl : string    大V头像url
     */

    public  String friendId;
    public  String name;
    public  String identityType;
    /**
     * position is a string slot number, one of "1" to "4" per the note above.
     */
    public  String position;
    public  String recommentId;
    public  String avatarUrl;
    public  String attentionStatus;

}
