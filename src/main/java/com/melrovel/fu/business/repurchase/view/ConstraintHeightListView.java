/*
 * ListView whose height can be capped by a dimension attribute. The cap defaults to 100 pixels.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.melrovel.fu.R;

/**
 * @Description 可限制最大高度的ListView
 */

public class ConstraintHeightListView extends ListView {

    private float maxHeight = 100;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0, defStyleAttr);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // This is index 0 of the ConstraintHeightListView styleable, read in pixels. Only
                // that attribute is handled.
                case 0:
                    maxHeight = typedArray.getDimension(attr, -1);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Without a cap, or when the cap exceeds the offered size, the parent spec passes
        // unchanged. Otherwise the list is limited to AT_MOST the cap. Example: size 800 with cap
        // 300 measures against AT_MOST 300.
        if (maxHeight > myHeight || maxHeight <= -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            myHeight = Float.valueOf(maxHeight).intValue();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.AT_MOST));
        }

    }
}
