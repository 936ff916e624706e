/*
 * Draws a circular progress indicator: a full background ring, then a round-capped arc on top of
 * it that sweeps clockwise from the top in proportion to progress over max. Colours, stroke width,
 * max and progress come from XML attributes. setProgress clamps the value, schedules a redraw from
 * any thread and notifies a ProgressListener, which also gets onTimeout when progress reaches max.
 * The centre and radius are recomputed on every draw from the width.
 */
package com.melrovel.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;

/**
 * 环形进度条
 */
public class RingProgressBar extends View {
    /**
     * 环的颜色
     */
    private int ringColor = 0xFFF0F0F0;
    /**
     * 进度环的颜色
     */
    private int arcColor = 0xFFF7A701;
    /**
     * 环的宽度
     */
    private int ringWidth;
    /**
     * 最大进度
     */
    private int max = 100;
    /**
     * 当前进度
     */
    private int progress;

    private float centerX;

    private int radius;

    /**
     * One Paint is shared by the ring and the arc, so each draw step sets its own colour and width
     * before drawing.
     */
    private Paint paint = new Paint();

    private ProgressListener progressListener;

    public RingProgressBar(@NonNull Context context) {
        this(context,null);
    }

    public RingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true); //消除锯齿

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        ringColor = array.getColor(R.styleable.RingProgressBar_ringColor,ringColor);
        arcColor = array.getColor(R.styleable.RingProgressBar_ringProgressColor,arcColor);
        // Falls back to 10 raw pixels, not dp, when the attribute is absent.
        ringWidth = array.getDimensionPixelSize(R.styleable.RingProgressBar_ringWidth, 10);
        max = array.getInteger(R.styleable.RingProgressBar_max, 100);
        // Taken as given: unlike setProgress, nothing here clamps it to 0..max.
        progress = array.getInteger(R.styleable.RingProgressBar_progress, 0);
        array.recycle();
    }

    /**
     * 画进度条
     */
    private void drawProgress(Canvas canvas) {
        // Guards the division below; with max 0 only the background ring is drawn.
        if (max != 0) {
            paint.setStrokeWidth(ringWidth);
            paint.setColor(arcColor);
            RectF oval = new RectF(centerX - radius, getHeight() / 2 - radius, centerX + radius, getHeight() / 2 + radius);
            // 按进度画圆环
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Starts at -90 degrees (twelve o'clock) and sweeps clockwise. The sweep uses integer
            // arithmetic, so the remainder is dropped: progress 25 of max 100 gives 360*25/100 =
            // 90 degrees, and progress 1 of max 7 gives 51.
            canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
        }
    }

    /**
     * 画环
     */
    private void drawRing(Canvas canvas) {
        paint.setColor(ringColor);
        paint.setStrokeWidth(ringWidth);
        // 画圆圈，即环
        canvas.drawCircle(centerX, getHeight() / 2, radius, paint);
    }

    public int getArcColor() {
        return arcColor;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = getWidth() / 2;
        // Example: width 300 and ringWidth 10 give centerX 150 and radius 145, so the 10 px stroke
        // spans 140..150 from the centre and just fits the width. Height plays no part in the
        // radius.
        radius = (int) (centerX - ringWidth / 2);

        /**
         * 画最外层的环并设置颜色
         */
        drawRing(canvas);

        /**
         * 画进度圆环
         */
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defaultSize = DensityUtil.dpToPx(getContext(), 100);

        // wrap_content (AT_MOST) yields a 100 dp default on that axis; an EXACTLY or UNSPECIFIED
        // spec uses its size as given.
        setMeasuredDimension(mWidthMode == MeasureSpec.AT_MOST ? defaultSize : mWidthSize, mHeightMode == MeasureSpec.AT_MOST ? defaultSize : mHeightSize);
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
    }

    public void setMax(int max) {
        // No check against progress and no redraw is requested; the new value is used from the
        // next draw and the next setProgress.
        this.max = max;
    }

    /**
     * 监听进度改变
     */
    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 设置当前进度，超出范围时取边界值
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            // postInvalidate lets callers on non-UI threads use this, and synchronized serialises
            // concurrent callers.
            postInvalidate();
        }

        if (this.progressListener != null) {
            // Runs on the caller's thread with the clamped value; onTimeout follows whenever that
            // value equals max, including repeated calls at max.
            progressListener.onProgress(this.progress);
            if (progress == max) {
                progressListener.onTimeout();
            }
        }
    }

}
