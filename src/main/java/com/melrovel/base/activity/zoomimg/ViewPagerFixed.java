/*
 * ViewPager whose paging can be switched off with setNoScroll. While it is off, the pager neither
 * intercepts nor handles touches. While it is on, touches go to ViewPager, and an
 * IllegalArgumentException from it is treated as an unhandled event.
 */
package com.melrovel.base.activity.zoomimg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {
    private boolean noScroll = false;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.noScroll) {
            // Lets ancestors intercept again, so the gesture can go to them while paging is off.
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        } else {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

    }

    /**
     * The flag is read on every touch event, so the change applies from the next event.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
