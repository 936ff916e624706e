package com.melrovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：高度展开到显示全部条目，用于嵌在ScrollView中
 */
public class BYNoScrollListView extends ListView {

    public BYNoScrollListView(Context context) {
        super(context);
    }

    public BYNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYNoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
