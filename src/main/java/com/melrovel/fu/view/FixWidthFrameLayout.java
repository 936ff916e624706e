/*
 * Makes a frame layout square: onMeasure picks one side length from the incoming specs and
 * measures every child to exactly that square.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixWidthFrameLayout extends FrameLayout {

    public FixWidthFrameLayout(Context context) {
        super(context);
    }

    public FixWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FixWidthFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Side length rule: if both specs are EXACTLY, the larger size wins (width 300 and height 200
     * give 300×300). If only one is EXACTLY, that size is used. If neither is, the width size is
     * used even under AT_MOST or UNSPECIFIED, where it may be 0. The result can therefore exceed a
     * smaller EXACTLY dimension.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int width = 0;
        int height = 0;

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
        // Both child specs are built from width, which equals height in every branch, so each
        // child is forced to fill the square.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));

    }
}
