/*
 * Turns touch events into step-by-step drag offsets of the mean finger position and reports them
 * to an OnMoveGestureListener. A down event resets state and stores a copy as the reference event.
 * The first move asks onMoveBegin whether to start, and later moves compute focusDelta against the
 * reference. When onMove returns true, the current event becomes the new reference, so each delta
 * is measured from the last accepted move. An up or cancel event calls onMoveEnd and then resets.
 */
package com.melrovel.fu.activity.optometry.view.detector;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 多指触摸移动手势检测器
 */
public class MoveGestureDetector extends BaseGestureDetector {

    private PointF currentFocus;
    private PointF previousFocus;

    // 总移动偏移量
    private PointF totalDelta = new PointF();

    // 焦点移动偏移
    private PointF focusDelta = new PointF();

    private final OnMoveGestureListener listener;

    /**
     * 构造方法
     **/
    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 点击事件分发
     **/
    @Override
    protected void onStart(int action, MotionEvent event) {
        switch (action) {
            // 某个手指点击屏幕
            case MotionEvent.ACTION_DOWN:
                reset();
                // downEvent must be set before updateStateByEvent, because the override below
                // reads it as the reference event.
                downEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                updateStateByEvent(event);
                break;
            // 某个手指滑动屏幕
            case MotionEvent.ACTION_MOVE:
                inProgress = listener.onMoveBegin(this);
                break;
        }
    }

    /**
     * 点击事件分发
     **/
    @Override
    protected void onInProgress(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_UP:           // 最后一个手指抬起
            case MotionEvent.ACTION_CANCEL:       // 手势取消
                // onMoveEnd runs before reset so the listener can still read the detector's state.
                listener.onMoveEnd(this);
                reset();
                break;
            case MotionEvent.ACTION_MOVE:         // 有手指滑动事件
                updateStateByEvent(event);
                // 压力比值足够大时才处理本次移动
                if (currentPressure / previousPressure > 0.67f) {
                    if (listener.onMove(this)) {
                        // If onMove returns false, the reference is kept, so the next delta also
                        // covers this move.
                        downEvent.recycle();
                        downEvent = MotionEvent.obtain(event);
                    }
                }
                break;
        }
    }

    /**
     * 计算焦点坐标
     **/
    private PointF calcFocus(MotionEvent event) {
        PointF result = null;
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        result = new PointF(x / count, y / count);
        return result;
    }

    private static final PointF zeroPoint = new PointF();

    /**
     * 根据 event 更新检测器当前的状态
     **/
    @Override
    protected void updateStateByEvent(MotionEvent event) {
        super.updateStateByEvent(event);

        final MotionEvent prev = downEvent;

        currentFocus = calcFocus(event);
        previousFocus = calcFocus(prev);

        // A change in finger count would shift the mean, so the delta is zero in that case.
        // Otherwise a reference focus of (100, 100) and a current focus of (110, 95) give a delta
        // of (10, -5).
        focusDelta = (prev.getPointerCount() != event.getPointerCount()) ?
                zeroPoint :
                new PointF(currentFocus.x - previousFocus.x, currentFocus.y - previousFocus.y);

        totalDelta.x += focusDelta.x;
        totalDelta.y += focusDelta.y;
    }

    /**
     * 手势监听器
     **/
    public interface OnMoveGestureListener {

        public boolean onMoveBegin(MoveGestureDetector detector);

        public boolean onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * 获取本次移动偏移
     **/
    public PointF getFocusDelta() {
        return focusDelta;
    }

}
