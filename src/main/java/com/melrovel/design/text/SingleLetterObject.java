/*
 * Draws one text string centred on a point and rotated about that point by a given angle in
 * degrees.
 */
package com.melrovel.design.text;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 单个文字类
 */
public class SingleLetterObject extends LetterObject {

    // 文字位置
    private int x, y;
    // 文字居中绘制，设置baseline的offset
    protected float baseline;

    protected int rotation;

    public SingleLetterObject(int left, int top, int rotation, String word,
                              int textSize, int color,String fontName)
            throws Exception {
        super(word, textSize, color, fontName);
        this.x = left;
        this.y = top;
        this.rotation = rotation;
        // metrics.top is negative and bottom is positive, so this baseline centres the line box on
        // y. For example, top -40 and bottom 10 give a baseline of 15, so the box runs from -25 to
        // 25.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // 计算垂直居中绘制的baseline
        baseline = -(metrics.top + metrics.bottom) / 2f;
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        // Translating first makes the rotation turn around (x, y) rather than around the canvas
        // origin.
        canvas.rotate(rotation);
        canvas.drawText(text, 0, baseline, paint);
        canvas.restore();
    }
}
