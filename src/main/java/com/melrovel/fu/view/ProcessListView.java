/*
 * Lays out a row of ArrowMarkView steps that together span the screen width, and marks both the
 * selected step and the one just before it. setItems stores the list and the index, then rebuilds
 * every child from scratch, so repeated calls replace the row rather than append to it.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class ProcessListView extends LinearLayout {
    private List<String> items;

    private int selectedIndex; // 0开始

    public ProcessListView(Context context) {
        this(context, null);
    }

    public ProcessListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<String> items, int selected) {
        // A null or empty list is ignored and the current children stay; this also keeps
        // rebuildItems from dividing by zero.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        this.selectedIndex = selected;
        rebuildItems();
    }

    private void rebuildItems() {
        removeAllViews();
        int count = items.size();
        int rightMargin = BYSystemHelper.dp2px(getContext(), 9.6f);
        int width = BYScreenHelper.getScreenWidth(getContext());
        // The gap is folded into the width of every item except the last. E.g. screen 1080 px,
        // rightMargin 29 px, 3 items: last = (1080 − 58) / 3 = 340 and the others are 369,
        // totalling 1078, with the remainder lost to integer division.
        int lastItemWidth = (width - rightMargin * (count - 1)) / count;
        int normalItemWidth = lastItemWidth + rightMargin;
        for (int i = 0; i < count; i++) {
            ArrowMarkView arrowMarkView = new ArrowMarkView(getContext());
            addView(arrowMarkView);
            // The cast holds because addView without params gives the child LinearLayout's default
            // LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowMarkView.getLayoutParams();
            boolean isLastItem = i == count - 1;
            if (isLastItem) {
                layoutParams.width = lastItemWidth;
            } else {
                layoutParams.width = normalItemWidth;
            }
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            arrowMarkView.setLayoutParams(layoutParams);
            arrowMarkView.setText(items.get(i));
            // Per-item flags: whether the item is last, whether it is at the selected index, and
            // whether it sits just before the selected one.
            arrowMarkView.setState(isLastItem, i == selectedIndex, i == selectedIndex - 1);
        }
    }
}
