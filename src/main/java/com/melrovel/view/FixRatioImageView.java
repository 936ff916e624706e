/*
 * Image view whose height is its measured width times a height-to-width ratio when the ratio is
 * positive, ignoring the height constraint; otherwise it measures like a normal ImageView.
 */
package com.melrovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrovel.base.R;

/**
 * 可控制宽高比的固定比例Image
 *
 */

public class FixRatioImageView extends ImageView {

    private float ratio = -1;  //高宽比

    /**
     * This constructor reads no attributes, so the ratio stays -1 until setRatio is called.
     */
    public FixRatioImageView(Context context) {
        super(context);
    }

    public FixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public FixRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FixRatioImageView);
        ratio = ta.getFloat(R.styleable.FixRatioImageView_HWRatio, ratio);
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int w = getMeasuredWidth();
            // The cast truncates: width 301 with ratio 0.75 gives 225.75, measured as 225.
            int h = (int) (w * ratio);
            setMeasuredDimension(w, h);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio apply on the next measure; 0 or a negative value turns
        // it off.
        requestLayout();
    }
}
