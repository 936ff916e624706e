/*
 * Pair of callbacks invoked when the whole app goes to the background or comes back to the
 * foreground.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.listener;

/**
 * @description: App前后台切换监听器
 */
public interface FrontBackSwitchListener {
    void onBackground();
    void onForeground();
}
