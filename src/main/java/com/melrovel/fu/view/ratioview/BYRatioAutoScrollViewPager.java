/*
 * Keeps the auto-scrolling pager at a fixed width-to-height ratio. The XML constructor reads the
 * ratio from the RatioView attributes, and setAspectRatio changes it and requests layout.
 * onMeasure rewrites the incoming measure specs through Fresco's AspectRatioMeasure before the
 * parent pager measures with them.
 */
package com.melrovel.fu.view.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.melrovel.fu.R;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.facebook.drawee.view.AspectRatioMeasure;

public class BYRatioAutoScrollViewPager extends BYAutoScrollViewPager {

    /**
     * Reused on every measure pass so onMeasure allocates nothing. It holds the specs only between
     * the update and the super call.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
    //宽高比
    private float mAspectRatio = 0;

    public BYRatioAutoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Constructor called from XML.
     *
     * @param context for theming
     * @param attrs   for styling
     */
    public BYRatioAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(null==attrs)return;
        //获取设置的属性值
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RatioView);
        try {
            // Reads index 0 of the RatioView styleable. A missing attribute leaves 0, which
            // updateMeasureSpec treats as no ratio, so the pager measures normally.
            mAspectRatio = typedArray.getFloat(0,0);
        } finally {
            typedArray.recycle();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;

        // Example: ratio 1.78, exact width 356 px, zero padding and a layout height of
        // wrap_content or 0 turn the height spec into exactly 356 / 1.78 = 200 px.
        AspectRatioMeasure.updateMeasureSpec(
                mMeasureSpec,
                mAspectRatio,
                getLayoutParams(),
                getPaddingLeft() + getPaddingRight(),
                getPaddingTop() + getPaddingBottom());

        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    /**
     * Sets a new aspect ratio. This will be applied in the next measure pass.
     *
     * @param aspectRatio new aspect ratio for this view
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio == mAspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        //重新设置宽高会重新布局layout
        requestLayout();
    }

}
