/*
 * Base class for two-finger detectors. On each state update it stores the vector from pointer 0 to
 * pointer 1, both for the reference downEvent and for the latest event, so subclasses can compare
 * the two.
 */
package com.melrovel.fu.activity.optometry.view.detector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 双手指手势检测器基类
 */
public abstract class TwoFingerGestureDetector extends BaseGestureDetector {

    private final float edgeSlop;

    private float currAngle;
    private float prevAngle;

    protected float currVectorX;
    protected float currVectorY;

    protected float prevVectorX;
    protected float prevVectorY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        // Edge slop taken from the system configuration, already scaled to pixels for this
        // display.
        edgeSlop = config.getScaledEdgeSlop();
    }

    /**
     * 手指开始点击
     **/
    @Override
    protected abstract void onStart(int action, MotionEvent event);

    @Override
    protected abstract void onInProgress(int action, MotionEvent event);

    /**
     * 根据 event 更新 detector 当前的状态
     **/
    @Override
    protected void updateStateByEvent(MotionEvent event) {
        super.updateStateByEvent(event);

        final MotionEvent prev = downEvent;

        prevAngle = -1;
        currAngle = -1;

        // Both events need at least two pointers. Pointers at (0, 0) and (30, 40) give the vector
        // (30, 40).
        prevVectorX = prev.getX(1) - prev.getX(0);
        prevVectorY = prev.getY(1) - prev.getY(0);

        currVectorX = event.getX(1) - event.getX(0);
        currVectorY = event.getY(1) - event.getY(0);
    }
}
