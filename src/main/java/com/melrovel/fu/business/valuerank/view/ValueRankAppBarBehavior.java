/*
 * AppBarLayout behavior that reports vertical offset changes to registered listeners, together
 * with whether a finger is down. Both touch hooks track the touching flag from DOWN and UP/CANCEL
 * events, and on release they send a zero delta with touching false. setTopAndBottomOffset sends
 * the difference between the new and the current offset before delegating, so listeners see every
 * movement, whether it is touch-driven or not.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melrovel.fu.view.pullRecycleView.CustomBehavior;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

/**
 * @Description: 价值榜header behavior实现类
 */
public class ValueRankAppBarBehavior extends CustomBehavior {

    public interface OnScrollYListener {
        void onScrollYChanged(int scrollY, boolean isTouching);
    }

    private boolean touching = false;
    /**
     * Duplicates are rejected through contains, so adding the same listener twice still yields one
     * callback per change.
     */
    private ArrayList<OnScrollYListener> scrollListeners = new ArrayList<>();

    public ValueRankAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollYListener(OnScrollYListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A zero delta with touching false signals listeners that the gesture has ended.
            dispatchScrollY(0, false);
        }

        return super.onTouchEvent(parent, abl, ev);
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        // The delta is computed before super stores the new offset; going from 0 to -40 reports
        // -40, whereas reading the offset after super would give 0.
        dispatchScrollY(offset - getTopAndBottomOffset(), touching);

        return super.setTopAndBottomOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Same release handling as onTouchEvent, so the end signal is sent whichever hook sees
            // the UP or CANCEL event.
            dispatchScrollY(0, false);
        }

        return super.onInterceptTouchEvent(parent, abl, ev);
    }

    private void dispatchScrollY(int scrollY, boolean touching) {
        for (OnScrollYListener listener : scrollListeners) {
            listener.onScrollYChanged(scrollY, touching);
        }
    }
}
