/*
 * Measures the image view as a square whatever its drawable's size. onMeasure reads both measure
 * specs, picks one side length and passes it as both width and height.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixWidthImageView extends ImageView {
    public FixWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixWidthImageView(Context context) {
        super(context);
    }

    public FixWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always square: the side follows the exact dimension (the larger one when both are exact), else the width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec), heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec), heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When neither spec is EXACTLY (AT_MOST or UNSPECIFIED), the width spec's size is kept as
        // is, even if the height spec would allow less.
        int width = widthSize;
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // Example: an exact 300 wide by an exact 400 high gives 400, so the view measures
                // 400x400 and may overflow the 300 width.
                width = widthSize > heightSize ? widthSize : heightSize;
            } else if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            } else {
                width = heightSize;
            }
        }
        setMeasuredDimension(width, width);
    }
}
