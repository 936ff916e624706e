/*
 * Shows the user's deduction list on a pager with two tabs: one tab holds an unused-items fragment
 * and the other a used-items fragment. The base activity's setLayout builds the title bar and the
 * pager, setEvent wires the back, rules and tab listeners, and setGlobalData starts the first
 * load. loadData fetches one MyDeductionBean. On success it keeps the bean for the rules button
 * and passes the same bean to both fragments through the nested adapter. Failures and null
 * responses show the base error view, and a retry from that view calls back into loadData.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.UnuseDeductionFragment;
import com.melrovel.fu.fragment.UsedDeductionFragment;
import com.melrovel.fu.model.mine.MyDeductionBean;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/welfare/deductionList")
@NBSInstrumented
public class MyDeductionActivity extends TitleBarActivity {

    /**
     * The nested adapter reads this pager's view id to build fragment tags, so it must be set
     * before any fragment update runs.
     */
    private NoScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Holds the last non-null bean from a successful load. It stays null until then, and while it
     * is null the rules button opens nothing.
     */
    private MyDeductionBean deductionBean;
    private PagerAdapter pagerAdapter;
    /**
     * Holds the tabs and the pager. It is hidden at setup and only becomes visible after a load
     * returns a non-null bean.
     */
    private RelativeLayout deductionContentLayout;
    private MyDeductionBean cachedBean;

    /**
     * Opens url as a router URL. A null or empty value does nothing.
     */
    private void openRouterUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Utils.getRouterUtils().openUrl(this, url);
        }
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        setTitle("我的立减金");
        titleBar.setRightBtnText("规则");
        titleBar.setRightBtnTextSize(BYSystemHelper.dp2px(this, 14));
        titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_4a4a4a));
        titleBar.setDividerShow(false);
    }

    /**
     * 初始化视图
     */
    private void initDeductionViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp);
        deductionContentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        // The adapter keeps this activity so it can later find its fragments through the pager's
        // id.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorPadding(76);
        tabStrip.setTextColor(getResources().getColor(R.color.color_666666));
        // Content stays hidden during the first load and appears only when loadData receives a
        // non-null bean.
        deductionContentLayout.setVisibility(View.GONE);
    }

    /**
     * 网络重试
     */
    @Override
    protected void onNetRetry() {
        // Drops the retry when ReClickHelper.canClick returns false, using the same gate as the
        // rules button.
        if (!ReClickHelper.canClick()) {
            return;
        }
        loadData();
    }

    @Override
    protected void setEvent() {
        // Logs the back tap, then finishes the activity returned by getContext and plays a
        // left-in, right-out transition. If getContext returns something that is not an activity,
        // only the tracking event happens.
        titleBar.setOnBackListener(view -> {
            Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_button_fanhui", "", MyDeductionActivity.this);
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
            } else if (context instanceof FragmentActivity) {
                Activity activity = (FragmentActivity) context;
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
            }
        });

        // Tracks the tap and opens the rule page only when canClick allows it and a load has
        // succeeded. An empty ruleRouterUrl is then ignored inside openRouterUrl.
        titleBar.setRightBtnOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_button_guize", null, MyDeductionActivity.this);
                if (deductionBean != null) {
                    openRouterUrl(deductionBean.ruleRouterUrl);
                }
            }
        });

        // Tabs are tracked one-based: index 0 sends tab=1, index 1 sends tab=2, and any other
        // index sends nothing.
        tabStrip.setOnTabClickListener((v, index) -> {
            if (index == 0) {
                Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_tab", "tab=1", MyDeductionActivity.this);
            } else if (index == 1) {
                Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_tab", "tab=2", MyDeductionActivity.this);
            }
        });
    }

    /**
     * 初始化设置加载网络数据
     */
    @Override
    protected void setGlobalData() {
        loadData();
    }

    @Override
    protected void setLayout() {
        // Content must be inflated before initDeductionViews, because it looks views up by id.
        inflateContent(R.layout.activity_my_deduction);
        initTitleBar();
        initDeductionViews();
    }

    /**
     * 加载网络数据
     */
    public void loadData() {
        // The loading state stays up until one of the two callbacks hides it. The request carries
        // getNetTag as its tag.
        showLoading3();
        NetApi.getDeductionList(new GsonCallback2<MyDeductionBean>(MyDeductionBean.class) {
            @Override
            public void onSuccess(MyDeductionBean bean) {
                hideLoading();
                hideNetErrorView();

                // A successful call that returns a null bean is handled like a failure and shows
                // the error view.
                if (bean != null) {
                    deductionContentLayout.setVisibility(View.VISIBLE);
                    deductionBean = bean;
                    cachedBean = bean;
                    // Both fragments get the same bean in a task posted to the Handler of the
                    // current thread's looper, so the updates run after this callback returns. If
                    // a fragment is held neither by the adapter field nor by the fragment manager
                    // yet, it gets no data from this load.
                    new Handler().post(() -> {
                        pagerAdapter.updateUnused(bean);
                        pagerAdapter.updateUsed(bean);
                    });
                } else {
                    showNetErrorView();
                }
            }

            @Override
            public void onFail(BYError e) {
                // A failure shows the error view, plus a toast when the message is not empty.
                hideLoading();
                showNetErrorView();

                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(MyDeductionActivity.this, e.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Tracing starts before super.onCreate and creation is marked finished after it, so the
     * measured span covers the base class's setup.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(MyDeductionActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyDeductionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyDeductionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyDeductionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyDeductionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported to the state monitor before the base class handles onStop, and unlike
     * the other callbacks there is no end marker.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyDeductionActivity.class.getName());
        super.onStop();
    }

    /**
     * Fragment adapter with two fixed pages. It keeps its own references to both fragments, so
     * loadData can push data to them without going through the pager.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Both the page count and the titles come from this array. getItem and getPageTitle map
         * positions onto it modulo its length, which is 2.
         */
        private static final String[] titles = new String[]{
                "未使用",
                "已使用"
        };
        private UnuseDeductionFragment unuseFragment;
        private UsedDeductionFragment usedFragment;
        public FragmentManager fragmentManager;
        private MyDeductionActivity activity;

        PagerAdapter(FragmentManager fm, MyDeductionActivity activity) {
            super(fm);
            this.fragmentManager = fm;
            this.activity = activity;
        }

        public void updateUnused(MyDeductionBean bean) {

            // When getItem has not yet created the fragment on this adapter, it looks the fragment
            // up in the fragment manager. The tag comes from makeFragmentName, built from the
            // pager's view id and the item id of page 0, and the result is kept only if it has the
            // expected type.
            if (unuseFragment == null && activity != null && activity.viewPager != null) {

                if (fragmentManager.findFragmentByTag(
                        makeFragmentName(activity.viewPager.getId(), getItemId(0))) instanceof UnuseDeductionFragment) {
                    unuseFragment = (UnuseDeductionFragment) fragmentManager.findFragmentByTag(
                            makeFragmentName(activity.viewPager.getId(), getItemId(0)));
                }
            }

            if (unuseFragment != null) {
                unuseFragment.setData(bean);
            }
        }

        public void updateUsed(MyDeductionBean bean) {

            // Uses the same lookup as updateUnused, but for page 1 and the used-items fragment.
            if (usedFragment == null && activity != null && activity.viewPager != null) {

                if (fragmentManager.findFragmentByTag(
                        makeFragmentName(activity.viewPager.getId(), getItemId(1))) instanceof UsedDeductionFragment) {
                    usedFragment = (UsedDeductionFragment) fragmentManager.findFragmentByTag(
                            makeFragmentName(activity.viewPager.getId(), getItemId(1)));
                }
            }

            if (usedFragment != null) {
                usedFragment.setData(bean);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Each fragment is created once and reused on later calls. For example, position 3
            // gives 3 % 2 = 1 and returns the used-items fragment.
            if (position % titles.length == 0) {

                if (unuseFragment == null) {
                    unuseFragment = new UnuseDeductionFragment();
                }
                return unuseFragment;
            } else if (position % titles.length == 1) {

                if (usedFragment == null) {
                    usedFragment = new UsedDeductionFragment();
                }
                return usedFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same modulo mapping as getItem, so pages 0 and 1 get the two array
            // entries in order.
            return titles[position % titles.length];
        }

        /**
         * The empty body replaces the base class's handling when the pager releases a page. Pages
         * are therefore not removed here, and the cached fragment fields stay in use.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
