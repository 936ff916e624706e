/*
 * Draws a vertical highlight bar, one row high, that slides between fixed-height rows. It holds a
 * single child and moves it from the previous index to the current one with a 250 ms translate
 * animation. The bar stays GONE until setItemSize is called, which also sets the upper bound for
 * accepted indices.
 */
package com.melrovel.design.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 控制条纹
 */
public class CategoryIndicator extends LinearLayout {
    private View indicatorView;
    private int itemHeight;
    /**
     * Defaults to 1, so only index 0 is accepted before setItemSize is called.
     */
    private int itemSize = 1;
    private int currentIndex;
    private int previousIndex;
    private AnimationSet animationSet;

    public CategoryIndicator(@NonNull Context context) {
        super(context);
        initView();
    }

    public CategoryIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryIndicator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void setupIndicator() {
        indicatorView = new View(getContext());
        // The bar fills the width and is exactly one row (itemHeight) tall.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.setBackgroundResource(R.color.color_7f4395);
        // Removing all children first guarantees the bar is the only child.
        removeAllViews();
        addView(indicatorView);
        currentIndex = 0;
        previousIndex = 0;
    }


    private void initView() {
        // Must be read before setupIndicator, which sizes the bar with it.
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.d3_128px);
        setupIndicator();
        setVisibility(GONE);
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        setVisibility(VISIBLE);
    }

    public void setCurrentIndex(int index) {
        // An out-of-range index leaves both currentIndex and previousIndex unchanged.
        if (index < 0 || index >= itemSize) {
            return;
        }
        this.previousIndex = this.currentIndex;
        this.currentIndex = index;
        animateToCurrent();
    }

    private void animateToCurrent() {
        if (currentIndex == previousIndex) {
            return;
        }
        animationSet = new AnimationSet(true);
        // Example: if itemHeight were 128 px, moving from index 1 to 3 animates the Y offset from
        // 128 to 384 px.
        TranslateAnimation animation1 = new TranslateAnimation(
                0, 0,
                previousIndex * itemHeight, currentIndex * itemHeight
        );
        animation1.setDuration(250);
        animationSet.addAnimation(animation1);
        // fillAfter keeps the bar drawn at the end offset while its layout position stays at the
        // top. That is why each animation starts explicitly from previousIndex * itemHeight.
        animationSet.setFillAfter(true);
        if (indicatorView != null) {
            indicatorView.startAnimation(animationSet);
        }
    }


}
