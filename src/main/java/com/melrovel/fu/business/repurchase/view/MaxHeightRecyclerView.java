/*
 * RecyclerView whose measured height can be limited by a styleable dimension. A value of zero or
 * below means no limit.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

/**
 * Description: 设置最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int  maxHeight;


    /**
     * This constructor does not read attributes, so maxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 of the MaxHeightRecyclerView styleable. When the attribute is absent the current
        // value 0 is kept, and a match_parent or wrap_content value is negative, so both leave the
        // cap disabled.
        maxHeight=ta.getLayoutDimension(0,maxHeight);
        ta.recycle();

    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int finalheightSpec = heightSpec;
        // A positive cap replaces the parent spec only when the parent allows more. E.g. cap 600
        // under EXACTLY 400 measures 400.
        if(maxHeight > 0){
            int mode = MeasureSpec.getMode(heightSpec);
            int size = MeasureSpec.getSize(heightSpec);
            // An UNSPECIFIED parent, which offers no bound, also gets the cap.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                finalheightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, finalheightSpec);
    }
}
