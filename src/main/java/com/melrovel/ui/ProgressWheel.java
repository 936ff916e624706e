package com.melrovel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的圆弧加载指示
 */
public class ProgressWheel extends View {

    /** Degrees per second. */
    private static final float SPIN_SPEED = 270f;
    private static final float ARC_LENGTH = 90f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private boolean spinning = false;
    private float angle = 0f;
    private long lastTime = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.GRAY);
        barPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void spin() {
        spinning = true;
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = barPaint.getStrokeWidth();
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        circleBounds.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        angle = (angle + SPIN_SPEED * (now - lastTime) / 1000f) % 360f;
        lastTime = now;
        canvas.drawArc(circleBounds, angle - 90, ARC_LENGTH, false, barPaint);
        postInvalidateOnAnimation();
    }
}
