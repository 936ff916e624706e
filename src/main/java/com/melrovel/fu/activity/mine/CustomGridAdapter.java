/*
 * Lays out a flat list of items as grid rows for a list view: each adapter position is one row, a
 * horizontal LinearLayout with a fixed number of equal-weight cells. Rows are filled once with
 * cells from createCellView and then reused through convertView. bindRow maps each row and column
 * to an item index and hides cells past the end. The row count is cached and recomputed only in
 * the constructor and the two notify methods, so subclasses must call one of those when their data
 * changes.
 */
package com.melrovel.fu.activity.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * @param <T> T 为自定义格子View的每一格item的data的类型
 */
public abstract class CustomGridAdapter<T> extends BaseAdapter {

    private Context context;
    private int count;

    public CustomGridAdapter(Context context) {
        this.context = context;
        // This calls the abstract counts before the subclass constructor body runs, so they must
        // not depend on fields that body sets.
        updateCount();
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * 总共有几个item
     */
    public abstract int getTotalCount();

    /**
     * 每行有几个item
     */
    public abstract int getItemsPerRow();

    /**
     * 获取指定位置item的数据
     */
    public abstract T getRowItem(int position);

    /**
     * 单元格自定义View
     */
    public abstract BaseView createCellView();

    // margin for the list
    public abstract int getOuterMargin();

    // margin for the item in list
    public abstract int getInnerMargin();

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int rowPosition, View convertView, ViewGroup parent) {
        LinearLayout linearLayout;
        if (convertView == null) {
            linearLayout = createRow();
            fillRow(linearLayout, getColumnCount());
        } else {
            // A reused row keeps the cell count it was built with, so bindRow relies on
            // getItemsPerRow returning the same value across calls.
            linearLayout = (LinearLayout) convertView;
        }
        bindRow(rowPosition, linearLayout, getColumnCount());
        return linearLayout;
    }

    /**
     * data发生变化的时候需要手动触发此函数
     */
    @Override
    public void notifyDataSetChanged() {
        updateCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        updateCount();
        super.notifyDataSetInvalidated();
    }

    private void updateCount() {
        // Ceiling division: 7 items at 3 per row give 7/3 = 2, plus 1 for the remainder, so 3
        // rows; 6 items give exactly 2, and 0 items give 0.
        count = getTotalCount() / getColumnCount()
                + (getTotalCount() % getColumnCount() == 0 ? 0 : 1);
    }

    /**
     * 创建每一行。每一行是一个线性布局，每一格布局宽度平均
     */
    private LinearLayout createRow() {
        AbsListView.LayoutParams listViewLayoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(listViewLayoutParams);
        return linearLayout;
    }

    /**
     * 对每一行的item进行数据的展示
     */
    private void bindRow(int rowPosition, LinearLayout linear, int length) {
        for (int i = 0; i < length; i++) {
            // In row 2 of a 3-column grid of 7 items, the positions are 6, 7 and 8, and only 6 is
            // shown.
            int position = rowPosition * length + i;
            BaseView cell = (BaseView) linear.getChildAt(i);
            if (position < getTotalCount()) {
                cell.setVisibility(View.VISIBLE);
                cell.setData(getRowItem(position));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's weighted space, so a short
                // last row keeps the cell widths of full rows.
                cell.setVisibility(View.INVISIBLE);
            }
        }
    }


    private int getColumnCount() {
        // columns count item
        int columns = getItemsPerRow();
        // Zero or negative counts become 1, which also keeps updateCount from dividing by zero.
        return columns <= 0 ? 1 : columns;
    }

    /**
     * fill (columns count) item on RowLinearLayout
     */
    private void fillRow(LinearLayout linear, int length) {
        for (int i = 0; i < length; i++) {
            BaseView cell = createCellView();
            LinearLayout.LayoutParams layoutParams = buildCellParams(cell);

            // With 3 columns, outer 16 and inner 8, the cells get left 16 and right 8, then right
            // 8, then right 16; a single cell gets 16 on both sides.
            if (i == 0) {
                layoutParams.leftMargin = getOuterMarginClamped();
            }
            if (i != length - 1) {
                layoutParams.rightMargin = getInnerMarginClamped();
            }
            if (i == length - 1) {
                layoutParams.rightMargin = getOuterMarginClamped();
            }
            linear.addView(cell, layoutParams);
        }
    }

    private int getOuterMarginClamped() {
        int outMargin = getOuterMargin();
        if (outMargin < 0) {
            outMargin = 0;
        }
        return outMargin;
    }

    private int getInnerMarginClamped() {
        int innerMargin = getInnerMargin();
        if (innerMargin < 0) {
            innerMargin = 0;
        }
        return innerMargin;
    }

    private LinearLayout.LayoutParams buildCellParams(View view) {
        LinearLayout.LayoutParams params;
        ViewGroup.LayoutParams generatedLayoutParam = view.getLayoutParams();

        if (generatedLayoutParam != null && (generatedLayoutParam instanceof LinearLayout.LayoutParams)) {
            params = (LinearLayout.LayoutParams) generatedLayoutParam;
            params.weight = 1.0f;
        } else {
            // Width 0 with weight 1 splits the row's width equally; reused params keep their own
            // width, so weight then shares only the leftover space.
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
        }

        return params;
    }
}
