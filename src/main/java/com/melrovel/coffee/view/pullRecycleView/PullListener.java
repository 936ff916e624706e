/*
 * Callback pair for pull-to-refresh: onPull while pulling, onRefresh for refreshing.
 */
package com.melrovel.coffee.view.pullRecycleView;

/**
 * 下拉刷新事件回调
 */

public interface PullListener {
    void onPull();
    void onRefresh();
}
