/*
 * An ImageView whose measured height is its measured width times a ratio, taken from the HWRatio
 * attribute or from setRatio.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrovel.design.R;

/**
 * 等宽高比ImageView
 */
public class FixRatioImageView extends ImageView {

    /**
     * Height-to-width factor; any value not above zero keeps the normal measured size. Only the
     * attribute-taking constructors read it from XML.
     */
    private float ratio = -1.f;

    public FixRatioImageView(Context context) {
        super(context);
    }

    public FixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public FixRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.FixRatioImageView);
        ratio = typedArray.getFloat(R.styleable.FixRatioImageView_HWRatio, ratio);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the superclass measure first so the width is known. For example, width 300 and
        // ratio 1.5 give height 450, whatever the height spec asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }

    /**
     * requestLayout triggers a new measure pass so the new ratio takes effect.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

}
