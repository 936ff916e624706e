/*
 * Frame layout that drops rapid repeat touches and pins its first child's bounds.
 * dispatchTouchEvent compares each touch-down with the last accepted one, and onLayout records its
 * size on the first pass and reuses it on every later pass.
 */
package com.melrovel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Ignores touch-downs within 300 ms of the previous one and keeps the first child at its initial bounds.
 */
public class FixLayout extends FrameLayout {
    private long lastClickTime = -1;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean firstLayout = true;

    public FixLayout(Context context) {
        super(context);
    }

    public FixLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public FixLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only accepted downs update lastClickTime, and the initial -1 lets the first one
            // through. For example, downs at 0, 250 and 400 ms accept the first, reject the second
            // and accept the third. Returning false on a down leaves this layout out of the rest
            // of that gesture.
            if(System.currentTimeMillis() - lastClickTime < 300) {
                return false;
            }
            lastClickTime = System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(firstLayout) {
            left = 0;
            top = 0;
            // Only the size is kept, relative to this layout, so a later resize leaves the child's
            // bounds unchanged.
            right = r - l;
            bottom = b - t;
            firstLayout = false;
        }
        // super.onLayout is not called, so only the first child receives a layout pass here.
        if(getChildCount() >0) {
            getChildAt(0).layout(left,top,right,bottom);
        }
    }
}
