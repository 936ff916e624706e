/*
 * Image view meant to measure as a square by using the width measure spec for both sides.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 类描述：正方形imageview
 */
public class SquareImageView extends ImageView {


    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高都取宽度的测量值，保持正方形
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, height);

        // super.onMeasure runs last with the width spec also passed as the height spec, so its
        // measured size replaces the one set just above and both sides are measured under the
        // width constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
