/*
 * LinearLayout that blocks its children from taking focus from the moment a layout is requested
 * until that layout pass finishes, after which descendants may take focus again.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoFocusOnLayoutLinearLayout extends LinearLayout {

    public NoFocusOnLayoutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void requestLayout() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.requestLayout();
    }
}
