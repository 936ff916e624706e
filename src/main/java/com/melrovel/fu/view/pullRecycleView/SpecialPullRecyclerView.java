package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 专题页使用的PullRecyclerView，布局中按此类名声明
 */

public class SpecialPullRecyclerView extends PullRecyclerView {

    public SpecialPullRecyclerView(Context context) {
        super(context);
    }

    public SpecialPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialPullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
