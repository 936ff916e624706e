/*
 * Wraps a PagerSlidingTabStrip in an inflated header that adds left and right edge shades, an
 * all-categories tip, an overlay and a toggle button for expanding and collapsing. Styling setters
 * forward either to the strip or to the container views, and the size setters take dp values and
 * convert them to pixels. setViewPager links a ViewPager and adds a scroll listener that moves the
 * highlighted tab before a swipe settles. The toggle button switches between expand() and
 * collapse(), which share the expanded flag, and then reports the new state to the registered
 * listener.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HomePagerSlidingTabStrip extends FrameLayout {
    private PagerSlidingTabStrip tabStrip;
    private RelativeLayout tabContainer;
    private View rightShadeView;
    private View leftShadeView;
    private TextView allCategoryTipView;
    private View overlayView;
    private ImageView upDownView;
    private ImageView downUpView;

    /**
     * Records whether expand() or collapse() ran last; the toggle button reads it to decide which
     * one to call next.
     */
    private boolean expanded = false;
    /**
     * Chooses how the expanded state is shown: when true, downUpView replaces upDownView; when
     * false, upDownView is rotated 180 degrees instead. It is read only inside expand(), so set it
     * before the first expand.
     */
    private boolean enableDownUpView = false;

    /**
     * Hears about expanded-state changes only when they come from the toggle button; calling
     * expand() or collapse() directly does not notify it.
     */
    private HomePagerSlidingTabStripListener listener;

    public HomePagerSlidingTabStrip(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomePagerSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePagerSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAllCategoryTipColor(@ColorInt int textColor) {
        allCategoryTipView.setTextColor(textColor);
    }

    public void setAllCategoryTipText(String tip) {
        allCategoryTipView.setText(tip);
    }

    public void setEnableDownUpView(boolean enableDownUpView) {
        this.enableDownUpView = enableDownUpView;
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        tabStrip.setIndicatorColor(indicatorColor);
    }

    /**
     * Redraws the tabs and their indicator after a colour change.
     */
    public void refreshTabs() {
        tabStrip.invalidate();
    }

    public void setItemSelectBoldEnable(boolean enable) {
        tabStrip.setSelectBoldEnable(enable);
    }

    public void setListener(HomePagerSlidingTabStripListener listener) {
        this.listener = listener;
    }

    /**
     * viewpager 滑动回调
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        tabStrip.setOnPageChangeListener(listener);
    }

    /**
     * tab点击
     *
     * @param listener
     */
    public void setOnTabClickListener(PagerSlidingTabStrip.OnTabClickListener listener) {
        tabStrip.setOnTabClickListener(listener);
    }

    public void setOverlayColor(int color) {
        overlayView.setBackgroundColor(color);
    }

    public void setOverlayPadding(int paddingTop) {
        // The argument is in dp; only the top padding is set, and the other three sides are reset
        // to zero.
        overlayView.setPadding(0, BYSystemHelper.dp2px(getContext(), (float) paddingTop), 0, 0);
    }

    public void setTabBg(Drawable drawable) {
        tabContainer.setBackground(drawable);
    }

    public void setTabHeight(int height) {
        // Relies on the container already having layout params from the inflated layout; the
        // height argument is in dp.
        ViewGroup.LayoutParams layoutParams = tabContainer.getLayoutParams();
        layoutParams.height = BYSystemHelper.dp2px(getContext(), (float) height);
        tabContainer.setLayoutParams(layoutParams);
    }

    public void setTextColor(int textColor) {
        tabStrip.setTextColor(textColor);
    }

    public void setUpDownViewDrawable(Drawable drawable) {
        upDownView.setImageDrawable(drawable);
    }

    /**
     * 设置viewpager
     *
     * @param viewPager
     */
    public void setViewPager(final ViewPager viewPager) {
        tabStrip.setViewPager(viewPager);

        // This listener is added next to the strip's own wiring and picks the highlighted tab from
        // the drag offset. The highlight switches at 60% of a forward swipe or 40% of a backward
        // one, instead of waiting for the page to settle.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forward drag, where position is the current page: with current page 2 dragged
                // toward 3, an offset of 0.7 highlights tab 3 and an offset of 0.3 keeps tab 2.
                if (viewPager.getCurrentItem() == position && positionOffset >= 0.6) {
                    tabStrip.updateSelectedTab(position + 1);
                } else if (viewPager.getCurrentItem() == position && positionOffset > 0 && positionOffset < 0.6) {
                    tabStrip.updateSelectedTab(position);
                }

                // Backward drag, where position is the page left of the current one: with current
                // page 2 dragged toward 1, position is 1, so an offset of 0.3 highlights tab 1 and
                // an offset of 0.5 keeps tab 2.
                if (viewPager.getCurrentItem() != position && positionOffset > 0 && positionOffset <= 0.4) {
                    tabStrip.updateSelectedTab(position);
                } else if (viewPager.getCurrentItem() != position && positionOffset > 0.4) {
                    tabStrip.updateSelectedTab(position + 1);
                }

                // Checked last, so it overrides the branches above: with no pixel offset the page
                // at position is fully shown and its tab is highlighted.
                if (positionOffsetPixels == 0) {
                    tabStrip.updateSelectedTab(position);
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Contains only instrumentation enter and exit calls; tab highlighting in this
                // listener is driven by onPageScrolled.
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initView(Context context) {
        // Inflating with attachToRoot set to true makes this FrameLayout the parent, so the
        // findViewById calls below search the inflated children and must come after this call.
        LayoutInflater.from(context).inflate(R.layout.home_pager_sliding_tabstrip, this, true);

        tabContainer = (RelativeLayout) findViewById(R.id.rl_home_pager_sliding_tabstrip_container);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        rightShadeView = (View) findViewById(R.id.classify_right_shade_view);
        leftShadeView = (View) findViewById(R.id.classify_left_shade_view);
        allCategoryTipView = (TextView) findViewById(R.id.allCategoryTip);
        upDownView = (ImageView) findViewById(R.id.upDownView);
        downUpView = (ImageView) findViewById(R.id.downUpView);
        overlayView = findViewById(R.id.vOverlay);

        tabStrip.setGravityStyle(3);
        // The strip reports when its edge shades should appear or disappear, and the inner
        // listener maps each callback onto the left and right shade views.
        tabStrip.setOnShowShadeListener(new OnShowShadeListener());

        // A single listener instance serves both buttons, because either button toggles the same
        // expanded state.
        UpdownClickListener listener = new UpdownClickListener();
        upDownView.setOnClickListener(listener);
        downUpView.setOnClickListener(listener);
    }

    private class OnShowShadeListener implements PagerSlidingTabStrip.OnShowShadeListener {
        @Override
        public void showLeftShade() {
            leftShadeView.setVisibility(VISIBLE);
        }

        @Override
        public void showBothShades() {
            rightShadeView.setVisibility(VISIBLE);
            leftShadeView.setVisibility(VISIBLE);
        }

        @Override
        public void hideBothShades() {
            rightShadeView.setVisibility(GONE);
            leftShadeView.setVisibility(GONE);
        }

        @Override
        public void showRightShade() {
            rightShadeView.setVisibility(VISIBLE);
        }

        @Override
        public void hideLeftShade() {
            leftShadeView.setVisibility(GONE);
        }

        @Override
        public void hideRightShade() {
            rightShadeView.setVisibility(GONE);
        }
    }

    public void expand() {
        overlayView.setVisibility(VISIBLE);
        // Using INVISIBLE rather than GONE keeps the strip's space in the layout while the overlay
        // is shown.
        tabStrip.setVisibility(INVISIBLE);
        rightShadeView.setVisibility(GONE);
        leftShadeView.setVisibility(GONE);

        // 小按钮单独设置
        if (enableDownUpView) {
            upDownView.setVisibility(GONE);
            downUpView.setVisibility(VISIBLE);
        } else {
            upDownView.setVisibility(VISIBLE);
            upDownView.setRotation(180);
            downUpView.setVisibility(GONE);
        }

        expanded = true;
    }

    public void collapse() {
        overlayView.setVisibility(GONE);
        tabStrip.setVisibility(VISIBLE);
        // Both shades are shown unconditionally here, whatever the strip last reported through the
        // shade listener.
        rightShadeView.setVisibility(VISIBLE);
        leftShadeView.setVisibility(VISIBLE);
        upDownView.setVisibility(VISIBLE);
        // Undoes the 180-degree rotation that expand() applies when enableDownUpView is false.
        upDownView.setRotation(0);
        downUpView.setVisibility(GONE);

        expanded = false;
    }

    @NBSInstrumented
    private class UpdownClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The state flips first, so the listener below receives the new value; for example, it
            // gets true right after expanding.
            if (expanded) {
                collapse();
            } else {
                expand();
            }

            if (listener != null) {
                listener.onExpandedChanged(expanded);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Receives the new expanded state after each click on the toggle button.
     */
    public interface HomePagerSlidingTabStripListener {
        void onExpandedChanged(boolean expanded);
    }
}
