/*
 * Restyles the wheel with a transparent background, no shadows and two thin lines framing the
 * centered row, by overriding the base wheel's drawing hooks. Each constructor sets up the one
 * shared line paint right after the base setup.
 */
package com.melrovel.fu.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melrovel.fu.view.wheelview.WheelView;
import com.melrovel.helper.BYSystemHelper;

public class CustomUIWheelView extends WheelView {
    private Paint paint = new Paint();

    public CustomUIWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CustomUIWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomUIWheelView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#e8e8e8"));
        // The stroke is 0.5dp converted to pixels, so the line looks equally thin at any density.
        paint.setStrokeWidth(BYSystemHelper.dp2px(getContext(), 0.5f));
    }

    /**
     * Ignores the requested resource and sets a fully transparent color instead, so any background
     * requested this way ends up invisible.
     */
    @Override
    public void setBackgroundResource(int resId) {
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void drawShadows(Canvas canvas) {
        //DO NOTHING
    }

    /**
     * The lines sit half an item height above and below the vertical center, e.g. a 200px-tall
     * wheel with 50px items gets lines at y=75 and y=125.
     */
    @Override
    protected void drawSelectionLines(Canvas canvas) {
        int topLineY = getHeight() / 2 - getItemHeight() / 2;
        canvas.drawLine(0, topLineY, getWidth(), topLineY, paint);
        int bottomLineY = getHeight() / 2 + getItemHeight() / 2;
        canvas.drawLine(0, bottomLineY, getWidth(), bottomLineY, paint);
    }
}
