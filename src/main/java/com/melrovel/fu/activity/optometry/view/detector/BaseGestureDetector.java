/*
 * Tracks one touch gesture across a stream of MotionEvents. onTouchEvent sends each event to
 * onStart until a subclass sets inProgress, and after that to onInProgress. Subclasses keep a copy
 * of the first event in downEvent and call updateStateByEvent, which copies the latest event into
 * currentEvent and recomputes the finger focus. reset recycles both copies and ends the gesture,
 * so the next event goes back to onStart.
 */
package com.melrovel.fu.activity.optometry.view.detector;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 手势检测器基础类，
 * 实现多指时的手势检测
 */
public abstract class BaseGestureDetector {

    protected final Context context;

    // 当前手势是否正在进行
    protected boolean inProgress;

    // 按下时的点
    protected MotionEvent downEvent;
    // 当前位置的点
    protected MotionEvent currentEvent;

    // 两次位置变化的时间差
    protected long timeDelta;

    // 手指焦点坐标
    protected float focusX;
    protected float focusY;

    // 之前手指压力
    protected float previousPressure;
    // 当前手指压力
    protected float currentPressure;

    /**
     * 构造方法，传入上下文对象
     **/
    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * 清空手势检测器，进行下一轮检测
     **/
    protected void reset() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }

        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }

        inProgress = false;
    }

    /**
     * 手指开始点击
     **/
    protected abstract void onStart(int action, MotionEvent event);

    /**
     * 手势进行中的事件处理
     **/
    protected abstract void onInProgress(int action, MotionEvent event);

    /**
     * view 触摸事件的回调，开始或结束当前 detector
     **/
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so the switch statements in subclasses can
        // compare against the plain action constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (!inProgress) {
            onStart(action, event);
        } else {
            onInProgress(action, event);
        }

        // Returns true for every event, whatever the subclass did with it.
        return true;
    }

    /**
     * 根据 event 更新 detector 当前的状态
     **/
    protected void updateStateByEvent(MotionEvent event) {

        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }

        this.currentEvent = MotionEvent.obtain(event);

        final MotionEvent cur = this.currentEvent;

        final boolean pointerUp = event.getActionMasked() == MotionEvent.ACTION_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // 当前焦点坐标
        float sumX = 0, sumY = 0;
        // The focus is the mean of the pointer positions: fingers at (100, 200) and (300, 400)
        // give a focus of (200, 300).
        final int count = event.getPointerCount();
        final int div = pointerUp ? count - 1 : count;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        focusX = sumX / div;
        focusY = sumY / div;

        // 压力
        previousPressure = cur.getPressure(cur.getActionIndex());
        if (cur != null) {
            timeDelta = event.getEventTime() - cur.getEventTime();
            currentPressure = event.getPressure(event.getActionIndex());
        }
    }

}
