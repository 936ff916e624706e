/*
 * Draws a thin divider: the background takes the color at index 0 of the LineView styleable, or a
 * grey color resource when the attribute is absent, and the measured height is forced to a fixed
 * dimension resource while the width comes from the normal measure pass.
 */
package com.melrovel.fu.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.fu.R;

/**
 * 分割线，颜色默认为color_grey_cccccc，可通过布局属性改变
 */

public class LineView extends View {

    /**
     * Pixel height read once during construction and applied on every measure.
     */
    private int  lineHeight;

    public LineView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineView);
        int color = typedArray.getColor(0, getResources().getColor(R.color.color_grey_cccccc));
        typedArray.recycle();
        setBackgroundColor(color);
        lineHeight = getResources().getDimensionPixelOffset(R.dimen.x3_1px);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever height the layout asks for is replaced here; only the default-measured width is
        // kept.
        setMeasuredDimension(getMeasuredWidth(), lineHeight);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }
}
