/*
 * Wraps a ViewPager so swiping can be switched off. While scanScroll is false, both touch hooks
 * return false. The pager then neither takes gestures away from its children nor pages on drags.
 * True, the default, keeps normal ViewPager behaviour.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {
    public FixedViewPager(@NonNull Context context) {
        super(context);
    }


    private boolean scanScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScroll){
            return super.onInterceptTouchEvent(ev);
        }

        // Not intercepting leaves the whole gesture to the child views under the finger.
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll){
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public FixedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read on every touch event, so the change applies from the next event. Page changes made in
     * code do not pass through these overrides.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
}
