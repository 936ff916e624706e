package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 竖直的SeekBar：底部为0，顶部为最大值
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);

        /** 双击时回调，如试戴页把旋转放回中立位置 */
        void onSeekBarEvent();
    }

    private OnSeekBarChangeListener changeListener;
    private boolean fromTouch;
    private long lastDownTime;
    /** 双击后本次手势不再跟随手指改变进度 */
    private boolean resetGesture;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        int old = getProgress();
        super.setProgress(progress);
        // The thumb position depends on the swapped size, so it is recomputed here.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (changeListener != null && getProgress() != old) {
            changeListener.onProgressChanged(this, getProgress(), fromTouch);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                resetGesture = event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout();
                lastDownTime = event.getEventTime();
                if (resetGesture && changeListener != null) {
                    changeListener.onSeekBarEvent();
                } else {
                    updateFromTouch(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!resetGesture) {
                    updateFromTouch(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!resetGesture) {
                    updateFromTouch(event);
                }
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateFromTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        if (available <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        int progress = Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / available)));
        fromTouch = true;
        setProgress(progress);
        fromTouch = false;
    }
}
