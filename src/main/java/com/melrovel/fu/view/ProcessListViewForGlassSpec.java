/*
 * Builds the same step row as ProcessListView, but from ArrowMarkViewForGlassSpec items, each
 * centred vertically. setItems stores the list and the zero-based selected index and rebuilds all
 * children, so a second call replaces the row.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class ProcessListViewForGlassSpec extends LinearLayout {
    private List<String> items;

    private int selectedIndex; // 0开始

    public ProcessListViewForGlassSpec(Context context) {
        this(context, null);
    }

    public ProcessListViewForGlassSpec(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessListViewForGlassSpec(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<String> items, int selected) {
        // Null or empty input returns before any state changes, which also keeps count from being
        // zero in the width division.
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
        // The last item gets an equal share after subtracting count − 1 gaps, and each other item
        // adds one gap. E.g. with 1080 px, a 29 px gap and 4 items, last = (1080 − 87) / 4 = 248
        // and the rest are 277 each, summing to 1079.
        int lastItemWidth = (width - rightMargin * (count - 1)) / count;
        int normalItemWidth = lastItemWidth + rightMargin;
        for (int i = 0; i < count; i++) {
            ArrowMarkViewForGlassSpec arrowMarkView = new ArrowMarkViewForGlassSpec(getContext());
            addView(arrowMarkView);
            // The cast relies on addView(View) having given the child LinearLayout's default
            // LayoutParams just above.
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
            arrowMarkView.setVerticalGravity(Gravity.CENTER_VERTICAL);
            // The last, selected and just-before-selected flags are set for index i after its text
            // and gravity.
            arrowMarkView.setState(isLastItem, i == selectedIndex, i == selectedIndex - 1);
        }
    }
}
