/*
 * Tab bar for a ViewPager that wraps PagerSlidingTabStrip and adds an arrow toggling between the
 * strip and an "all categories" caption, plus edge shade views driven by the strip's scroll
 * callbacks. setViewPager installs a listener on the strip that moves the highlighted tab mid-drag
 * using offset thresholds and forwards every callback to the listener given through
 * setOnPageChangeListener. The expanded flag records which mode is shown; only expand and collapse
 * change it, and arrow clicks flip it and then notify AllCategoryDisplayListener.
 */
package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;

public class RecommendMidPagerSlidingTab extends FrameLayout {

    private View rightShadeView, leftShadeView;
    private ImageView arrowImage;
    private PagerSlidingTabStrip tabStrip;
    private TextView allCategoryText;
    private RelativeLayout rootLayout;
    /**
     * True while the caption is shown instead of the strip; the arrow click handler reads it to
     * choose expand or collapse.
     */
    private boolean expanded = false;
    private AllCategoryDisplayListener allCategoryListener;
    /**
     * Read at callback time, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public RecommendMidPagerSlidingTab(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommendMidPagerSlidingTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendMidPagerSlidingTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAllCategoryDiaplayListener(
            AllCategoryDisplayListener allCategoryListener) {
        this.allCategoryListener = allCategoryListener;
    }

    /**
     * 设置所有类目引导的文字
     */
    public void setAllCategoryTip(CharSequence charSequence) {
        allCategoryText.setText(charSequence);
    }

    public void setArrowShow(boolean show) {
        if (show)
            arrowImage.setVisibility(VISIBLE);
        else
            arrowImage.setVisibility(GONE);
    }

    public void setIndicatorHeight(int height) {
        tabStrip.setIndicatorHeight(height);
    }

    public void setIndicatorWidth(int width) {
        tabStrip.setIndicatorWidth(width);
    }

    public void setMaxEms(int maxEms) {
        tabStrip.setMaxEms(maxEms);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener_) {
        pageChangeListener = pageChangeListener_;
    }

    public void setPagerSlidingBackgroundColor(@ColorRes int color) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Passes the value straight to updateSelectedTab, which this class otherwise calls with a
     * tab index.
     */
    public void setTabColor(int backgroundResource) {
        tabStrip.updateSelectedTab(backgroundResource);
    }

    public void setTabPaddingLeftRight(int paddingLeftAndRight) {
        tabStrip.setTabPaddingLeftRight(paddingLeftAndRight);
    }

    public void setTabSelectedColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int iColor = Color.parseColor(color);
        tabStrip.setIndicatorColor(iColor);
        tabStrip.setSelected(true);
    }

    public void setTabTextSelectSize(int sp) {
        tabStrip.setTabTextSelectSize(sp);
    }

    public void setTabTextSize(int sp) {
        tabStrip.setTabTextSize(sp);
    }

    public void setTextColor(int color) {
        tabStrip.setTextColor(color);
    }

    /**
     * Marks the strip for this screen's mode before binding, then takes over the strip's page
     * listener, so outside code must register through setOnPageChangeListener.
     */
    public void setViewPager(final ViewPager viewPager) {
        tabStrip.setRecommandMid(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging forward from the current page moves the highlight at 60%, e.g. current
                // page 2 at offset 0.7 highlights tab 3.
                if (viewPager.getCurrentItem() == position) {
                    if (positionOffset >= 0.6d) {
                        tabStrip.updateSelectedTab(position + 1);
                    } else if (positionOffset > 0 && positionOffset < 0.6d) {
                        tabStrip.updateSelectedTab(position);
                    }
                }
                // Here position is the page before the current one while dragging back, so offset
                // 0.3 (70% toward it) highlights it and 0.5 keeps position + 1.
                if (viewPager.getCurrentItem() != position) {
                    if (positionOffset > 0 && positionOffset <= 0.4d) {
                        tabStrip.updateSelectedTab(position);
                    } else if (positionOffset > 0.4d) {
                        tabStrip.updateSelectedTab(position + 1);
                    }
                }
                // A zero pixel offset means the pager has settled, overriding the branches above
                // so the highlight matches position.
                if (positionOffsetPixels == 0) {
                    tabStrip.updateSelectedTab(position);
                }

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {

                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    private void initView(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.recommend_middle_pager_tab_view, this, true);
        rightShadeView = findViewById(R.id.classify_right_shade_view);
        leftShadeView = findViewById(R.id.classify_left_shade_view);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_content);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pts_tab);
        allCategoryText = (TextView) findViewById(R.id.tv_all_category);
        // Tabs are left-aligned and the selected tab is bold.
        tabStrip.setGravityStyle(Gravity.LEFT);
        tabStrip.setOnShowShadeListener(new OnShowShadeListener());
        arrowImage.setOnClickListener(new UpDownClickListener());

        tabStrip.setSelectBoldEnable(true);
    }

    public void expand() {
        allCategoryText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the strip's height, so the bar does not resize when the caption replaces
        // it.
        tabStrip.setVisibility(View.INVISIBLE);
        rightShadeView.setVisibility(View.GONE);
        leftShadeView.setVisibility(View.GONE);
        arrowImage.setRotation(180);
        expanded = true;
    }

    public void collapse() {
        allCategoryText.setVisibility(View.GONE);
        tabStrip.setVisibility(View.VISIBLE);
        rightShadeView.setVisibility(View.VISIBLE);
        // Collapsing restores only the right shade; the left one stays hidden until the strip's
        // shade callbacks change it.
        leftShadeView.setVisibility(View.GONE);
        arrowImage.setRotation(0);
        expanded = false;
    }

    public interface AllCategoryDisplayListener {
        void onAllCategoryDisplayChanged(boolean bExpand);
    }

    private class OnShowShadeListener implements PagerSlidingTabStrip.OnShowShadeListener {

        @Override
        public void hideLeftShade() {
            leftShadeView.setVisibility(View.GONE);
        }

        @Override
        public void showRightShade() {
            rightShadeView.setVisibility(View.VISIBLE);
            leftShadeView.setVisibility(View.GONE);
        }

        @Override
        public void hideBothShades() {
            rightShadeView.setVisibility(View.VISIBLE);
            leftShadeView.setVisibility(View.GONE);
        }

        @Override
        public void showBothShades() {
            rightShadeView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLeftShade() {
            leftShadeView.setVisibility(View.GONE);
        }

        @Override
        public void hideRightShade() {
            rightShadeView.setVisibility(View.VISIBLE);
        }
    }

    private class UpDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The state is flipped first, so the listener receives the new expanded value.
            if (expanded) {
                collapse();
            } else {
                expand();
            }

            if (allCategoryListener != null) {
                allCategoryListener.onAllCategoryDisplayChanged(expanded);
            }
        }
    }
}
