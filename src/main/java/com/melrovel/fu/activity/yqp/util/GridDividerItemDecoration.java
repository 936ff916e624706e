/*
 * Draws the gaps between cells of a grid RecyclerView, reserving space to the right of every item
 * and below each item except those in the last row, then painting those gaps white. getItemOffsets
 * asks isLastRow, which uses the GridLayoutManager span count and the adapter's item count, to
 * decide the bottom gap. onDraw calls drawHorizontal and then drawVertical, each filling one
 * rectangle per attached child from its bounds plus layout margins.
 */
package com.melrovel.fu.activity.yqp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth ; //分割线宽
    private int dividerHeight;//分割线高
    /**
     * Opaque white, fixed in the constructor; the Context argument does not change it.
     */
    private Paint paint ;

    public GridDividerItemDecoration(Context context, int dividerWidth, int dividerHeight) {
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        paint = new Paint() ;
        paint.setColor(0xFFFFFFFF);
    }
    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is not a GridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
    /**
     * 绘制水平线
     */
    public void drawHorizontal(Canvas c, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount() ;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The horizontal strip is widened by dividerWidth so it also covers the corner where
            // it meets the vertical gap.
            final int right = child.getRight() + params.rightMargin + dividerWidth;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            c.drawRect(left,top,right,bottom,paint);
        }
    }
    /**
     * 绘制垂直线
     */
    public void drawVertical(Canvas c, RecyclerView recyclerView) {
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin ;
            // Starts at the child's right edge plus margin and spans dividerWidth, matching the
            // right offset set in getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            c.drawRect(left,top,right,bottom, paint);
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int dividerWidth = this.dividerWidth;
        int dividerHeight = this.dividerHeight ;
        //画垂直线时留出来的位置
        int right = dividerWidth;
        //画水平线时留出来的位置
        int bottom = dividerHeight;
        //获取item的位置
        int itemPosition = parent.getChildLayoutPosition(view);
        // Items in the last row get no bottom gap; every item, last column included, keeps a right
        // gap.
        if (isLastRow(itemPosition, parent)) {
            bottom = 0;
        }
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the strips sit underneath the items.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
    /**
     * 是否是最后一行
     */
    private boolean isLastRow(int position, RecyclerView parent) {
        int spanCount = getSpanCount(parent); //获取列数
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Example: 7 items and 3 spans give rowCount ceil(7/3)=3; position 6 gives row
            // ceil(7/3)=3 and counts as last row, position 5 gives ceil(6/3)=2 and does not.
            int childCount = parent.getAdapter().getItemCount(); //获取到子View的数量
            int rowCount = (int) Math.ceil(childCount / (double) spanCount);
            int positionRow = (int) Math.ceil((position + 1) / (double) spanCount);
            if (positionRow < rowCount) {
                return false;
            }
        }
        // Also returned for any non-grid layout manager, which removes the bottom gap for every
        // item there.
        return true;
    }
}
