/*
 * Loading indicator that draws three rounded vertical bars (left, centre and right),
 * bottom-aligned and centred horizontally. Each randomizeBars call picks new heights for all three
 * bars from a precomputed list and schedules a redraw, so repeated calls animate the bars. Until
 * the first call, the bars keep fixed starting heights.
 */
package com.melrovel.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;


public class RectangleProgressBar extends View {
    /**
     * Bar heights in pixels; onDraw grows each bar upward from the bottom edge.
     */
    private int leftBarHeight, centerBarHeight, rightBarHeight;
    private int barWidth;
    private Paint paint;
    /**
     * Candidate bar heights in pixels, largest first, built once by initHeights.
     */
    private List<Integer> heights;
    private Random random = new Random();

    public RectangleProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public RectangleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xfff7a701);
        barWidth = DensityUtil.dpToPx(context, 3);
        initHeights();
    }

    private void initHeights() {
        // These starting heights are raw pixels, not dp, and they show until the first
        // randomizeBars call.
        leftBarHeight = 20;
        centerBarHeight = 50;
        rightBarHeight = 30;
        heights = new ArrayList<>();
        int minHeight = 20;
        // The list runs from 20dp down to no lower than 6dp, stepping by 5 pixels. Example at
        // density 2: 40, 35, 30, 25, 20, 15; the next value, 10, is below 12 and ends the loop.
        int maxHeight = DensityUtil.dpToPx(getContext(), minHeight);
        int paceHeight = 5;
        int abortHeight = DensityUtil.dpToPx(getContext(), 6);
        for (int i = maxHeight; i >= abortHeight; i -= paceHeight) {
            heights.add(i);
        }
    }

    /**
     * Synchronized and ending in postInvalidate, which may be called from a non-UI thread. Each
     * bar is picked independently, so two bars can get the same height.
     */
    public synchronized void randomizeBars() {
        if (heights == null || heights.size() == 0)
            return;
        centerBarHeight = heights.get(random.nextInt(heights.size()));
        leftBarHeight = heights.get(random.nextInt(heights.size()));
        rightBarHeight = heights.get(random.nextInt(heights.size()));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin so that the centre bar, spanning 0 to barWidth, sits in the middle of
        // the view.
        canvas.translate(getWidth() / 2 - barWidth / 2, 0);
        canvas.save();
        Path path = new Path();
        RectF centerRect = new RectF(0, getHeight() - centerBarHeight, barWidth, getHeight());
        // The corner radius equals the bar width.
        path.addRoundRect(centerRect, barWidth, barWidth, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // Side bars sit one bar width away from the centre bar. Example with barWidth 6: the bars
        // cover -12..-6, 0..6 and 12..18.
        RectF leftRect = new RectF(-barWidth * 2, getHeight() - leftBarHeight, -barWidth, getHeight());
        path.reset();
        path.addRoundRect(leftRect, barWidth, barWidth, Path.Direction.CW);
        canvas.drawPath(path, paint);

        RectF rightRect = new RectF(barWidth * 2, getHeight() - rightBarHeight, barWidth * 3, getHeight());
        path.reset();
        path.addRoundRect(rightRect, barWidth, barWidth, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultSize = DensityUtil.dpToPx(getContext(), 100);
        // wrap_content (AT_MOST) falls back to 100dp in that dimension; EXACTLY and UNSPECIFIED
        // keep the spec size.
        widthSize = widthMode == MeasureSpec.AT_MOST ? defaultSize : widthSize;
        heightSize = heightMode == MeasureSpec.AT_MOST ? defaultSize : heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }
}
