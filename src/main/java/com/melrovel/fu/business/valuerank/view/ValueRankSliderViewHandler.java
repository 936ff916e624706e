/*
 * Builds one TextView per category for a ValueRankPagerSlider and keeps a small indicator bar and
 * the highlighted title in step with a ViewPager's scroll position. bindData creates the titles,
 * passes them to the slider and registers a page-change listener. After layout it places the
 * indicator on the pager's current page. As the pager scrolls, updateIndicator moves the bar
 * between the two neighbouring titles, highlights the nearer one and scrolls the slider to centre
 * the bar. selectedIndex, set only by selectTab, is what getSelectedCategory returns.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.business.valuerank.model.ValueRankHeaderBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * delegate to mange values + views scene
 */
public class ValueRankSliderViewHandler {
    private final Context context;
    private ArrayList<ValueRankHeaderBean.FirstCategoryItem> categories;
    private ValueRankSliderTab.ValueRankSliderTabEventListener listener;
    private ArrayList<TextView> tabViews; // holds title views
    private ViewPager pager;

    // ui
    private ValueRankPagerSlider slider;
    /**
     * A 10 by 2 dp rounded bar given to the slider once in the constructor; only updateIndicator
     * moves it.
     */
    private View indicator;  // indicator: 滑块

    /**
     * Starts at 0 and holds the index of the last highlighted title.
     */
    private int selectedIndex;

    public ValueRankSliderViewHandler(Context context, ValueRankPagerSlider slider) {
        this.context = context;
        this.slider = slider;

        indicator = new View(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(BYSystemHelper.dpToPx((float) 10.0),
                BYSystemHelper.dpToPx((float) 2.0));
        layoutParams.bottomMargin = BYSystemHelper.dpToPx(4.5f);
        indicator.setLayoutParams(layoutParams);
        Drawable indicatorBg = ByDrawableUtils.createBorderedDrawable(0xff784dfa, 0, (float)BYSystemHelper.dpToPx(1.5f), 0);
        indicator.setBackground(indicatorBg);

        this.slider.setIndicator(indicator);
    }

    /**
     * Detaches from the previous pager before switching. It also removes before adding on the new
     * pager, so binding the same pager again does not register the listener twice.
     */
    private void bindPager(ViewPager pager) {
        if (this.pager != null){
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
    }

    public void bindData(ArrayList<ValueRankHeaderBean.FirstCategoryItem> categories, ViewPager pager) {
        this.categories = categories;
        // A fresh list on each bind; the titles from the last bind are dropped.
        tabViews = new ArrayList<>();

        // title views
        int count = this.categories.size();
        for (int i = 0; i < count; i++) {
            ValueRankHeaderBean.FirstCategoryItem category = this.categories.get(i);

            // title view
            TextView tabView = new TextView(context);
            tabView.setTextColor(0xff333333);
            tabView.setTextSize(16.0f);
            tabView.setText(category.title);
            // A title click only reports its category; it does not change the pager page or the
            // highlight here.
            tabView.setOnClickListener(v->{
                if (listener != null) {
                    listener.onCategorySelected(category);
                }
            });

            this.tabViews.add(tabView);
        }
        // Hands the titles to the slider along with two pixel sizes converted from 28 dp and 12
        // dp.
        slider.setTabs(BYSystemHelper.dpToPx((float) 28.0), BYSystemHelper.dpToPx((float) 12.0), tabViews);
        bindPager(pager);
        // Posted so that layout has run first; updateIndicator does nothing while the titles or
        // the indicator are not yet laid out.
        slider.post(() -> {
                    updateIndicator(pager.getCurrentItem());
                }
        );
    }

    public void setListener(ValueRankSliderTab.ValueRankSliderTabEventListener listener) {
        this.listener = listener;
    }


    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Page plus fraction gives one continuous value; page 2 scrolled 30% toward page 3
            // gives 2.3.
            updateIndicator(position + positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the instrumentation enter and exit calls; the highlight and indicator are
            // driven from onPageScrolled.
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public void updateIndicator(float position) {
        // For 2.3: left 2, right 3, center 2; for 2.6 the center becomes 3; at a whole 2.0 all
        // three are 2.
        int left = (int) Math.floor(position);
        int right = (int) Math.ceil(position);
        int center = (int) Math.round(position);

        // Positions outside the current title list return with nothing changed.
        if (left < 0 || left >= tabViews.size() || right < 0 || right >= tabViews.size() || center < 0 || center >= tabViews.size()) {
            return;
        }

        View leftView = this.tabViews.get(left);
        View rightView = this.tabViews.get(right);
        // Views not yet laid out still have zero width and position, so the method waits for a
        // later call.
        if (!leftView.isLaidOut() || !rightView.isLaidOut() || !this.indicator.isLaidOut()) {
            return;
        }

        this.selectTab(center);

        int leftWidth = leftView.getWidth();
        int rightWidth = rightView.getWidth();
        int indicatorWidth = this.indicator.getWidth();

        // The x at which the bar sits centred under each title; a title at x 100 with width 60 and
        // a bar 10 wide gives 125.
        float leftCenter = leftView.getX() + (leftWidth + 0.0f - indicatorWidth) / 2.0f;
        float rightCenter = rightView.getX() + (rightWidth + 0.0f - indicatorWidth) / 2.0f;

        // 滑块移动
        float updateX = leftCenter + (rightCenter - leftCenter) * (position - left);
        indicator.setX(updateX);

        // 滑动到中间位置(实际: 整体居中)
        float scrollX = updateX + (indicatorWidth - slider.getWidth()) / 2.0f;
        slider.scrollToPosition((int) scrollX);

    }
    /**
     * Only titles whose selection changes get a new colour and fake-bold paint; setSelected is
     * still applied to every title.
     */
    private void selectTab(int index) {
        for (int i=0;i<tabViews.size();i++){
            boolean selected = index == i;
            TextView view = tabViews.get(i);
            if (selected != view.isSelected()) {
                // selection state changed
                int color;
                if (selected){
                    color =  0xff784cfa;
                } else {
                    color = 0xff333333;
                }

                view.setTextColor(color);

                TextPaint paint = view.getPaint();
                paint.setFakeBoldText(selected);
            }
            view.setSelected(selected);
        }
        selectedIndex = index;
    }

    /**
     * Returns null before bindData, or when selectedIndex is past the end of the current list.
     */
    public ValueRankHeaderBean.FirstCategoryItem getSelectedCategory() {
        if (this.categories != null && categories.size() > selectedIndex){
            return categories.get(selectedIndex);
        }
        return null;
    }
}
