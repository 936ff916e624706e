/*
 * Draws a single 21dp colored bar that slides vertically to mark the selected row in a list of
 * 49dp rows. The bar starts hidden. setItemSize records how many rows exist and shows the bar,
 * except when the host is SupplierListPageActivity. setSelectedIndex accepts only indexes below
 * that count and animates the bar from the previous row's offset to the new one.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.helper.BYSystemHelper;

public class CategoryIndicator extends LinearLayout {

    private View container;

    private int selectedIndex;
    private int previousIndex;
    /**
     * Defaults to 1, so only index 0 is accepted until setItemSize is called.
     */
    private int itemSize = 1;
    /**
     * Row height in pixels, converted from 49dp in initView. It is also the height of the bar's
     * wrapper.
     */
    private int itemHeight;
    private AnimationSet animationSet;

    public CategoryIndicator(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * The wrapper is one row tall and centers the bar vertically, so the bar sits in the middle of
     * its row. Rebuilding resets both indexes to 0.
     */
    private void buildIndicator() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        linearLayout.setGravity(Gravity.CENTER);

        View view = new View(getContext());
        int viewHeight = BYSystemHelper.dp2px(getContext(), 21.0f);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        view.setBackgroundResource(R.color.color_7f4395);
        linearLayout.addView(view);
        container = linearLayout;
        removeAllViews();
        addView(container);
        selectedIndex = 0;
        previousIndex = 0;
    }

    private void initView() {
        itemHeight = BYSystemHelper.dp2px(getContext(), 49.0f);
        buildIndicator();
        setVisibility(GONE);
    }

    private void animateToSelected() {
        // Setting the same index again starts no animation, and the bar stays where the last
        // fill-after left it.
        if (selectedIndex == previousIndex) return;
        animationSet = new AnimationSet(true);
        // Offsets are measured from the top. Moving from row 1 to row 3 translates from 49dp to
        // 147dp (in px). setFillAfter keeps the bar at the end position, which is where the next
        // animation starts, because previousIndex then equals this selectedIndex.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, previousIndex * itemHeight, selectedIndex * itemHeight);
        translateAnimation.setDuration(250);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        if (container != null) {
            container.startAnimation(animationSet);
        }
    }

    public void setItemSize(int size) {
        itemSize = size;
        if (!(getContext() instanceof SupplierListPageActivity)) {
            setVisibility(VISIBLE);
        }
    }


    public CategoryIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryIndicator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Out-of-range indexes, including negatives, are ignored, and both indexes stay unchanged.
        if (selectedIndex >= 0 && selectedIndex < itemSize) {
            previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            animateToSelected();
        }
    }
}
