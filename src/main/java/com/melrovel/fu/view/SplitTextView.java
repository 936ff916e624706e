/*
 * Draws two strings side by side on one shared baseline: a large bold main text followed directly
 * by a smaller sub text, both in one color. measureContent computes the total width and a baseline
 * equal to the larger ascent of the two paints. onMeasure sizes the view from these values, and
 * onDraw starts the sub text where the main text's measured width ends.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * @describe  两段式文字绘制
 */
public class SplitTextView extends View {

    private Paint mainPaint;
    private Paint subPaint;
    /**
     * -1 as an ARGB int is fully opaque white; setTextColor replaces it on both paints.
     */
    private int textColor = -1;
    /**
     * Sum of both text widths, computed once by measureContent and used as the measured width.
     */
    private int contentWidth;
    /**
     * Larger ascent of the two paints, so the taller text's top reaches y = 0 when drawn at this
     * baseline.
     */
    private int baseline;
    private String mainText = "";
    private String subText = "";
    /**
     * In dp; initPaints converts this and mainTextSize to pixels once at construction.
     */
    private int subTextSize = 25;
    private int mainTextSize = 90;

    public SplitTextView(Context context) {
        this(context, null);
    }

    public SplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public SplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The paints must be sized before measureContent, since the width and ascent come from their
     * text sizes.
     */
    private void initPaints() {
        subPaint = new Paint();
        subPaint.setColor(textColor);
        subPaint.setStyle(Paint.Style.FILL);
        subPaint.setAntiAlias(true);///设置抗锯齿

        int dpSubTextSize = dpToPx(subTextSize);
        subPaint.setTextSize(dpSubTextSize);

        mainPaint = new Paint();
        mainPaint.setColor(textColor);
        mainPaint.setFakeBoldText(true);
        mainPaint.setStyle(Paint.Style.FILL);
        int dpMainTextSize = dpToPx(mainTextSize);
        mainPaint.setTextSize(dpMainTextSize);

        measureContent();
    }


    /**
     * Runs only from initPaints, so contentWidth and baseline reflect the strings and sizes at
     * construction.
     */
    private void measureContent() {
        float mainTextWidth = measureTextWidth(mainPaint, mainText);
        float subTextWidth = measureTextWidth(subPaint, subText);
        contentWidth = (int)(mainTextWidth + subTextWidth);

        float mainAscent = measureAscent(mainPaint);
        float subAscent = measureAscent(subPaint);
        float suggestAscent = mainAscent > subAscent ? mainAscent : subAscent;
        baseline = (int)suggestAscent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fully transparent background set on each draw.
        setBackgroundColor(Color.parseColor("#00000000"));
        try {
            // 设置绘制过滤器，可以提升绘制质量。
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            float mainTextWidth = measureTextWidth(mainPaint, mainText);
            canvas.drawText(mainText, 0,  baseline, mainPaint);
            // The sub text's x is the main text's width, so the second string starts where the
            // first one ends.
            canvas.drawText(subText, mainTextWidth, baseline, subPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. The size always comes from measureContent: width is the
        // content width and height is the baseline plus the larger of the two descents.
        setMeasuredDimension(contentWidth, baseline + (int)Math.ceil(Math.max(mainPaint.descent(), subPaint.descent())));
        invalidate();
    }

    /**
     * Updates both paints and redraws; the size is unaffected, so no new layout is requested.
     */
    public void setTextColor(@ColorInt int color) {
        textColor = color;
        mainPaint.setColor(color);
        subPaint.setColor(textColor);
        invalidate();
    }

    private static float measureTextWidth(Paint paint, String text) {
        // 测量文本绘制宽度
        return paint.measureText(text);
    }

    private static float measureAscent(Paint paint) {
        // 测量文本绘制高度
        return Math.abs(paint.getFontMetrics().ascent);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 is 68.75,
     * plus 0.5 is 69.25, giving 69.
     */
    private int dpToPx(float dp) {
        // dp转像素
        return (int)(dp * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

}
