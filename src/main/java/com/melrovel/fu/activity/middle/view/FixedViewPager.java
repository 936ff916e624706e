/*
 * Provides a ViewPager whose swiping can be switched off. After setScanScroll(false), both touch
 * methods return false without running ViewPager's own handling, so the pager neither steals drags
 * from its children nor consumes them. Pages can then change only from code.
 */
package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes normally until it is told otherwise.
     */
    private boolean scanScrollEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScanScroll(boolean enabled) {
        scanScrollEnabled = enabled;
    }

    public FixedViewPager(@NonNull Context context) {
        super(context);
    }

    public FixedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
