/*
 * Order list screen with five tabs, opening on the tab given by listType. setLayout reads the
 * extras, then sets up the title bar and status bar, binds the views and attaches a
 * FragmentStatePagerAdapter that builds one OrderListFragment per tab. setGlobalData runs a
 * visitor privilege check. The title bar's back button finishes the screen when it was opened from
 * the person center, and otherwise returns to ActivityMain on tab 3. The system back button always
 * returns to tab 3. The remaining lifecycle overrides only add instrumentation around the base
 * calls.
 */
package com.melrovel.fu.activity.order.type_order_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.order.search.OrderPreSearchActivity;
import com.melrovel.fu.activity.order.view.OrderListPagerSlidingTabStrip;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeVisitorDialog;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 全部订单列表，分类订单列表
 */

@Route(path = "/order/order/list")
@NBSInstrumented
public class OrderListActivity extends TitleBarActivity {

    private ActionChain actionChain;

    private OrderListPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private OrderListFragmentAdapter fragmentAdapter;
    private int defaultIndex = 0;
    private int currentIndex;
    /**
     * Used as the starting page index, so it should be 0..4 to match titles; for example, 2 opens
     * the third tab.
     */
    int listType = 0;
    boolean form_person_center;
    /**
     * Back handling reads this flag, not the injected form_person_center. setLayout fills it from
     * the same extra with a default of false.
     */
    private boolean fromPersonCenter;

    @Override
    protected void setGlobalData() {
        //判断访客权限
        startVisitorCheck();
    }

    @Override
    protected void setLayout() {

        inflateContent(R.layout.activity_order_list);
        setSwipeBackEnable(false);
        // After injection the extras are read again with defaults 0 and false, and currentIndex
        // finally equals listType.
        ARouter.getInstance().inject(this);
        currentIndex = defaultIndex;
        if (getIntent() != null) {
            listType = getIntent().getIntExtra("listType", 0);
            fromPersonCenter = getIntent().getBooleanExtra("form_person_center",false);
        }
        currentIndex = listType;

        // bindViews must run before initViewPager, which uses viewPager and tabStrip.
        initTitleBar();
        initStatusBar();
        bindViews();
        initViewPager();
    }

    private void initViewPager() {
        fragmentAdapter = new OrderListFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        // The starting page is set before the tab strip is attached to the pager.
        viewPager.setCurrentItem(currentIndex);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Keeps currentIndex in step with the page the user swiped to.
                currentIndex = position;
                viewPager.setCurrentItem(currentIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class OrderListFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * The length of titles fixes the page count at five, and each index is the position passed
         * to OrderListFragment.newInstance.
         */
        private String[] titles = new String[]{"全部", "待付款", "待成团", "生产/待收货", "待评价"};

        public OrderListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments may be rebuilt by the state adapter, and each new one is given this
            // activity through setPageContainer.
            OrderListFragment fragment = OrderListFragment.newInstance(position);
            fragment.setPageContainer(OrderListActivity.this);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initStatusBar() {
        BarUtils.addMarginTopEqualStatusBarHeight(getTitleBar());
        BarUtils.setStatusBarColor(OrderListActivity.this, getResources().getColor(R.color.bg_color_f8f8f8));
        BarUtils.setStatusBarLightMode(OrderListActivity.this, true);
    }

    private void startVisitorCheck() {
        // Passes "4" and this page's tag to the visitor privilege action, and execute starts it.
        actionChain = new PrivilegeVisitorDialog.Action(this, "4", getTag());
        actionChain.execute();
    }

    private void initTitleBar() {
        setTitle("全部订单");
        getTitleBar().setDividerShow(false);
        getTitleBar().setLeftBtnImageResource(R.mipmap.icon_order_list_title_back);
        getTitleBar().setRightBtnImageResource(R.mipmap.icon_order_list_title_search);
        // The search icon opens OrderPreSearchActivity.
        getTitleBar().setRightBtnOnClickListener(view -> OrderPreSearchActivity.launch(this));
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.bg_color_f8f8f8));
    }

    private void bindViews() {
        tabStrip = (OrderListPagerSlidingTabStrip) findViewById(R.id.orderListIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onBackPressed() {
        // System back always goes to main tab 3, even when the screen was opened from the person
        // center.
        backToMainTab(3);
        super.onBackPressed();
    }

    /**
     * Announces the tab switch first, then starts ActivityMain without animation and finishes this
     * screen. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ActivityMain in the
     * task.
     */
    public void backToMainTab(int tabId) {
        BYTabSwitchHelper.getInstance().notifyTabSwitch(tabId);
        Intent intent = new Intent();
        intent.setClass(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(this, intent);
        BYPageJumpHelper.finishActivity(this);
    }

    @Override
    protected void setEvent() {
        getTitleBar().setOnBackListener(view -> {
            // Title bar back depends on fromPersonCenter: true only finishes this screen, false
            // returns to main tab 3.
            if (!fromPersonCenter) {
                backToMainTab(3);
            } else {
                BYPageJumpHelper.finishActivity(ct);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's setup is included in the
        // trace.
        NBSTraceEngine.startTracing(OrderListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OrderListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderListActivity.class.getName());
        super.onStop();
    }

}
