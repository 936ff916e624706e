/*
 * Shows a two-tab favorites screen for goods and suppliers in a view pager built with
 * setNoScroll(true). setLayout builds the pager, adapter and tab strip, and setGlobalData then
 * picks the starting tab from the routing URL extra. The page listener records the selected tab in
 * the static currentPage. onActivityResult routes a result to one tab's fragment by request code.
 * The lifecycle overrides only wrap the superclass calls with instrumentation.
 */
package com.melrovel.fu.activity.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
@Route(path = "/account/collection/products")
public class FavoriteActivity extends TitleBarActivity {
    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    /**
     * Built in setLayout, and rebuilt in onActivityResult if it is still null.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Static, so the value is shared across instances and outlives this one; only onPageSelected
     * writes it, as 0 or 1.
     */
    public static int currentPage;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_favorite);

        initTitleBar();

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp);
        viewPager.setNoScroll(true);
        // The adapter keeps this activity and hands it to each fragment it creates.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorPadding(76);
        tabStrip.setTextColor(getResources().getColor(R.color.color_666666));

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The adapter has exactly two pages, so these two branches cover every selection.
                if (position == 0) {
                    currentPage = 0;

                } else if (position == 1) {
                    currentPage = 1;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitleBar(){
        setTitle("收藏夹");
        titleBar.setDividerShow(false);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        // Defaults to the second tab. It switches to the first only when the routing extra holds a
        // URL containing the goods path: a URL ending in /account/collection/products opens tab 0,
        // while a missing or empty extra opens tab 1.
        int currentItem = 1;
        String uri =  getIntent().getStringExtra("_RouterOriURL");
        if (!TextUtils.isEmpty(uri) && uri.contains("/account/collection/products")) {
            currentItem = 0;
        }
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recreates the adapter if it is null, so the getItem calls below have an object to run
        // on.
        if(pagerAdapter == null){
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(pagerAdapter);
        }
        // 30 goes to the goods page, 31 to the supplier page
        switch (requestCode) {
            // getItem returns the adapter's cached fragment, creating and wiring it on first call;
            // request codes other than 30 and 31 are ignored.
            case 30:
                pagerAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
                break;
            case 31:
                pagerAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    private static class PagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets getCount and the modulus used in getItem and getPageTitle.
         */
        private final static String[] TITLES = new String[]{"商品收藏", "店铺关注"};
        /**
         * Each fragment is created lazily by getItem and then kept, so repeated calls return the
         * same instance.
         */
        private FavoriteGoodsFragment goodsFragment;
        private FavoriteSupplierFragment supplierFragment;
        private FavoriteActivity activity;

        PagerAdapter(FragmentManager fm, FavoriteActivity favoriteActivity) {
            super(fm);
            activity = favoriteActivity;
        }


        @Override
        public Fragment getItem(int position) {
            // The position is reduced modulo the title count, so even positions give goods and odd
            // give supplier. For example, position 3 gives 3 % 2 = 1, the supplier fragment; a
            // negative position falls through to null.
            if (position % TITLES.length == 0) {
                if (goodsFragment == null) {
                    goodsFragment = new FavoriteGoodsFragment();
                    goodsFragment.setPageContainer(activity);
                }
                return goodsFragment;
            } else if (position % TITLES.length == 1){
                if (supplierFragment == null) {
                    supplierFragment = new FavoriteSupplierFragment();
                    supplierFragment.setPageContainer(activity);
                }
                return supplierFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same modulo mapping as getItem, so titles and fragments line up.
            return TITLES[position % TITLES.length];
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FavoriteActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end marker comes after it, so the
        // superclass work falls inside the measured span.
        NBSTraceEngine.startTracing(FavoriteActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FavoriteActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports start and stop to the application state monitor around the superclass calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(FavoriteActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FavoriteActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FavoriteActivity.class.getName());
        super.onStop();
    }
}
