/*
 * Text view that draws a rectangular frame in the main theme colour and then lets TextView draw
 * the text on top of it.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * @Description:带边框的文字窗口
 */
public class BYFrameTextView extends TextView {

    /**
     * Subtracted from the width and height so the right and bottom lines land on the last pixel: a
     * 100 by 40 view draws them at x 99 and y 39.
     */
    private int sroke_width = 1;

    public BYFrameTextView(Context context) {
        super(context);
    }

    public BYFrameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.main_theme_color_b768a5));
        canvas.drawLine(0, 0, getWidth() - sroke_width, 0, p);
        canvas.drawLine(0, 0, 0, getHeight() - sroke_width, p);
        canvas.drawLine(getWidth() - sroke_width, 0, getWidth() - sroke_width,
                getHeight() - sroke_width, p);
        canvas.drawLine(0, getHeight() - sroke_width, getWidth()
                - sroke_width, getHeight() - sroke_width, p);
        // Called last so the text paints over the frame rather than under it.
        super.onDraw(canvas);
    }
}
