/*
 * Auto-scrolling pager that can be frozen. While scrollLocked is true it skips scheduling the next
 * automatic page, declines to intercept touches and ignores drag moves. Touch events other than
 * moves still reach the superclass.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrovel.design.view.BYAutoScrollViewPager;

/**
 * 可锁定滚动的BYAutoScrollViewPager
 */
public class SearchResultImageAutoScrollViewPager extends BYAutoScrollViewPager {

    private boolean scrollLocked;

    public SearchResultImageAutoScrollViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }

    @Override
    public void scheduleNext() {
        // A locked pager schedules nothing. Unlocking does not reschedule here, so auto-scroll
        // restarts only on the next call to scheduleNext.
        if(scrollLocked) return;
        super.scheduleNext();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves the gesture to the child views.
        if(scrollLocked) return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is dropped, so down and up events still reach the pager while dragging
        // is blocked.
        if(scrollLocked && event.getAction() == MotionEvent.ACTION_MOVE) return false;
        return super.onTouchEvent(event);
    }

}
