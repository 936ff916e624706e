package com.melrovel.fu.utils;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * 计算列表总滚动距离的滚动监听：记下已显示过的各项高度，first可见项之前的高度之和加上first项被卷去的部分
 */
public abstract class OnScrollYListener implements AbsListView.OnScrollListener {

    private final AbsListView listView;
    private final SparseIntArray itemHeights = new SparseIntArray();

    public OnScrollYListener(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * 列表滚动后的总偏移（像素）
     */
    protected abstract void onScrollY(int scrollY);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            itemHeights.put(firstVisibleItem + i, listView.getChildAt(i).getHeight());
        }
        int scrollY = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            scrollY += itemHeights.get(i);
        }
        View first = listView.getChildAt(0);
        scrollY -= first.getTop();
        onScrollY(scrollY);
    }
}
