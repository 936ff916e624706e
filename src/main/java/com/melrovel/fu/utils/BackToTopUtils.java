package com.melrovel.fu.utils;

import android.widget.AbsListView;

/**
 * 列表回到顶部：离顶部较远时先跳到附近再平滑滚动，避免长时间滚动
 */
public class BackToTopUtils {

    /** 超过此项数时先直接跳到此位置再平滑滚动 */
    private static final int JUMP_THRESHOLD = 10;

    private static final BackToTopUtils INSTANCE = new BackToTopUtils();

    private BackToTopUtils() {
    }

    public static BackToTopUtils getInstance() {
        return INSTANCE;
    }

    public void scrollToTop(AbsListView listView) {
        if (listView == null) {
            return;
        }
        if (listView.getFirstVisiblePosition() > JUMP_THRESHOLD) {
            listView.setSelection(JUMP_THRESHOLD);
        }
        listView.smoothScrollToPosition(0);
    }
}
