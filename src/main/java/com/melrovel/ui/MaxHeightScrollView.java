/*
 * A ScrollView whose height can be capped. The cap comes from the mhsv_max_height attribute or
 * from setMaxHeight, and onMeasure narrows the height spec to it before the normal ScrollView
 * measure runs.
 */
package com.melrovel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.melrovel.base.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight = 0;

    /**
     * The shorter constructors chain to the three-argument one, which reads the attribute; init is
     * empty, so the repeated calls to it do nothing.
     */
    public MaxHeightScrollView(Context context) {
        this(context, null);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Falls back to 0 when the attribute is absent, which leaves measuring unchanged.
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_max_height, 0);
        array.recycle();
    }

    private void init(Context context) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int mExpandSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            // The sizes are compared, not the raw specs. A max height of 0 leaves the spec as
            // it is; otherwise an unspecified spec or one larger than the cap is replaced.
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example with a cap of 300: an exact 500 becomes AT_MOST 300, while AT_MOST 200
            // passes through untouched.
            if (maxHeight > 0 && (heightMode == View.MeasureSpec.UNSPECIFIED || heightSize > maxHeight)) {
                heightMeasureSpec = mExpandSpec;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Zero or a negative value turns the cap off, because onMeasure checks maxHeight > 0.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
