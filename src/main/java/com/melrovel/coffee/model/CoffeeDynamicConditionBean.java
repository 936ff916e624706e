/*
 * One activity entry: the user's avatar and nickname, the action type, when it happened and a
 * coffee image URL, all as strings.
 */
package com.melrovel.coffee.model;

public class CoffeeDynamicConditionBean {

    /**
     * 用户头像
     */
    public String headImgUrl;

    /**
     * 用户昵称
     */
    public String nickName;

    /**
     * 动态类型
     */
    public String action;

    /**
     * 动态发生时间
     */
    public String time;

    /**
     * 咖啡图片地址
     */
    public String coffeeImgUrl;




}
