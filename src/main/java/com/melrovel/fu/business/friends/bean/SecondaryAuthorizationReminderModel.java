package com.melrovel.fu.business.friends.bean;

public class SecondaryAuthorizationReminderModel {

    /**
     * The value counts reminder rounds, "1" for the second and "2" for the third, so it is not a
     * plain "1"/"0" flag.
     */
    public String show;  // 1:二次授权  2  三次授权 ...

    public String title; //标题

    public String routerUrl; //路由
}
