/*
 * A ViewPager that drops scrollTo calls while scrolling is disabled, so the displayed page offset
 * stays where it is. setScrollable switches this on or off, and scrolling starts enabled.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class UnScrollableViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    public UnScrollableViewPager(Context context) {
        super(context);
    }
    public UnScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled){
            super.scrollTo(x, y);
        }
    }

    public void setScrollable(boolean scrollable){
        this.scrollEnabled = scrollable;
    }
}
