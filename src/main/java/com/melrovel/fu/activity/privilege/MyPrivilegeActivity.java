/*
 * Shows the user's privilege list on two fixed tabs, each a MyPrivilegeReceivedFragment with type
 * "0" or "1", in a pager with swiping turned off. setLayout builds the title bar and pager, and
 * setGlobalData then resets to the first tab and loads MY_PRIVILEGE_HOME. The response can move to
 * another tab and wires the title bar's right button to the rule page. A failure shows the error
 * view, and onNetRetry reloads. The lifecycle overrides only surround the base calls with
 * monitoring hooks.
 */
package com.melrovel.fu.activity.privilege;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.home.model.OperateModuleRedDotUpdateEvent;
import com.melrovel.fu.model.privilege.MyPrivilegeHomeBean;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * desc   : 我的特权金页面
 */
@Route(path = "/market/privilege/allList")
@NBSInstrumented
public class MyPrivilegeActivity extends TitleBarActivity {

    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    /**
     * Static, so the last selected tab (0 or 1) is shared across instances and readable without an
     * activity reference.
     */
    public static int currentTab;

    /**
     * An empty url is ignored.
     */
    private void openRuleUrl(String ruleRouterUrl) {
        if (!TextUtils.isEmpty(ruleRouterUrl)) {
            Utils.getRouterUtils().openUrl(this, ruleRouterUrl);
        }
    }

    /**
     * The listener is replaced on each successful load. Taps rejected by ReClickHelper.canClick
     * are dropped before tracking and opening the rule page.
     */
    private void setRuleButton(final String routerUrl, final String ico) {
        titleBar.setRightBtnOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUb("privilege_wallet_rule", null, this);
            openRuleUrl(routerUrl);
        });
    }

    private void selectTab(int i) {     // 选中指定页签（updateSelectedTab 直接替换原选中位置）
        if (tabStrip != null) {
            tabStrip.updateSelectedTab(i);
        }
    }

    /**
     * Retry taps go through the same ReClickHelper check, so repeated taps do not start
     * overlapping loads.
     */
    @Override
    protected void onNetRetry() {
        if (!ReClickHelper.canClick()) {
            return;
        }
        loadPrivilegeHome();
    }

    @Override
    protected void setEvent() {
        // The event carries this page's route path, so the red dot for this entry can be updated.
        EventBusUtil.post(new OperateModuleRedDotUpdateEvent("/market/privilege/allList"));
    }

    /**
     * Relies on setLayout having created viewPager; the static currentTab is reset along with the
     * page.
     */
    @Override
    protected void setGlobalData() {
        viewPager.setCurrentItem(0);
        currentTab = 0;
        loadPrivilegeHome();
    }

    @Override
    protected void setLayout() {
        // The content must be inflated before initViewPager looks up its views.
        inflateContent(R.layout.activity_my_privilege);
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar() {
        setTitle("我的特权金");
        titleBar.setRightBtnText("规则");
        // The text size is passed as pixels converted from 14 dp.
        titleBar.setRightBtnTextSize(BYSystemHelper.dp2px(this, 14));
        titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_4a4a4a));
        titleBar.setDividerShow(false);
    }

    /**
     * The adapter must be set before tabStrip.setViewPager binds to it. With setNoScroll(true),
     * pages change only through the tab strip or setCurrentItem.
     */
    private void initViewPager() {
        tabStrip = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.vp);
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorPadding(76);
        tabStrip.setTextColor(getResources().getColor(R.color.color_666666));
        // The listener is attached to the tab strip, which receives the pager's page changes after
        // binding. Only positions 0 and 1 update currentTab and track a tab event.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (position == 0) {
                    currentTab = 0;
                    Utils.getBiUtils().getUbUtils().trackUb("privilege_package_tab1", null, MyPrivilegeActivity.this);
                } else if (position == 1) {
                    currentTab = 1;
                    Utils.getBiUtils().getUbUtils().trackUb("privilege_package_tab2", null, MyPrivilegeActivity.this);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadPrivilegeHome() {
        // Cancelling the earlier request under this activity's tag lets only the latest response
        // apply.
        Net.cancelRequests(getTag());

        // 清除错误视图
        hideNetErrorView();

        Net.postWithTag(API.MY_PRIVILEGE_HOME, new TextSignParams(), new GsonCallback2<MyPrivilegeHomeBean>(MyPrivilegeHomeBean.class) {
            @Override
            public void onSuccess(MyPrivilegeHomeBean data) {
                hideLoading();
                if (data != null) {
                    // selectedTabId "1" or "0" moves both the strip and the pager. Any other value
                    // leaves the current tab as it is, but the rule button is still set.
                    if ("1".equals(data.selectedTabId)) {
                        selectTab(1);
                        viewPager.setCurrentItem(1);
                    } else if ("0".equals(data.selectedTabId)) {
                        selectTab(0);
                        viewPager.setCurrentItem(0);
                    }

                    setRuleButton(data.ruleRouterUrl, data.imageUrl);
                }
            }

            @Override
            public void onFail(BYError error) {
                // hideLoading is not called on this path; the error view is shown, and a message
                // appears only when an error object is present.
                showNetErrorView();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * Both fragments are created once and cached. destroyItem is overridden to do nothing, so the
     * adapter never tears the pages down.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {

        private static final String[] titles = {"未使用", "已使用"};
        private MyPrivilegeReceivedFragment unusedFragment;
        private MyPrivilegeReceivedFragment usedFragment;
        private MyPrivilegeActivity activity;

        PagerAdapter(FragmentManager fm, MyPrivilegeActivity activity) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to the type "0" fragment and position 1 to type "1". Since getCount
            // is 2, the null branch is not reached by the pager.
            if (position % titles.length == 0) {
                if (unusedFragment == null) {
                    unusedFragment = new MyPrivilegeReceivedFragment();
                    unusedFragment.setCurrentType(String.valueOf(0));
                }
                return unusedFragment;
            } else if (position % titles.length == 1) {
                if (usedFragment == null) {
                    usedFragment = new MyPrivilegeReceivedFragment();
                    usedFragment.setCurrentType(String.valueOf(1));
                }
                return usedFragment;
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Switches only between VISIBLE and GONE, so an INVISIBLE strip is left as it is. tabStrip
     * must exist, so this must run after setLayout.
     */
    public void setTabStripHidden(boolean hidden) {
        if (hidden && tabStrip.getVisibility() == View.VISIBLE) {
            tabStrip.setVisibility(View.GONE);
        } else if (!hidden && tabStrip.getVisibility() == View.GONE) {
            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the creation work, including setLayout, is
        // inside the traced span.
        NBSTraceEngine.startTracing(MyPrivilegeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override reports to the monitoring agent around the base call and
        // otherwise leaves behaviour to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyPrivilegeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyPrivilegeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyPrivilegeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyPrivilegeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyPrivilegeActivity.class.getName());
        super.onStop();
    }
}
