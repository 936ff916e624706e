/*
 * Holds one selection feed page: tab and empty-state settings, post-button info, the items and
 * message info.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class SelectContentListBean {
    public String spmInfo;//埋点spmInfo
    public String showSelectTab;//是否展示关注/足迹 ->“1”展示，“0”展示画谱
    public String emptyImageUrl;//关注tab无数据时图片
    public PostInfo postInfo;//发布信息
    public List<SelectContentItemBean> list;
    public SelectNewMessageBean messageInfo;

    public static class PostInfo{
        public String img;//画谱
        public String showPostButton;//“1” 展示发布按钮
    }
}
