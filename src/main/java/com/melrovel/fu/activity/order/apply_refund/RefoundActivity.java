/*
 * Hosts the refund and after-sales list. start opens it through the router, setLayout inflates the
 * page and sets the title, and setEvent puts one OrderRefundListFragment in fragment_container or
 * reuses the one already there. Each resume asks that fragment to refresh. The remaining lifecycle
 * overrides only wrap the superclass calls with the monitoring agent's begin and end hooks.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.type_order_list.OrderRefundListFragment;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 退款/售后列表
 */
@Route(path = "/order/refund/allList")
@NBSInstrumented
public class RefoundActivity extends TitleBarActivity {

    /**
     * Kept so onResume can refresh it; setEvent sets it to either the existing fragment or the new
     * one.
     */
    private OrderRefundListFragment refundListFragment;

    public static void start(Activity activity) {
        Utils.getRouterUtils().openRefundList(activity);
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_refound);

        getTitleBar().setTitle("退款/售后");

    }

    @Override
    protected void setEvent() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment, and adding another
        // would stack two lists in the container.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof OrderRefundListFragment) {
            refundListFragment = (OrderRefundListFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // A new fragment is added only when none was restored.
        refundListFragment = new OrderRefundListFragment();
        beginTransaction.add(R.id.fragment_container, refundListFragment);
        beginTransaction.commit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RefoundActivity.class.getName());
        super.onResume();
        // The null and view checks skip the refresh until the fragment exists and has created its
        // view.
        if (null != refundListFragment && refundListFragment.getView() != null) {
            // Reloads the list from its first page.
            refundListFragment.onRefresh();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the superclass's creation work falls inside the
        // traced span.
        NBSTraceEngine.startTracing(RefoundActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RefoundActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RefoundActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RefoundActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RefoundActivity.class.getName());
        super.onStop();
    }
}
