/*
 * Gives each grid item a right gap of dividerWidth and a bottom gap of dividerHeight, and paints
 * those gaps white. Items in the last row get no bottom gap. getItemOffsets reserves the space,
 * and onDraw fills it by drawing, for each visible child, one strip below it and one to its right.
 * Rows are counted with the GridLayoutManager span count; with any other layout manager, every
 * item is treated as being in the last row.
 */
package com.melrovel.design.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth, dividerHeight;
    private Paint paint;

    public GridDividerItemDecoration(Context context, int dividerWidth, int dividerHeight) {
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        paint = new Paint();
        paint.setColor(0xffffffff);
    }

    /**
     * Returns -1 when the layout manager is not a GridLayoutManager, and isLastRow then skips the
     * row math.
     */
    private int getSpanCount(RecyclerView parent) {
        //得到RecyclerView中列的数量
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    // 绘制分隔线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // 获取child数量
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The extra dividerWidth stretches the strip under the right gap, so the corner where
            // both gaps meet is painted as well.
            int right = child.getRight() + params.rightMargin + dividerWidth;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = child.getBottom() + params.bottomMargin + dividerHeight;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = child.getRight() + params.rightMargin + dividerWidth;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    //设置矩形偏移
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int bottom = dividerHeight;
        // For example, 10 items in 3 columns make 4 rows. Position 8 is in row 3 and keeps its
        // bottom gap, while position 9 is in row 4 and gets none.
        if (isLastRow(parent.getChildLayoutPosition(view), parent)) {
            bottom = 0;
        }
        outRect.set(0, 0, dividerWidth, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }


    /**
     * Rows count from 1 and round up: pos is in row ceil((pos + 1) / spanCount), and the grid has
     * ceil(itemCount / spanCount) rows. Any position in the final row returns true, even when that
     * row is only partly filled.
     */
    private boolean isLastRow(int pos, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            //总项数
            int total_number = parent.getAdapter().getItemCount();
            // 总行数
            int total_row = (int) Math.ceil(total_number * 1.0 / spanCount);
            // 当前行
            int current_row = (int) Math.ceil((pos + 1) * 1.0 / spanCount);
            if (current_row < total_row) {
                return false;
            }
        }
        return true;
    }
}
