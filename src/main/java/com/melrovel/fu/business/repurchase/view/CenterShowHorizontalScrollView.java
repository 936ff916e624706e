/*
 * Horizontal scroller that holds one inner LinearLayout and can smoothly scroll so that a chosen
 * item sits centered. addItemView tags each view with a position, and scrollToView uses that tag
 * as a child index.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melrovel.fu.R;

public class CenterShowHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout linear;
    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        linear.setGravity(Gravity.CENTER_VERTICAL);
        addView(linear,layoutParams);
    }

    /**
     * The tag is used as the child index, so callers must pass the index the view actually lands
     * at, which is the current child count. Example: left 500, width 100, viewport 400 gives 500 -
     * (200 - 50) = 350.
     */
    public void scrollToView(View view) {
        if (view.getTag(R.id.item_position) != null) {
            int position = (int)view.getTag(R.id.item_position);
            View child = linear.getChildAt(position);
            int childWidth = child.getWidth();
            int screenWidth = getWidth();
            int scrollTo = child.getLeft() - (screenWidth / 2 - childWidth / 2);
            // The scroll view clamps the target to its scroll range, so items near the start give
            // negative targets that end at 0.
            this.smoothScrollTo(scrollTo,0);
        }
    }

    public LinearLayout getLinear() {
        return linear;
    }

    public void addItemView(View view,int position) {
        view.setTag(R.id.item_position,position);
        linear.addView(view);
    }
}
