/*
 * Builds a horizontal category bar that wraps a PagerSlidingTabStrip and uses an arrow button to
 * swap the tabs for an "all categories" panel. Every constructor runs initView, which inflates the
 * layout and looks up the children, so the setters depend on it having run. setViewPager binds the
 * strip to a ViewPager and installs a listener that moves the tab highlight as the user drags,
 * then forwards each event to the listener given to setOnPageChangeListener. An arrow click flips
 * the expanded flag through expand or collapse and reports the new state to the display listener.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

// 合并后的品类导航
public class CategoryMergePagerSlidingTab extends FrameLayout {

    private PagerSlidingTabStrip tabStrip;
    private RelativeLayout rootLayout;
    private ImageView arrowView;
    private AllCategoryDisplayListener displayListener;
    private TextView allCategoryText;
    private ConstraintLayout allCategoryLayout;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Tracks which panel is showing; only expand and collapse change it, and the arrow click reads
     * it to choose between them.
     */
    private boolean expanded = false;

    public CategoryMergePagerSlidingTab(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void setAllCategoryDiaplayListener(AllCategoryDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setAllCategoryTip(CharSequence name) {
        allCategoryText.setText(name);
    }

    public void setArrowShow(boolean show) {
        if(show) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        tabStrip.setIndicatorHeight(indicatorHeightPx);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        tabStrip.setIndicatorWidth(indicatorWidth);
    }

    public void setMaxEms(int maxEms) {
        tabStrip.setMaxEms(maxEms);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved against this view's
     * context.
     */
    public void setPagerSlidingBackgroundColor(@ColorRes int color) {
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTabColor(int color) {
        tabStrip.updateSelectedTab(color);
    }

    public void setTabPaddingLeftRight(int paddingLeftRight) {
        tabStrip.setTabPaddingLeftRight(paddingLeftRight);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
     * without the leading '#'.
     */
    public void setTabSelectedColor(@NonNull String colorHex) {
        int color = Color.parseColor(colorHex);
        tabStrip.setIndicatorColor(color);
        tabStrip.setSelected(true);
    }

    public void setTabTextSelectSize(int textSelectSizeSp) {
        tabStrip.setTabTextSelectSize(textSelectSizeSp);
    }

    public void setTabTextSize(int textSizeSp) {
        tabStrip.setTabTextSize(textSizeSp);
    }

    public void setTextColor(int textCOlor) {
        tabStrip.setTextColor(textCOlor);
    }

    /**
     * ViewPager 与PageTabStrip 绑定
     */
    public void setViewPager(final ViewPager viewPager) {
        tabStrip.setRecommandMid(true);
        tabStrip.setViewPager(viewPager);
        // The forwarding methods read pageChangeListener when each event arrives, so a listener
        // set after this call still receives events.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if(pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // When the drag starts from the current page, the highlight moves to the next tab
                // once the offset reaches 0.6 and stays put below that. For example, with current
                // item 2 and position 2, an offset of 0.7 highlights tab 3 and 0.3 keeps tab 2.
                if(viewPager.getCurrentItem() == position){
                    if (positionOffset >= 0.6) {
                        tabStrip.updateSelectedTab(position + 1);
                    } else if (positionOffset > 0 && positionOffset < 0.6) {
                        tabStrip.updateSelectedTab(position);
                    }
                }

                // When position is not the current item, the switch point drops to 0.4. For
                // example, with current item 3 and position 2, an offset of 0.3 highlights tab 2
                // and 0.5 highlights tab 3.
                if (viewPager.getCurrentItem() != position) {
                    if (positionOffset > 0 && positionOffset <= 0.4) {
                        tabStrip.updateSelectedTab(position);
                    } else if (positionOffset > 0.4) {
                        tabStrip.updateSelectedTab(position + 1);
                    }
                }
                // Neither branch above fires at a zero offset, so a pager resting on a page gets
                // that page highlighted here.
                if (positionOffsetPixels == 0) {
                    tabStrip.updateSelectedTab(position);
                }
                if(pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The enter and exit calls wrap the forwarded callback and should stay paired
                // around it.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if(pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    private void initView(Context context) {
        // The layout is attached directly to this FrameLayout, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.view_category_merge_pager_tab, this, true);

        rootLayout = findViewById(R.id.rl_root_content);
        arrowView = findViewById(R.id.img_arrow);
        tabStrip = findViewById(R.id.pts_tab);
        allCategoryLayout = findViewById(R.id.cl_all_category);
        allCategoryText = findViewById(R.id.tv_all_category);

        tabStrip.setGravityStyle(Gravity.LEFT);

        // In this class, only the arrow click calls expand or collapse, although both are public
        // for other callers.
        arrowView.setOnClickListener(new UpDownClickListener());
    }

    @NBSInstrumented
    private class UpDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The state flips first and is reported afterwards, so the listener gets true just
            // after the panel opens and false just after it closes.
            if(expanded) {
                collapse();
            } else {
                expand();
            }

            if(displayListener != null) {
                displayListener.onAllCategoryDisplayChanged(expanded);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Shows the panel in place of the strip; INVISIBLE keeps the strip's layout space. Calling
     * this directly does not notify displayListener.
     */
    public void expand() {
        allCategoryLayout.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.INVISIBLE);
        expanded = true;
    }

    /**
     * GONE removes the panel from layout entirely; like expand, this does not notify any listener.
     */
    public void collapse() {
        allCategoryLayout.setVisibility(View.GONE);
        tabStrip.setVisibility(View.VISIBLE);
        expanded = false;
    }

    /**
     * On an arrow click, receives true when the all-category panel has just been shown and false
     * when it has just been hidden.
     */
    public interface AllCategoryDisplayListener {
        // 展示/收起分类列表切换
        void onAllCategoryDisplayChanged(boolean isDisplay);
    }

    public CategoryMergePagerSlidingTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryMergePagerSlidingTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
