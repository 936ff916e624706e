package com.melrovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout for a group of rows: when every child is hidden the group takes no space, so
 * its padding and background disappear with its rows. Children ask it to lay out again when
 * their visibility changes.
 */
public class GroupLinearLayout extends LinearLayout {

    public GroupLinearLayout(Context context) {
        super(context);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasVisibleChild() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && !hasVisibleChild()) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
