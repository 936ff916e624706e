/*
 * Draws a horizontal progress bar with three parts: a rounded outline over the full width, a
 * filled rounded bar whose length is the percentage, and the number in white at the bar's right
 * end. setProgress clamps the value to 0..100 and invalidates. onSizeChanged records the size that
 * onDraw reads, so drawing depends on both.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.helper.BYSystemHelper;

/**
 * 抽奖进度条View
 */

public class LotteryProgressView extends View {

    private Context context;

    private Paint barPaint;

    private Paint textPaint;

    private int barColor;

    private int strokeWidth; // 边框宽度

    private int cornerRadius; // 圆角半径

    private int minBarWidth; // 进度条最小宽度

    private int textSize; // 文字大小

    private int textPadding; // 文字内边距

    /**
     * Always kept within 0..100 by setProgress.
     */
    private int progress = 0; // 进度条长度百分比

    /**
     * Never below minBarWidth; see onSizeChanged.
     */
    private int width; // LotteryProgressView宽

    private int height; // LotteryProgressView高


    public LotteryProgressView(Context context) {
        this(context, null);
    }

    public LotteryProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        barColor = 0xFF9D6AC1;
        strokeWidth = BYSystemHelper.dp2px(context, 0.5f);
        cornerRadius = BYSystemHelper.dp2px(context, 1f);
        minBarWidth = BYSystemHelper.dp2px(context, 13f);
        textSize = BYSystemHelper.dp2px(context, 10f);
        textPadding = BYSystemHelper.dp2px(context, 4f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        // Right alignment makes the x passed to drawText the end of the number, so the number sits
        // against the bar's tip.
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The single barPaint switches between STROKE and FILL, so its style is reset on every
        // draw before the outline is drawn.
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(strokeWidth);
        // Insetting by half the stroke keeps the outline inside the view's bounds.
        float borderWidth = strokeWidth / 2f;
        canvas.drawRoundRect(new RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth), cornerRadius, cornerRadius, barPaint);

        if (progress > 0 && progress <= 100) {
            barPaint.setStyle(Paint.Style.FILL);
            // For example, width 300 and progress 40 give 120. Progress 2 gives 6, which is raised
            // to minBarWidth so the number still fits.
            float barWidth = width * ((float) progress / 100F);
            if (barWidth < minBarWidth) {
                barWidth = minBarWidth;
            }
            canvas.drawRoundRect(new RectF(borderWidth, borderWidth, barWidth - borderWidth, height - borderWidth), cornerRadius, cornerRadius, barPaint);
            // At 100 the bar is full and no number is drawn.
            if (progress < 100) {
                String text = String.valueOf(progress);
                Paint.FontMetricsInt fontMertricsInt=textPaint.getFontMetricsInt();
                // Centres the text vertically. With top -12, bottom 3 and height 40, the baseline
                // is 20 + 7.5 - 3 = 24.5.
                float baseline=height/2f+(fontMertricsInt.bottom-fontMertricsInt.top)/2f - fontMertricsInt.bottom;
                canvas.drawText(text, barWidth - textPadding, baseline, textPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        if (w < minBarWidth) {
            width = minBarWidth;
        }
        height = h;
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        if(progress < 0) {
            this.progress = 0;
        } else if(progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();
    }
}
