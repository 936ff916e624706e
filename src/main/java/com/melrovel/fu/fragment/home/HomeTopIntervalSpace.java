/*
 * A blank view used as vertical spacing: it always measures to a fixed height of 10 dp and passes
 * the parent's width spec straight through.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrovel.helper.BYSystemHelper;

public class HomeTopIntervalSpace extends View{

    /**
     * Pixel height worked out from 10 dp in each constructor.
     */
    private int spaceHeight;

    public HomeTopIntervalSpace(Context context) {
        super(context);
        initSpaceHeight(context);
    }

    private void initSpaceHeight(Context context) {
        spaceHeight = BYSystemHelper.dp2px(context, 10);
    }

    public HomeTopIntervalSpace(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSpaceHeight(context);
    }

    public HomeTopIntervalSpace(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpaceHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so this view keeps spaceHeight even under
        // wrap_content or match_parent.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(spaceHeight, MeasureSpec.EXACTLY));
    }
}
