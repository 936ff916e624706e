/*
 * Adds a freeze switch to the auto-scrolling pager. While scanScroll is true, scheduleNext skips
 * the next automatic advance. The pager also stops intercepting touches and ignores drag moves.
 * While false, the default, everything goes to the superclass. The flag has the opposite sense to
 * FixedViewPager's.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SearchResultImageAutoScrollViewPager extends BYAutoScrollViewPager{
    public SearchResultImageAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void scheduleNext() {
        if (scanScroll){
            // Returning before super.scheduleNext means no next advance is queued while the flag
            // is set.
            return;
        }

        super.scheduleNext();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScroll) {
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only ACTION_MOVE is dropped; down, up and other actions still reach the superclass.
            return false;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Defaults to false, so auto-scrolling and swiping are on until setScanScroll(true).
     */
    private boolean scanScroll;
}
