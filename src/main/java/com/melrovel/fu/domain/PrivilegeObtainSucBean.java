/*
 * Models a successful privilege grant: remaining time, price, route and tag lists. Tag and
 * SortedTag have identical fields but stay separate types. PrivilegeIssueBean.tagList reuses Tag.
 */
package com.melrovel.fu.domain;

import java.util.ArrayList;

/**
 * 获取特权对象bean
 */
public class PrivilegeObtainSucBean {
    public String privilegeRemainderTime; //特权卡剩余时间戳 ，秒
    public ArrayList<Tag> tagList; //标签列表
    public String routerUrl; //特权卡引导路由
    public String privilegePrice; //特权卡金额
    public ArrayList<SortedTag> sortList;//特权弹窗排序-标签列表
    public String firstTagId;
    public String firstTagName;

    public static class Tag {
        public String tagId;
        public String tagName;
    }

    public static class SortedTag{
        public String tagId;
        public String tagName;
    }

}
