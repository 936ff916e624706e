/*
 * Says whether, and which, recommendation list the personal centre shows. isShowRecommend is true
 * only for the exact string "1", so null or "0" hide the list.
 */
package com.melrovel.fu.domain;

/**
 *  个人猜你喜欢
 */
public class PersonalCenterRecommendPreBean {
    private final String SHOW = "1";
    private final String NOT_SHOW = "0";

    /**
     * 是否展示猜你喜欢，0不展示 1展示
     */
    public String isShow;
    /**
     * 推荐列表ID
     */
    public String topicId;
    /**
     * 推荐列表pageId
     */
    public String pageId;

    public boolean isShowRecommend(){
        return SHOW.equals(isShow);
    }
}
