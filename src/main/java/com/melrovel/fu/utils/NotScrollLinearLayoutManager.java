package com.melrovel.fu.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 不滚动的网格布局管理器：内容全部展开，用于嵌在可滚动页面中的列表
 */
public class NotScrollLinearLayoutManager extends GridLayoutManager {

    public NotScrollLinearLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
