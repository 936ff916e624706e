package com.melrovel.fu.view.pullRecycleView;

/**
 * 下拉刷新、上拉加载更多事件回调
 */

public interface PullListener {
    void onRefresh();
    void onLoadMore();
}
