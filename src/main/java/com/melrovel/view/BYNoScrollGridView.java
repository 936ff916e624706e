package com.melrovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度展开到显示全部格子，用于嵌在ScrollView中
 */
public class BYNoScrollGridView extends GridView {

    public BYNoScrollGridView(Context context) {
        super(context);
    }

    public BYNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYNoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
