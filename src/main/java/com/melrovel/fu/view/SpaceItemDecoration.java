/*
 * Adds fixed gaps between RecyclerView items. In a horizontally scrolling layout, every item gets
 * the gap on its right. Otherwise, every item except the one at position 0 gets it on top.
 */
package com.melrovel.fu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView item 间距设置
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * The value goes into the item offsets unchanged, and those are pixels.
     */
    public SpaceItemDecoration(int dp) {
        this.spacing = dp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager().canScrollHorizontally()) {
            //水平线性布局
            outRect.right = spacing;
        } else if (parent.getChildPosition(view) != 0) {
            //垂直线性布局 第一个不设顶部间距
            outRect.top = spacing;
        }
    }

}
