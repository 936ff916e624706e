/*
 * Shows a two-tab pager of card lists: the first tab holds unused cards (type 1) and the second
 * holds used cards (type 2), and each page is a GroupItemCardListFragment built by the inner
 * adapter. When a tab is selected, a FragmentSelectedSign carrying that type is posted on the
 * event bus, and the fragment with the matching type reloads its first page. The rule button opens
 * ruleRouteUrl, a static field that the fragments fill in after each successful load; while it is
 * still empty, a network-error toast appears instead. The lifecycle overrides at the end only wrap
 * the base calls with tracing hooks.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.utils.StringUtil;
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

/**
 * 团付卡列表页
 */
@Route(path = "/product/group/itemCard")
@NBSInstrumented
public class GroupItemCardListActivity extends BYBaseActivity {

    /**
     * Shared by all instances and written by GroupItemCardListFragment after every successful
     * load, possibly with null; TextUtils.isEmpty in the click handler treats null and "" alike.
     */
    public static String ruleRouteUrl = "";//规则查看

    private ImageView backButton;
    private TextView ruleButton;//规则查看

    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_group_itemcard_list);

        setSwipeBackEnable(false);

        // setEvent dereferences both of these views, so they must be assigned here before it
        // attaches listeners.
        backButton = (ImageView) findViewById(R.id.iv_back);
        ruleButton = (TextView) findViewById(R.id.tv_rule);

        setupTabs();
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(v -> onBackPressed());

        ruleButton.setOnClickListener(view -> {
            if (ReClickHelper.canClick()) {
                // Empty until some fragment has finished a load whose result carried a non-empty
                // ruleRouteUrl.
                if (!TextUtils.isEmpty(ruleRouteUrl)) {
                    Utils.getRouterUtils().openUrl(GroupItemCardListActivity.this, ruleRouteUrl);
                } else {
                    BYMyToast.makeShortToast(GroupItemCardListActivity.this, StringUtil.getString(R.string.net_error_msg)).show();
                }
            }
        });
    }

    private void setupTabs() {
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabIndicator);
        // Padding is a quarter of the screen width minus 25dp, e.g. a 1080px screen at density 3
        // gives 270 - 75 = 195px.
        tabStrip.setIndicatorPadding(BYSystemHelper.getScreenWidth(this) / 4 - BYSystemHelper.dp2px(this, 25.0F));
        tabStrip.setTextColor(0xff666666);
        tabStrip.setFromOrderList(true);

        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);

        ItemCardPagerAdapter pagerAdapter = new ItemCardPagerAdapter(getSupportFragmentManager());
        // Set before setAdapter so the fragments that getItem creates receive the tag; the field
        // defaults to null.
        pagerAdapter.netTag = getNetTag();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                FragmentSelectedSign fragmentSelectedSign = new FragmentSelectedSign();
                // Same position-to-type mapping as ItemCardPagerAdapter.getItem (0 -> 1, anything
                // else -> 2), so the posted type matches the itemCardType of the fragment on that
                // page.
                fragmentSelectedSign.selectedType = (position == 0 ? 1 : 2);
                EventBusUtil.post(fragmentSelectedSign);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Event payload; fragments compare selectedType with their own itemCardType to decide whether
     * to reload.
     */
    static class FragmentSelectedSign {
        int selectedType; //1.未使用  2.已使用
    }

    /**
     * The page count comes from titles, so adding a title adds a page; getItem maps every position
     * other than 0 to type 2.
     */
    private static class ItemCardPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = { "未使用", "已使用" };

        String netTag = null;

        ItemCardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return GroupItemCardListFragment.newInstance((position == 0 ? 1 : 2), netTag);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the two-element array for any non-negative
            // position.
            return titles[position % titles.length];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket super so the measurement covers the base class's
        // creation work.
        NBSTraceEngine.startTracing(GroupItemCardListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupItemCardListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupItemCardListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupItemCardListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupItemCardListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupItemCardListActivity.class.getName());
        super.onStop();
    }
}
