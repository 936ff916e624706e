/*
 * Carries one scrolling barrage entry: a user's name, welfare money and avatar URL.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

public class ContactListBarrageBean {
    public String name;//用户名
    public String welfareMoney;//福利金
    public String avatarUrl;//用户头像
}
