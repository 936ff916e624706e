/*
 * Hosts a BYShoppingCartMiddleFragment as a routable screen at "/order/shopCart/second". setLayout
 * inflates the container and tags the fragment with its router URL before adding it. It also hooks
 * the fragment's back button to onBackPressed. finish() reports a back event at most once, guarded
 * by isReported. The remaining lifecycle overrides only add performance tracing around the
 * superclass calls.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.BYShoppingCartFragment;
import com.melrovel.fu.fragment.BYShoppingCartMiddleFragment;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/order/shopCart/second")
@NBSInstrumented
public class ShoppingCartActivity extends BYBaseActivity {

    private BYShoppingCartFragment shoppingCartFragment;
    /**
     * Set on the first report, so repeated finish() calls send the back event only once.
     */
    private boolean isReported;

    @Override
    public void finish() {
        // The report runs after super.finish(), so it fires on every path that finishes the
        // activity, not only the title-bar back button.
        super.finish();
        reportBack();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_shopping_cart_layout);
        shoppingCartFragment = new BYShoppingCartMiddleFragment();
        // The router URL goes into the fragment's arguments before the fragment is added, so it is
        // present from the fragment's first lifecycle callback.
        putRouterUrl(shoppingCartFragment, "/order/shopCart/second");
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.shopCartContainer, shoppingCartFragment);
        transaction.commit();
        // Routes the fragment's back button through onBackPressed, so it takes the same path as
        // the system back key.
        shoppingCartFragment.setBackButton(true, v -> onBackPressed());
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {

    }

    /**
     * 返回事件埋点上报
     */
    private void reportBack() {
        if (!isReported) {
            isReported = true;
            Utils.getBiUtils().getUbUtils().trackUb("shoppingcart-topbar-back", "", this);
        }
    }

    private static void putRouterUrl(Fragment fragment, String routerUrl) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("bi_arg_router_url", "melrovel://app.c8la6jmt" + routerUrl);
        fragment.setArguments(bundle);
    }

    /**
     * The overrides below only wrap superclass lifecycle and key calls with performance-tracing
     * hooks keyed by this class name.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ShoppingCartActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShoppingCartActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShoppingCartActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShoppingCartActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShoppingCartActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShoppingCartActivity.class.getName());
        super.onStop();
    }
}
