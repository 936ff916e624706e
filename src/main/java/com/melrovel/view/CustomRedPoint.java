/*
 * Small view whose only drawing is a filled rounded-rectangle background, built once at
 * construction from the cornerRadius and solidColor attributes.
 */
package com.melrovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrovel.base.R;

/**
 * 红点
 */

public class CustomRedPoint extends View {

    public CustomRedPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CustomRedPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRedPoint);
        // Opaque red and a 10 px corner radius apply when the attributes are absent or the array
        // is null.
        int color = 0xFFFF0000;
        float radius = 10f;
        if (ta != null) {
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int index = ta.getIndex(i);
                if (index == R.styleable.CustomRedPoint_cornerRadius) {
                    // getDimension converts the dimension to pixels; the 3 is used only if the
                    // attribute is present but cannot be resolved.
                    radius = ta.getDimension(R.styleable.CustomRedPoint_cornerRadius, 3);
                } else if (index == R.styleable.CustomRedPoint_solidColor) {
                    color = ta.getColor(R.styleable.CustomRedPoint_solidColor, 0xFF0000);
                }
            }
            ta.recycle();
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // A radius of half the view's shorter side makes the shape a circle, for example 10 px on
        // a 20 px square.
        bg.setCornerRadius(radius);
        bg.setColor(color);
        setBackground(bg);
    }

}
