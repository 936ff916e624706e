/*
 * Shows a shop's sales statistics and a two-page pager of product lists. loadData posts one
 * request, and on success bindData stores the response in shopData, fills the statistics for the
 * current tabIndex and builds the pager. The Total, Week and Month buttons call updateTab with 0,
 * 1 or 2, which picks one of three statistics entries. tabIndex and pageIndex hold the user's
 * choices across reloads and pager rebuilds. A failed load shows the full-screen error view only
 * while no load has ever succeeded; after that it shows just the error message.
 */
package com.melrovel.fu.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.shop.DesignShopManageBean;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@Route(path = "/design/shop/shopManage")
@Deprecated
@NBSInstrumented
public class DesignShopManageActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Stays null until the first successful response, so updateTab can only change button
     * selection before then.
     */
    private DesignShopManageBean shopData;
    /**
     * Replaced by a new instance on every setupViewPager call.
     */
    private DesignProductsManageAdapter pagerAdapter;

    private TextView tvTotal;
    private TextView tvWeek;
    private TextView tvMonth;
    private TextView tvProfit;
    private TextView tvShare;
    private TextView tvPremium;
    private TextView tvTip;
    private TextView tvReward;
    private TextView tvViews;
    private TextView tvOrders;
    private TextView tvFollowers;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Set on the first success and never cleared, so later failures keep the content already shown
     * instead of covering it with the error view.
     */
    private boolean dataLoaded = false;
    /**
     * 0, 1 or 2 for the Total, Week and Month buttons. It is kept so that bindData can show the
     * statistics for whichever button was chosen before the data arrived.
     */
    private int tabIndex = 0;//totals
    /**
     * Last page the user selected. setupViewPager reapplies it after each adapter rebuild, and
     * onActivityResult overwrites it.
     */
    private int pageIndex = 0;

    /**
     * Two fixed pages. Each page's fragment flag and its title are both chosen by position parity,
     * so they always match: position 0 gets flag "1" and the first title, and position 1 gets flag
     * "0" and the second title.
     */
    private static class DesignProductsManageAdapter extends FragmentPagerAdapter {

        @Override
        public Fragment getItem(int position) {
            return DesignProductManageListFragment.newInstance(position
                    % 2 == 0 ? "1" : "0");
        }

        private DesignProductsManageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position % 2 == 0 ? "已启售" : "已停售";
        }

        @Override
        public int getCount() {
            // selectCurrentPage uses this count as a modulus to keep pageIndex in range.
            return 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignShopManageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setGlobalData() {
        loadData();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_shop_manage);
        setTitle("店铺管理");
        initShopViews();

        // At this point shopData is still null, so this call only highlights the Total button;
        // bindData fills in the figures later.
        updateTab(0);
    }

    @Override
    protected void setEvent() {
        // One onClick handles the title-bar button, the three period buttons and the detail link,
        // telling them apart by view id.
        getTitleBar().setRightBtnOnClickListener(this);
        tvTotal.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        findViewById(R.id.tvDetail).setOnClickListener(this);
        // Only onPageSelected matters here; it records the page so a later pager rebuild can
        // reopen the same page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                NBSActionInstrumentation.onPageSelectedEnter(index, this);
                pageIndex = index;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int i, float p, int j) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onNetRetry() {
        // Ignored when ReClickHelper.canClick() returns false, the same gate onClick applies to
        // taps.
        if (ReClickHelper.canClick()) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests posted with this activity's tag, which is the tag loadData passes to
        // Net.postWithTag.
        Net.cancelRequests(getTag());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            // The exit hook is also called on this early return so that every enter call has a
            // matching exit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int i = v.getId();
        if (i == R.id.title_bar_txt_right) {
            EditPersonalInfoActivity.start(this);

        } else if (i == R.id.tvTotal) {
            updateTab(0);

        } else if (i == R.id.tvWeek) {
            updateTab(1);

        } else if (i == R.id.tvMonth) {
            updateTab(2);

        } else if (i == R.id.tvDetail) {
            openProfitDetail();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void selectCurrentPage() {
        // pagerAdapter is null until the first setupViewPager call. The modulus keeps the index
        // within the two pages, for example pageIndex 1 % 2 = 1.
        if (pagerAdapter != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(pageIndex % pagerAdapter.getCount());
        }
    }

    /**
     * Called after each successful load and from onActivityResult. It creates a fresh adapter,
     * rebinds the tab strip to the pager, and then restores pageIndex.
     */
    private void setupViewPager() {
        pagerAdapter = new DesignProductsManageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        selectCurrentPage();
    }

    /**
     * Index 0, 1 or 2 selects exactly one button; any other value changes no selection but is
     * still stored. The figures are refreshed only when the response holds exactly three
     * statistics entries. Otherwise the previously shown text stays.
     */
    private void updateTab(int index) {
        tabIndex = index;
        if (index == 0) {
            tvTotal.setSelected(true);
            tvWeek.setSelected(false);
            tvMonth.setSelected(false);

        } else if (index == 1) {
            tvTotal.setSelected(false);
            tvWeek.setSelected(true);
            tvMonth.setSelected(false);

        } else if (index == 2) {
            tvTotal.setSelected(false);
            tvWeek.setSelected(false);
            tvMonth.setSelected(true);

        }

        if (shopData != null) {
            List<DesignShopManageBean.ShopStatics> shopStaticsList = shopData.shopStaticsList;
            if (shopStaticsList != null && shopStaticsList.size() == 3) {
                // Entry order follows the buttons: index 1 (Week) reads the second entry. The % 3
                // keeps any index inside the three entries.
                DesignShopManageBean.ShopStatics statics = shopData.shopStaticsList.get(index % 3);
                tvProfit.setText(statics.profits);
                tvShare.setText(statics.share);
                tvPremium.setText(statics.premium);
                tvTip.setText(statics.tip);
                tvReward.setText(statics.reward);
                tvViews.setText(statics.views);
                tvOrders.setText(statics.orders);
                tvFollowers.setText(statics.followers);
            }
        }
    }

    private void loadData() {
        hideNetErrorView();
        showLoading3();

        MelrovelTextParams params = new MelrovelTextParams();
        // Sends no parameters and tags the request so onDestroy can cancel it.
        Net.postWithTag(API.DESIGN_SHOP_MANAGE, params,
                new GsonCallback<DesignShopManageBean>(DesignShopManageBean.class) {

                    @Override
                    public void onSuccess(DesignShopManageBean result)
                            throws Exception {
                        DesignShopManageActivity.this.hideLoading();
                        DesignShopManageActivity.this.hideNetErrorView();
                        // Set before bindData, so even a null result counts as loaded for later
                        // failures.
                        dataLoaded = true;
                        bindData(result);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        DesignShopManageActivity.this.hideLoading();
                        // Once any load has succeeded, a failure does not replace the shown data
                        // with the error view.
                        if (!dataLoaded) {
                            DesignShopManageActivity.this.showNetErrorView();
                        }
                        if (error != null) {
                            DesignShopManageActivity.this.showMessage(error.getMessage());
                        }
                    }
                }, getTag());
    }

    private void bindData(DesignShopManageBean result) {
        if (result == null) {
            return;
        }
        // A null result returns above, which leaves the previous data and pager untouched.
        shopData = result;
        // Reapplies the remembered button rather than resetting to Total.
        updateTab(tabIndex);
        setupViewPager();
    }

    private void openProfitDetail() {
        DesignShopProfitDetailActivity.start(this);
    }

    private void initShopViews() {
        getTitleBar().setRightBtnText("店铺设置");
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvProfit = (TextView) findViewById(R.id.tvProfit);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvPremium = (TextView) findViewById(R.id.tvPremium);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvReward = (TextView) findViewById(R.id.tvReward);
        tvViews = (TextView) findViewById(R.id.tvViews);
        tvOrders = (TextView) findViewById(R.id.tvOrders);
        tvFollowers = (TextView) findViewById(R.id.tvFollowers);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled. Result codes 1001 and 1011 open the second page
        // (index 1), and 1002 opens the first. Each case rebuilds the pager, even if no data has
        // loaded yet.
        if (requestCode == 1001) {
            if (resultCode == 1001) {
                pageIndex = 1;
                setupViewPager();

            } else if (resultCode == 1002) {
                pageIndex = 0;
                setupViewPager();

            } else if (resultCode == 1011) {
                pageIndex = 1;
                setupViewPager();

            }

        }
    }

    /**
     * Each lifecycle and key override here wraps the super call with the monitoring library's
     * begin and end hooks and adds no screen logic.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignShopManageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignShopManageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignShopManageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignShopManageActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignShopManageActivity.class.getName());
        return super.onKeyDown(keyCode, e);
    }

}
