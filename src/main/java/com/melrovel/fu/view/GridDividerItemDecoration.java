/*
 * Draws a vertical divider at the right of each visible grid item and reserves horizontal space
 * for it. getItemOffsets gives every item a right offset of dividerWidth, except items isRowEnd
 * reports as the last column or as spanning more than one column. onDraw paints the drawable along
 * each child's right edge at the drawable's intrinsic width. Row-end detection only happens with a
 * GridLayoutManager; with any other manager every item gets the offset.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Set from the first single-span position that isRowEnd checks, then kept for the life of the
     * decoration. Columns are taken from the span size lookup, not from it.
     */
    private int firstGridPosition = -1;

    /**
     * Right offset in pixels, filled from the constructor's dividerHeight argument. The painted
     * width comes from the drawable, not from this.
     */
    private int dividerWidth;
    private Drawable divider;

    public GridDividerItemDecoration(Context context, int dividerHeight, Drawable divider) {
        this.dividerWidth = dividerHeight;
        this.divider = divider;

    }

    /**
     * Returns -1 for a non-grid manager; isRowEnd only calls it after confirming a
     * GridLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildLayoutPosition(view);

        // Row-end and multi-span items keep the zero rect left by super, so nothing is reserved at
        // the grid's edge.
        if (!isRowEnd(itemPosition, parent))
            outRect.set(0, 0, dividerWidth, 0);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Paints for every attached child, row ends included; only the reserved offset differs
        // between items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            drawDivider(c, child);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * 在右侧绘制分隔线
     */
    private void drawDivider(Canvas c, View child) {
        Rect rect = new Rect(0, 0, 0, 0);

        // Top and bottom follow each child, so every divider matches its own item's height.
        rect.top = child.getTop();
        rect.bottom = child.getBottom();
        rect.left = child.getRight();
        rect.right = rect.left + divider.getIntrinsicWidth();

        divider.setBounds(rect);
        divider.draw(c);
    }

    /**
     * 是否为最后一列
     */
    private boolean isRowEnd(int itemPosition, RecyclerView parent) {
        boolean isRowEnd = false;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gLayoutManager = (GridLayoutManager) layoutManager;

            // Any item spanning more than one column is treated as a row end at once, before
            // firstGridPosition is touched.
            if (gLayoutManager.getSpanSizeLookup().getSpanSize(itemPosition) > 1)
                return true;
            if (firstGridPosition == -1) {
                firstGridPosition = itemPosition;
            }
            // Example: spanCount 3 with all single-span items gives span indices 0, 1 and 2. The
            // first two get the offset and the third does not.
            int spanCount = getSpanCount(parent);
            // A single-span item is a row end when its span index is the last column.
            if (gLayoutManager.getSpanSizeLookup().getSpanIndex(itemPosition, spanCount) + 1 == spanCount)
                isRowEnd = true;
        }

        return isRowEnd;
    }
}
