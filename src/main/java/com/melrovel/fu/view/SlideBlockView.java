/*
 * Draws a filled background with a sliding colored block on top of it, for a value range set
 * through setRange. setRange stores the range, starts the current value at half the maximum and
 * resets the block width. The next onDraw then computes the block width from the view width, and
 * setProgress moves the block horizontally by scaling the progress into the free track. onLayout
 * keeps both rectangles as tall as the view and the background as wide as it.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * @describe  动态色块
 */
public class SlideBlockView extends View {


    /**
     * Filled with the view's full size in onLayout; only right and bottom are ever changed, so it
     * stays anchored at the origin.
     */
    private Rect backgroundRect = new Rect(0,0,0,0);
    /**
     * Horizontal extent of the colored block; left and right are set by setProgress and
     * updateProgressRect, bottom by onLayout.
     */
    private Rect progressRect = new Rect(0,0,0,0);

    /**
     * -1 means no range has been set yet, and onDraw draws nothing until setRange replaces it.
     */
    private int maxValue = -1;
    private int currentValue = -1;
    /**
     * -1 means the block width must be recomputed from the current view width on the next draw.
     */
    private int progressWidth = -1;
    /**
     * Length passed to setRange, in the same units as maxValue; setProgress uses it to shrink the
     * track the block moves along.
     */
    private int blockSize = 0;

    private Paint paint;

    public SlideBlockView(Context context) {
        this(context, null);
    }

    public SlideBlockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlideBlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Resets progressWidth so that updateProgressRect recomputes the block width at the next draw,
     * when getWidth() is known. The block then starts at the left edge and is half of maxValue
     * wide. For example, with maxValue 100 on a 400 px view, it is 50*400/100 = 200 px.
     */
    public void setRange(int maxValue, int length) {
        this.maxValue = maxValue;
        this.currentValue = maxValue / 2;
        this.blockSize = length;
        progressWidth = -1;
        invalidate();
    }

    /**
     * Zero or negative progress puts the block at the left edge. Otherwise the progress maps to
     * view pixels, then is scaled by half the width over the width minus the block length.
     * Example: width 400, maxValue 100, blockSize 20, progress 50 gives block 200, max 200, width
     * 400-80=320, scale 0.625, left 125 and right 325 with a 200 px block. If the right edge would
     * pass the view, the block is pinned against the right edge.
     */
    public void setProgress(int progress) {
        if (progress <= 0) {
            progressRect.left = 0;
            progressRect.right = progressWidth;
        } else {
            // 按比例把滑块位置映射到色块位置
            int block = progress*getWidth()/maxValue;
            // Integer division happens before the float conversion, so an odd width loses its half
            // pixel here.
            float max = getWidth()/2;
            float width = getWidth() - blockSize*getWidth()/maxValue;
            // A block length at or above maxValue would make the divisor zero or negative; falling
            // back to half the width makes the scale 1.
            if (width <= 0) {
                width = max;
            }
            float scale = max/width;
            progressRect.left = Math.round(block *scale);
            progressRect.right = progressRect.left + progressWidth;
            if (progressRect.right >getWidth()) {
                progressRect.right = getWidth();
                progressRect.left = progressRect.right - progressWidth;
            }
        }
        invalidate();
    }

    /**
     * Runs only while progressWidth is -1, so the width is computed once per setRange and later
     * setProgress calls keep it.
     */
    private void updateProgressRect() {
        if (progressWidth == -1) {
            progressWidth = currentValue*getWidth()/maxValue;
            progressRect.left = 0;
            progressRect.right = progressWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setRange has been called, because both fields start at -1.
        if (maxValue == -1 || currentValue == -1) {
            return;
        }
        paint.setColor(0xfff4f4f4);
        canvas.drawRect(backgroundRect, paint);
        paint.setColor(0xff784cfa);
        // Must run before the block is drawn, since the first draw after setRange is where
        // progressRect gets its width.
        updateProgressRect();
        canvas.drawRect(progressRect, paint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        backgroundRect.right = getWidth();
        backgroundRect.bottom = getHeight();
        progressRect.bottom = getHeight();
    }




}
