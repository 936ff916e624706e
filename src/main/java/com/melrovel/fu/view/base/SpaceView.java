/*
 * Fills a gap between blocks with a fixed background color resource and forces its measured height
 * to a fixed dimension resource. The width comes from the normal measure pass, and every
 * constructor runs the same setup.
 */
package com.melrovel.fu.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.fu.R;

/**
 * 分隔的间距区域，背景色为color_f2f2f2
 */

public class SpaceView extends View {

    private int spaceHeight;

    public SpaceView(Context context) {
        super(context);
        initBackground();
    }

    private void initBackground() {
        setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
        spaceHeight = getResources().getDimensionPixelOffset(R.dimen.size_24px);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The requested height is ignored, so layout params cannot make this view taller or
        // shorter.
        setMeasuredDimension(getMeasuredWidth(), spaceHeight);
    }

    public SpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public SpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }
}
