/*
 * List view that caps its height at fixItemCount rows: with more items, it uses that many times
 * the first row's measured height, and otherwise it wraps its content. The height is recomputed
 * when the adapter or the count changes, and, through a DataSetObserver, whenever the adapter's
 * data changes.
 */
package com.melrovel.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.melrovel.ui.xlist.XListView;

/**
 * 用于具有固定item数量的ListView
 *
 */

public class FixItemListView extends XListView{
    private int fixItemCount;

    private ListAdapter observedAdapter;

    private final DataSetObserver fixItemObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHeight();
        }
    };

    public FixItemListView(Context context) {
        super(context);
    }

    public FixItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves with the adapter, so a replaced adapter no longer triggers height
        // updates.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(fixItemObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(fixItemObserver);
        }
        super.setAdapter(adapter);
        updateHeight();
    }

    private void updateHeight() {
        final ListAdapter listAdapter = this.getAdapter();
        // A count of 0 turns the cap off, leaving the layout params as they were last set.
        if(listAdapter == null || fixItemCount == 0 || listAdapter.getCount() == 0) {
            return;
        }
        View singleItemView = listAdapter.getView(0,null,this);
        // measure(0, 0) passes UNSPECIFIED for both sides, giving the row its natural height, and
        // all rows are taken to match the first. For example, rows of 120 px, a count of 3 and 10
        // items give 360 px.
        singleItemView.measure(0, 0);
        int singleViewHeight = singleItemView.getMeasuredHeight();
        int listItemCount = listAdapter.getCount();
        // The parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.getLayoutParams();
        if(listItemCount <= fixItemCount) {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = singleViewHeight * fixItemCount;
        }
        this.setLayoutParams(layoutParams);
    }

    public void setFixItemCount(int fixItemCount) {
        this.fixItemCount = fixItemCount;
        updateHeight();
    }
}
