/*
 * Square version of NiceImageView: onMeasure turns the incoming specs into one side length and
 * reports it as both measured width and height.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class FixWidthNiceImageView extends NiceImageView {
    public FixWidthNiceImageView(Context context) {
        this(context, null);
    }

    public FixWidthNiceImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixWidthNiceImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onMeasure is never called, so the drawable's size plays no part and only the specs
     * decide. Example: width AT_MOST 400 with height EXACTLY 250 gives 250×250; width EXACTLY 200
     * with height EXACTLY 320 gives 320×320.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int width = 0;
        int height = 0;

        // With neither spec EXACTLY, the width size is still used. A wrap_content view therefore
        // takes the full offered width, or 0 when the width is UNSPECIFIED.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            //规定了宽高
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                //两个规定
                //比较长宽
                if (widthSize > heightSize) {
                    width = widthSize;
                    height = widthSize;
                } else {
                    width = heightSize;
                    height = heightSize;
                }

            } else {
                //规定了一个
                if (widthMode == MeasureSpec.EXACTLY) {
                    //规定了宽度
                    width = widthSize;
                    height = widthSize;
                } else {
                    //给定了高
                    width = heightSize;
                    height = heightSize;
                }

            }


        } else {
            //全部没规定
            width = widthSize;
            height = widthSize;
        }

        setMeasuredDimension(width, height);


    }
}
