package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度按全部内容测量，用于嵌在ScrollView或列表项中
 */
public class BYNoScrollGridView extends GridView {

    public BYNoScrollGridView(Context context) {
        super(context);
    }

    public BYNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
