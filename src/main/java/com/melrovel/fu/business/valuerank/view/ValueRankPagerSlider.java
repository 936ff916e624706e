/*
 * Horizontally scrollable tab strip with a separate slot for an indicator view. Callers supply the
 * tabs through setTabs and the indicator through setIndicator, each replacing what was there
 * before, and set the scroll position through scrollToPosition.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.ByDrawableUtils;

import java.util.ArrayList;

public class ValueRankPagerSlider extends FrameLayout {

    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private FrameLayout indicatorContainer;

    public ValueRankPagerSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_value_rank_pager_slider, this);
        scrollView = findViewById(R.id.hScroll);
        tabContainer = findViewById(R.id.tabContainer);
        indicatorContainer = findViewById(R.id.indicatorContainer);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Replaces any previous indicator with the given view.
     */
    public void setIndicator(View indicatorView) {
        indicatorContainer.removeAllViews();
        indicatorContainer.addView(indicatorView);
    }

    /**
     * Clears the old tabs, then spaces the new ones with a transparent divider built from
     * splitWidth and drawn only between tabs, while splitPaddingWidth pads both outer ends; tabs
     * are added in list order.
     */
    public void setTabs(int splitWidth, int splitPaddingWidth, ArrayList<? extends View> tabs) {
        tabContainer.removeAllViews();
        Drawable drawable = ByDrawableUtils.createSizedDrawable(splitWidth, Color.TRANSPARENT);
        tabContainer.setDividerDrawable(drawable);
        tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabContainer.setPadding(splitPaddingWidth, 0, splitPaddingWidth, 0);
        for (int i = 0; i < tabs.size(); i++) {
            View child = tabs.get(i);
            tabContainer.addView(child);
        }
    }

    /**
     * The argument is passed to scrollTo as a horizontal offset in pixels, with vertical offset 0.
     */
    public void scrollToPosition(int currentPosition) {
        scrollView.scrollTo(currentPosition, 0);
    }
}
