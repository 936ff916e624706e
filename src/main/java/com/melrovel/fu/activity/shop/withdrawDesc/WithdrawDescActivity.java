/*
 * Income statement screen, reached through the router path, with two tabs that each host a
 * WithDrawDescListFragment: the current-month tab uses withdraw_type 2 and the all-month tab uses
 * type 1. setLayout finds the tab views that setEvent and setGlobalData use, so it has to run
 * before both. Only the first tab's fragment is added at startup; the other is created on its
 * first click. Switching hides the visible fragment and shows or adds the target, so each tab
 * keeps its loaded list and does not reload.
 */
package com.melrovel.fu.activity.shop.withdrawDesc;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Deprecated
@Route(path = "/account/designer/incomeWasteBook")
@NBSInstrumented
public class WithdrawDescActivity extends TitleBarActivity implements View.OnClickListener {
    private View currentMonthTab, allMonthTab;

    /**
     * The fragment now visible; switchFragment uses it as the one to hide and then updates it.
     */
    private Fragment currentFragment; // 当前fragment
    /**
     * Cached so that repeated tab clicks reuse the same fragment and its loaded rows.
     */
    private WithDrawDescListFragment currentMonthFragment, allMonthFragment;

    /**
     * Opening goes through the router helper rather than a direct Intent.
     */
    public static void start(Activity context) {
        Utils.getRouterUtils().openIncomeWasteBook(context);
    }

    /**
     * Position 0 gives the type 2 fragment and position 1 the type 1 fragment, each also stored in
     * its tab field so onClick reuses it; any other position returns null.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                currentMonthFragment = new WithDrawDescListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("withdraw_type", 2);
                currentMonthFragment.setArguments(bundle);
                fragment = currentMonthFragment;
                break;
            case 1:
                allMonthFragment = new WithDrawDescListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("withdraw_type", 1);
                allMonthFragment.setArguments(bundle1);
                fragment = allMonthFragment;
                break;
        }

        return fragment;
    }

    /**
     * Adds only the current-month fragment; the all-month one is built on its first click in
     * onClick.
     */
    private void initFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        currentFragment = createFragment(0);
        ft.add(R.id.fragment_container, currentFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.currentMonth:
                currentMonthTab.setSelected(true);
                allMonthTab.setSelected(false);

                // Lazily created with the same type that createFragment uses for this tab.
                if (currentMonthFragment == null) {
                    currentMonthFragment = new WithDrawDescListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("withdraw_type", 2);
                    currentMonthFragment.setArguments(bundle);
                }
                // currentFragment may already be this fragment, in which case switchFragment does
                // nothing.
                switchFragment(currentFragment, currentMonthFragment);
                break;
            case R.id.allMonth:
                currentMonthTab.setSelected(false);
                allMonthTab.setSelected(true);
                if (allMonthFragment == null) {
                    allMonthFragment = new WithDrawDescListFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("withdraw_type", 1);
                    allMonthFragment.setArguments(bundle1);
                }

                switchFragment(currentFragment, allMonthFragment);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setEvent() {
        currentMonthTab.setOnClickListener(this);
        allMonthTab.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // The first tab is marked selected to match the current-month fragment that initFragments
        // adds.
        setTitle("流水详情");
        currentMonthTab.setSelected(true);
        allMonthTab.setSelected(false);
        initFragments();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.withdraw_desc_activity);
        currentMonthTab = findViewById(R.id.currentMonth);
        allMonthTab = findViewById(R.id.allMonth);
    }

    // 切換Fragment
    public void switchFragment(Fragment from, Fragment to) {
        if (from == to) {
            return;
        }

        currentFragment = to;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            if (from != null && from.isAdded()) {
                transaction.hide(from);
            }
            transaction.add(R.id.fragment_container, to).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
        }
    }


    /**
     * These lifecycle and key overrides only report to the NBS instrumentation around the super
     * calls.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(WithdrawDescActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WithdrawDescActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WithdrawDescActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WithdrawDescActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WithdrawDescActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WithdrawDescActivity.class.getName());
        super.onStop();
    }

}
