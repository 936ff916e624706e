/*
 * Contract for items that refresh their countdown through updateTime and return it as a long.
 */
package com.melrovel.fu.model;

public interface ICountDownBean {
    /**
     * 更新时间
     */
    void updateTime();
    /**
     * 获取 Countdown
     */
    long getCountDownTime();
}
