/*
 * Subclasses must implement the show and hide callbacks; the click callback is optional and does
 * nothing by default.
 */
package com.melrovel.fu.activity.product.listener;

public abstract class StatisticListener {

    /**
     * 显示到屏幕上
     */
    public abstract void onStatisticShow();

    public void onStatisticClick(){

    }

    /**
     * 从屏幕上消失
     */
    public abstract void onStatisticHide();
}
