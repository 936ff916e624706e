/*
 * Item decoration for a StaggeredGridLayoutManager that spreads inner gaps and outer edge margins
 * over the spans. Every span gets the same total cross-axis offset, and neighbouring spans add up
 * to the configured gap. getItemOffsets refreshes spanCount and itemCount on each call and hands
 * off to the vertical or horizontal path. Both paths split the cross-axis offset through mutually
 * recursive helpers that end at an outer span, and give the first and last rows their own edge
 * spacing. Other layout managers get no offsets.
 */
package com.melrovel.fu.business.friends.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Set on each getItemOffsets call before any helper reads it.
     */
    protected int spanCount;
    protected int itemCount;


    private int horizontalSpacing;
    private int verticalSpacing;
    // 上下左右边距
    private int rightEdgeSpacing;
    private int leftEdgeSpacing;
    private int topEdgeSpacing;
    private int bottomEdgeSpacing;

    public StaggeredSpaceDecoration(int horizontalSpacing, int verticalSpacing, int rightEdgeSpacing, int leftEdgeSpacing, int topEdgeSpacing, int bottomEdgeSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.rightEdgeSpacing = rightEdgeSpacing;
        this.leftEdgeSpacing = leftEdgeSpacing;
        this.topEdgeSpacing = topEdgeSpacing;
        this.bottomEdgeSpacing = bottomEdgeSpacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (null != layoutManager && layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            spanCount = staggeredGridLayoutManager.getSpanCount();
            // Requires an attached adapter; itemCount feeds isLastRow.
            itemCount = parent.getAdapter().getItemCount();

            // 垂直方向摆放
            if (staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                applyVerticalOffsets(outRect, view, parent);
            }
            // 水平方向摆放
            else {
                applyHorizontalOffsets(outRect, view, parent);
            }
        }
    }

    private void applyVerticalOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);

        // 每列分摊的左右边距总和
        int averageWidth = (int) ((horizontalSpacing * (spanCount - 1) + rightEdgeSpacing + leftEdgeSpacing) * 1.0f / spanCount);
        // 每列左右边距
        int columnLeftOffset = getLeftOffset(spanIndex, averageWidth);
        // averageWidth is each span's equal share of all gaps plus both edges, truncated to int.
        // With 2 spans, gap 10 and both edges 20 it is 25: span 0 gets 20 left and 25 - 20 = 5
        // right, and span 1 gets 25 - 20 = 5 left and 20 right. The two inner sides then add up to
        // the gap of 10.
        int columnRightOffset = getRightOffset(spanIndex, averageWidth);
        outRect.left = columnLeftOffset;
        outRect.right = columnRightOffset;

        // 上下边距
        outRect.top = verticalSpacing / 2;
        // Both halves use integer division, so an odd spacing such as 9 leaves 4 + 4 = 8 pixels
        // between rows.
        outRect.bottom = verticalSpacing / 2;

        // 第一行，上边设置topEdgeSpacing
        if (isFirstRow(position, spanIndex)) {
            outRect.top = topEdgeSpacing;
        }

        // 最后一行，下边设置bottomEdgeSpacing
        if (isLastRow(position)) {
            outRect.bottom = bottomEdgeSpacing;
        }
    }

    private void applyHorizontalOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);

        // 每行分摊的上下边距总和
        int averageHeight = (int) ((verticalSpacing * (spanCount - 1) + topEdgeSpacing + bottomEdgeSpacing) * 1.0f / spanCount);
        // Same split as the vertical path, with spans stacked top to bottom and using
        // verticalSpacing and the top and bottom edges.
        int rowTopOffset = getTopOffset(spanIndex, averageHeight);
        int rowBottomOffset = getBottomOffset(spanIndex, averageHeight);
        outRect.top = rowTopOffset;
        outRect.bottom = rowBottomOffset;

        // 左右边距
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;

        // 第一列，左边设置rightEdgeSpacing
        if (isFirstRow(position, spanIndex)) {
            // First positions take rightEdgeSpacing on the left and last positions take
            // leftEdgeSpacing on the right, matching how getLeftOffset and getRightOffset use
            // these two fields.
            outRect.left = rightEdgeSpacing;
        }

        // 最后一列，右边设置leftEdgeSpacing
        if (isLastRow(position)) {
            outRect.right = leftEdgeSpacing;
        }
    }

    /**
     * Goes by adapter position only: the first spanCount positions count as the first row.
     */
    private boolean isFirstRow(int position, int spanIndex) {
        return position < spanCount;
    }

    /**
     * The last spanCount adapter positions count as the last row, e.g. positions 8 and 9 of 10
     * items with 2 spans.
     */
    private boolean isLastRow(int position) {
        return position >= (itemCount - spanCount);
    }

    // 当前位置为spanIndex的item，左边边距
    private int getLeftOffset(int spanIndex, int averageWidth) {
        // 第一列，left边距设置rightEdgeSpacing
        if (spanIndex == 0) {
            return rightEdgeSpacing;
        }
        // 右半部分列，left边距=averageWidth-自身列右边（spanIndex,averageWidth）
        else if (spanIndex >= spanCount / 2) {
            // A right-half span derives its left side from its own right side, which recurses
            // toward the last span and ends at leftEdgeSpacing.
            return averageWidth - getRightOffset(spanIndex, averageWidth);
        }
        // 左半部分列，与前一列右边距匹配（spanIndex-1,averageWidth）
        else {
            // A left-half span makes the gap to the previous span add up to horizontalSpacing; the
            // recursion ends at span 0.
            return horizontalSpacing - getRightOffset(spanIndex - 1, averageWidth);
        }
    }

    // 当前位置为spanIndex的item，右边边距
    private int getRightOffset(int spanIndex, int averageWidth) {
        // 最后一列，右边距设置leftEdgeSpacing
        if (spanIndex == spanCount - 1) {
            // With a single span, index 0 is also the last, so it takes rightEdgeSpacing on the
            // left and leftEdgeSpacing on the right.
            return leftEdgeSpacing;
        }
        // 右半部分列，与后一列左边距匹配（spanIndex+1,averageWidth）
        else if (spanIndex >= spanCount / 2) {
            return horizontalSpacing - getLeftOffset(spanIndex + 1, averageWidth);
        }
        // 左半部分列，等于averageWidth-自身列左边（spanIndex,averageWidth）
        else {
            return averageWidth - getLeftOffset(spanIndex, averageWidth);
        }
    }


    // 当前位置为spanIndex的item，上边边距
    private int getTopOffset(int spanIndex, int averageHeight) {
        // 第一行，上边距设置topEdgeSpacing
        if (spanIndex == 0) {
            return topEdgeSpacing;
        }
        // 下半部分行，等于averageHeight-自身行下边（spanIndex,averageHeight）
        else if (spanIndex >= spanCount / 2) {
            return averageHeight - getBottomOffset(spanIndex, averageHeight);
        }
        // 上半部分行，与前一行下边距匹配（spanIndex-1,averageHeight）
        else {
            return verticalSpacing - getBottomOffset(spanIndex - 1, averageHeight);
        }
    }

    // 当前位置为spanIndex的item，下边边距
    private int getBottomOffset(int spanIndex, int averageHeight) {
        // 最后一行，下边距设置bottomEdgeSpacing
        if (spanIndex == spanCount - 1) {
            return bottomEdgeSpacing;
        }
        // 下半部分行，与后一行上边距匹配（spanIndex+1,averageHeight）
        else if (spanIndex >= spanCount / 2) {
            return verticalSpacing - getTopOffset(spanIndex + 1, averageHeight);
        }
        // 上半部分行，等于averageHeight-自身行上边（spanIndex,averageHeight）
        else {
            return averageHeight - getTopOffset(spanIndex, averageHeight);
        }
    }
}
