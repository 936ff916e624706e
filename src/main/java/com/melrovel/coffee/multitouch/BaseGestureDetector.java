/*
 * Keeps a private copy of the latest touch event so subclasses can compare it with the previous
 * one held in mPrevEvent; each update recycles the old copy before storing a new one.
 */
package com.melrovel.coffee.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 捏合缩放手势分析
 *
 */
public abstract class BaseGestureDetector {

    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;

    public BaseGestureDetector(Context context) {
    }

    protected void updateStateByEvent(MotionEvent event){
        final MotionEvent prev = mPrevEvent;

        final MotionEvent currEvent = mCurrEvent;
        // The held copy came from MotionEvent.obtain, so it is recycled before being replaced,
        // otherwise the pooled event would leak on every update.
        if (currEvent != null) {
            currEvent.recycle();
            mCurrEvent = null;
        }

        mCurrEvent = MotionEvent.obtain(event);

        // time and pressure are read but not kept
        event.getEventTime();
        prev.getEventTime();

        event.getPressure(event.getActionIndex());
        prev.getPressure(prev.getActionIndex());

    }
}
