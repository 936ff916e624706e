/*
 * Holds one selection feed item. It can also serve as a local event that carries only an event
 * type and selectId.
 */
package com.melrovel.fu.business.friends.bean;

public class SelectContentItemBean implements IItemBaseBean{
    /**
     * Event code set through the two-argument constructor. eventType 0, the default, marks an
     * ordinary content item.
     */
    public static final int EVENT_TYPE_REMOVE_PROFILE = 1;
    public String selectId;//精选id
    public String img;//图
    public String content;//文案
    public String uid;//用户id
    public String avatar;//用户头像
    public String nickname;//昵称
    public String userTag;//标签：好友/关注/""
    public String status; // 若为1，“+1” 放大执行动画
    public String expNum;// expNum
    public String expRouter; // expNum退出
    public String type; // 1:拉黑
    public String routerUrl; //跳转路由
    public int eventType = 0;

    public SelectContentItemBean(){

    }

    /**
     * Builds an event item with only eventType and selectId set; every other field stays null.
     */
    public SelectContentItemBean(int eventType, String selectId){
        this.eventType = eventType;
        this.selectId = selectId;
    }

}
