/*
 * Wraps a PagerSlidingTabStrip inflated from its own layout, with a fixed gravity style, padding
 * and text size, and binds it to a ViewPager. setViewPager also adds its own page listener that
 * moves the highlighted tab during a drag. The tab switches only once the other page covers at
 * least 60% of the width, and it snaps to the settled page when scrolling stops.
 * setOnPageChangeListener forwards a listener to the strip itself.
 */
package com.melrovel.fu.activity.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderListPagerSlidingTabStrip extends FrameLayout{

    private PagerSlidingTabStrip tabStrip;

    public OrderListPagerSlidingTabStrip(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrderListPagerSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderListPagerSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.order_list_pager_sliding_tabstrip,this,true);
        tabStrip = findViewById(R.id.indicator);
        tabStrip.setGravityStyle(1);
        // Five equal tabs: 生产/待收货 needs the whole tab width.
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setTabTextSize(13);
    }



    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        tabStrip.setOnPageChangeListener(listener);
    }

    public void setViewPager(final ViewPager viewPager){
        // This marks the strip as used by the order list before it is bound to the pager.
        tabStrip.setFromOrderList(true);
        tabStrip.setViewPager(viewPager);
        // addOnPageChangeListener adds to the pager's listeners instead of replacing them, so each
        // call to setViewPager adds another one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This branch covers dragging from the current page toward the next one. For
                // example, on page 2 position is 2: an offset of 0.65 highlights tab 3, and 0.3
                // keeps tab 2.
                if (viewPager.getCurrentItem() == position) {
                    if (!(0.6 > (double) positionOffset)) {
                        //不小于0.6
                        tabStrip.updateSelectedTab(position + 1);
                    } else if (positionOffset > 0.f && 0.6 > (double) positionOffset) {
                        //小于0.6
                        tabStrip.updateSelectedTab(position);
                    }
                }

                // Here position is the page left of the current one, because the drag goes back.
                // On page 2 position is 1: an offset of 0.35 highlights tab 1, and 0.5 keeps tab
                // 2.
                if (viewPager.getCurrentItem() != position) {
                    if (positionOffset > 0.f && positionOffset <= 0.4) {
                        //小于0.4
                        tabStrip.updateSelectedTab(position);

                    } else if (positionOffset > 0.4) {
                        //大于0.4
                        tabStrip.updateSelectedTab(position + 1);
                    }
                }
                // At zero offset neither branch above selects a tab, so this makes the settled
                // page the selected tab.
                if (positionOffsetPixels == 0) {
                    //stop
                    tabStrip.updateSelectedTab(position);
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page only runs the instrumentation hooks; the tab itself is moved in
                // onPageScrolled.
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
