/*
 * Combines a PagerSlidingTabStrip, a tip label, two toggle arrows, a shadow and an overlay into
 * one tab bar, and most setters forward styling straight to one child. setViewPager binds the
 * strip and adds a page listener that moves the tab highlight part way through a drag rather than
 * when the page settles. Tapping either arrow flips the shared expanded flag through expand or
 * collapse, which swap overlay and strip visibility, and then reports the new state to the
 * listener.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class HomeAllSlidingTabStrip extends FrameLayout {
    private HomePagerSlidingTabStripListener expandListener;
    private RelativeLayout container;
    private PagerSlidingTabStrip tabStrip;
    private TextView tipText;
    private ImageView upDownView;
    private ImageView downUpView;
    private ImageView shadowView;
    private View overlayView;

    /**
     * Chooses which arrow expand shows. When true, the down-up arrow replaces the up-down arrow
     * and the shadow hides.
     */
    private boolean enableDownUpView = false;

    public HomeAllSlidingTabStrip(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeAllSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeAllSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAllCategoryTipColor(@ColorInt int color){
        tipText.setTextColor(color);
    }

    public void setAllCategoryTipText(String tipText){
        this.tipText.setText(tipText);
    }

    public void setEnableDownUpView(boolean enable){
        enableDownUpView = enable;
    }

    public void setIndicatorColor(@ColorInt int color) {
        tabStrip.setIndicatorColor(color);
    }

    public void setItemSelectBoldEnable(boolean enable) {
        tabStrip.setSelectBoldEnable(enable);
    }

    public void setListener(HomePagerSlidingTabStripListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        tabStrip.setOnPageChangeListener(listener);
    }

    public void setOnTabClickListener(PagerSlidingTabStrip.OnTabClickListener listener) {
        tabStrip.setOnTabClickListener(listener);
    }

    public void setOverlayColor(int color) {
        overlayView.setBackgroundColor(color);
    }

    public void setOverlayPadding(int paddingDp) {
        // The dp value becomes top padding in pixels on the overlay, and side and bottom padding
        // are set to 0.
        overlayView.setPadding(0, BYSystemHelper.dp2px(getContext(), paddingDp), 0, 0);
    }

    public void setTabBg(Drawable background) {
        container.setBackground(background);
    }

    public void setTextColor(int color) {
        tabStrip.setTextColor(color);
    }

    public void setUpDownViewDrawable(Drawable drawable){
        upDownView.setImageDrawable(drawable);
    }

    /**
     * Each call adds one more page listener to the pager, so calling it again for the same pager
     * adds another.
     */
    public void setViewPager(final ViewPager viewPager) {
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The current item equals position when dragging toward the next page.
                // updateSelectedTab gets position + 1 once the offset reaches 0.6.
                if (viewPager.getCurrentItem() == position) {
                    // E.g. with current item 2 dragged forward, position is 2. Offset 0.7
                    // highlights tab 3, and offset 0.3 keeps tab 2.
                    if (positionOffset >= 0.6) {
                        tabStrip.updateSelectedTab(position + 1);
                    } else if(positionOffset>0 && positionOffset<0.6) {
                        tabStrip.updateSelectedTab(position);
                    }
                }

                // Dragging back toward the previous page: updateSelectedTab gets position once the
                // offset falls to 0.4 or below. In both directions the switch comes after about 60%
                // of the drag.
                if (viewPager.getCurrentItem() != position) {
                    // E.g. with current item 3 dragged back, position is 2. Offset 0.3 highlights
                    // tab 2, and offset 0.5 keeps tab 3.
                    if (positionOffset > 0 && positionOffset <= 0.4) {
                        tabStrip.updateSelectedTab(position);
                    } else if (positionOffset > 0.4) {
                        tabStrip.updateSelectedTab(position + 1);
                    }
                }

                // At rest the offset is 0, which none of the branches above handle, so the settled
                // page's tab is selected here.
                if (positionOffsetPixels == 0){
                    tabStrip.updateSelectedTab(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only reports the selection to the instrumentation agent; tab changes in this
                // listener come from onPageScrolled.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_all_sliding_tabstrip,this,true);
        container = findViewById(R.id.rl_home_pager_sliding_tabstrip_container);
        tabStrip   = findViewById(R.id.indicator);
        tipText = findViewById(R.id.allCategoryTip);
        upDownView = findViewById(R.id.upDownView);
        shadowView = findViewById(R.id.iv_shadow);
        downUpView = findViewById(R.id.downUpView);
        overlayView = findViewById(R.id.vOverlay);

        tabStrip.setGravityStyle(3);

        // One listener serves both arrows, so whichever arrow is visible toggles the same state.
        UpdownClickListener listener = new UpdownClickListener();
        upDownView.setOnClickListener(listener);
        downUpView.setOnClickListener(listener);
    }

    private boolean expanded = false;
    public void expand(){
        // The strip is hidden with INVISIBLE, so the bar keeps its height while the overlay shows.
        overlayView.setVisibility(VISIBLE);
        tabStrip.setVisibility(INVISIBLE);
        if(enableDownUpView){
            upDownView.setVisibility(GONE);
            shadowView.setVisibility(GONE);
            downUpView.setVisibility(VISIBLE);
        }else{
            upDownView.setVisibility(VISIBLE);
            shadowView.setVisibility(VISIBLE);
            downUpView.setVisibility(GONE);
        }

        expanded = true;
    }


    public void collapse(){
        // Shows the strip and the up-down arrow whatever enableDownUpView holds, hides the down-up
        // arrow, and clears any rotation on the up-down arrow.
        overlayView.setVisibility(GONE);
        tabStrip.setVisibility(VISIBLE);
        upDownView.setVisibility(VISIBLE);
        shadowView.setVisibility(VISIBLE);
        downUpView.setVisibility(GONE);
        upDownView.setRotation(0);
        expanded = false;
    }

    @NBSInstrumented
    private class UpdownClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (expanded){
                collapse();
            }else {
                expand();
            }
            if (expandListener != null) {
                expandListener.onExpandChanged(expanded);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * onExpandChanged receives the state after a tap, true when the overlay is showing.
     */
    public interface HomePagerSlidingTabStripListener{
        void onExpandChanged(boolean isExpand);
    }
}
