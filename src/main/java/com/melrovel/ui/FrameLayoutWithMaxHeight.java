/*
 * Measures like a FrameLayout but replaces the parent's height spec with AT_MOST maxHeight, so the
 * frame wraps its content up to that cap whatever the parent asks. maxHeight stays 0 until
 * setMaxHeight stores a value and requests layout.
 */
package com.melrovel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrameLayoutWithMaxHeight extends FrameLayout {

    private int maxHeight;

    public FrameLayoutWithMaxHeight(@NonNull Context context) {
        super(context);
    }

    public FrameLayoutWithMaxHeight(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
