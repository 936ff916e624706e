/*
 * Draws a progress ring: a full circle in the back paint, with an arc in the progress paint on top
 * whose sweep is the progress percentage. Stroke widths, colors and the starting progress come
 * from XML attributes with defaults. onMeasure fits a centered square inside the padding, and
 * every setter invalidates so the view redraws.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;

public class CircularProgressView extends View {
    private Paint backPaint;//背景圆的画笔
    private Paint progPaint;//进度画笔

    /**
     * Treated as a percent, where 100 is a full ring; no clamping is done.
     */
    private int progress;

    @Nullable
    private RectF bounds;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        // Defaults apply when the attribute is missing: 0.75dp for the back ring and 1.5dp for the
        // progress arc.
        backPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_backWidth, BYSystemHelper.dp2px(context, 0.75f)));
        backPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_backColor, 0x80A282FF));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_progWidth, BYSystemHelper.dp2px(context, 1.5f)));
        progPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_progColor, 0xFFA282FF));

        this.progress = typedArray.getInteger(R.styleable.CircularProgressView_progress, 0);

        typedArray.recycle();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bounds is set in onMeasure, which runs before the first draw. The arc starts at 275
        // degrees, just past 12 o'clock, and sweeps clockwise. The sweep uses integer math, so 25
        // gives 90 degrees and 33 gives 11880 / 100 = 118.
        canvas.drawArc(bounds, 0, 360, false, backPaint);

        // 设置弧长
        canvas.drawArc(bounds, 275, progress * 360 / 100, false, progPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 获取最小的值（长宽需要保持一致）
        int viewSize = viewWidth > viewHeight ? viewHeight : viewWidth;

        // 减去圆环绘制宽度
        Paint proportion = backPaint.getStrokeWidth() > progPaint.getStrokeWidth() ? backPaint : progPaint;
        // The stroke is centered on the path, so removing the wider stroke width keeps the whole
        // ring inside the square.
        viewSize -= proportion.getStrokeWidth();

        // 计算空出内容后的偏移值
        int left = (viewWidth - viewSize) / 2 + getPaddingLeft();
        int top = (viewHeight - viewSize) / 2 + getPaddingTop();

        // With a 100 by 80 content area, no padding and a widest stroke of 4: viewSize = 80 - 4 =
        // 76, left = (100 - 76) / 2 = 12 and top = 2, giving bounds 12,2 to 88,78.
        bounds = new RectF(left, top, left + viewSize, top + viewSize);
    }

    public void setBackColor(@ColorRes int resId) {
        backPaint.setColor(ContextCompat.getColor(getContext(), resId));
        invalidate();
    }

    /**
     * Stroke widths enter the bounds only in onMeasure, so a new width is drawn with the inset
     * from the last measure pass.
     */
    public void setBackWidth(int width) {
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgColor(@ColorRes int resId) {
        progPaint.setColor(ContextCompat.getColor(getContext(), resId));
        // Clears any shader so the solid color is what gets drawn.
        progPaint.setShader(null);
        invalidate();
    }

    public void setProgWidth(int width) {
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
