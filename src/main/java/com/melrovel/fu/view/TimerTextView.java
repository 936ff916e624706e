/*
 * Draws text so that each digit 0–9 takes the same fixed-width slot, which keeps a changing timer
 * string from shifting sideways as its digits change. onMeasure finds the slot width, the widest
 * digit glyph, and sizes the view to fit the text exactly. onDraw then places the characters one
 * by one: each digit is centred in its slot and any other character is drawn at its natural width.
 * onDraw relies on onMeasure having run for the current text, since digitWidth is only set there.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TimerTextView extends AppCompatTextView {

    /**
     * Width in pixels of one digit slot. onMeasure sets it and onDraw reads it, and it stays 0
     * until non-empty text has been measured.
     */
    private int digitWidth;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Vertical centre of the view; the int division drops any half pixel before the value is
        // stored as a float.
        float height = getHeight() / 2;

        // The text is drawn only by the loop below, starting at x = 0 with no padding or gravity
        // applied, because super.onDraw is not called.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());

        Paint.FontMetricsInt metricsInt = getPaint().getFontMetricsInt();
        // This is the offset from the centre to the baseline that centres the font's top-to-bottom
        // box. With top -30 and bottom 8 it is 38 / 2 - 8 = 11, so on a 100 px tall view the
        // baseline lands at 50 + 11 = 61.
        int top = (metricsInt.bottom - metricsInt.top) / 2 - metricsInt.bottom;
        height += top;

        CharSequence origin = getText();
        if (origin != null && origin.length() > 0) {
            float width = 0;
            for (int i = 0; i < origin.length(); i++) {
                char c = origin.charAt(i);
                if (c >= '0' && c <= '9') {
                    float w = paint.measureText(origin, i, i + 1);
                    // Centres the digit in its slot: a 14 px glyph in a 20 px slot starts 3 px
                    // into the slot.
                    float x = width + (digitWidth - w) / 2;
                    canvas.drawText(origin, i, i + 1, x, height, paint);
                    width += digitWidth;
                } else {
                    float w = paint.measureText(origin, i, i + 1);
                    canvas.drawText(origin, i, i + 1, width, height, paint);
                    width += w;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence origin = getText();
        if (origin != null  && origin.length() > 0) {

            // The slot width is the widest of the ten digit glyphs, rounded up. It is
            // recomputed on each measure from the current paint.
            String text = "1234567890";
            digitWidth = 0;
            TextPaint paint = getPaint();
            for (int i = 0; i < text.length(); i++) {
                float w = paint.measureText(text, i, i + 1);
                if (w > digitWidth) {
                    digitWidth = (int) Math.ceil(w);
                }
            }

            float width = 0;
            for (int i = 0; i < origin.length(); i++) {
                char c = origin.charAt(i);
                if (c >= '0' && c <= '9') {
                    width += digitWidth;
                } else {
                    float w = paint.measureText(origin, i, i + 1);
                    width += w;
                }
            }
            // Forces an exact width. With 20 px slots and an 8 px ':', "12:34" gives 4 × 20 + 8 =
            // 88 px. Empty or null text leaves the caller's spec unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(width), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
