package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：高度按全部内容测量，用于嵌在ScrollView或列表项中
 */
public class BYNoScrollListView extends ListView {

    public BYNoScrollListView(Context context) {
        super(context);
    }

    public BYNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
