/*
 * Today's step total and whether the accumulated-steps button can be tapped, compared against the
 * BTN_CLICKABLE_TRUE and BTN_CLICKABLE_FALSE string constants.
 */
package com.melrovel.fu.business.walk.bean;

public class WalkGameTodayWalkBean {
    /**
     * 今日累计走的步数
     */
    public String todayWalks;

    /**
     * 我的累计步数是否可以点击
     */
    public String btnClickable;

    /**
     * 可点击
     */
    public static final String BTN_CLICKABLE_TRUE = "1";
    /**
     * 不可点击
     */
    public static final String BTN_CLICKABLE_FALSE = "0";
}
