/*
 * Holds red-dot counts for the tab and the friends entry, kept as display strings, plus nested
 * new-message info.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * 精选红点提醒信息
 * +-----------------------------------------------------------------------
 * | 红点提醒信息
 * +-----------------------------------------------------------------------
 */
public class RedDotNumberReminderModel {

    public String tabType; // 0:无提醒 1:展示服务通知 2:展示时间通知  3:展示精选  4:任务中心
    public String tabNumStr; // 展示的数字字符串
    public String friendsNumStr; // 好友动态处展示数字字符串

    /**
     * Nested object with its own count string, avatar and route.
     */
    public NewMessageInfo newMessage;

    public static class NewMessageInfo {
        public String newMessageNumStr; // 新消息数
        public String avatarUrl;
        public String routerUrl;
    }
}
