/*
 * RelativeLayout that caps its measured width. onMeasure swaps any offered width above maxWidth
 * for an AT_MOST spec of maxWidth. maxWidth comes from styleable index 0 or from setMaxWidth, and
 * a value of zero or less turns the cap off.
 */
package com.melrovel.fu.business.vlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;

public class MaxWidthLayout extends RelativeLayout {
    private int maxWidth;

    /**
     * Leaves maxWidth at 0, so there is no cap until setMaxWidth is called.
     */
    public MaxWidthLayout(Context context) {
        super(context);
    }


    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLayout);
        maxWidth = typedArray.getDimensionPixelOffset(0, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 超过最大宽度时限制为最大宽度
        if (maxWidth > 0 && width > maxWidth) {
            // Example: an offered 400 px with maxWidth 300 becomes AT_MOST 300, so even an EXACTLY
            // request is loosened and the layout may measure narrower than 300.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does not request a layout, so a new value applies at the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public MaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public MaxWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs);
    }
}
