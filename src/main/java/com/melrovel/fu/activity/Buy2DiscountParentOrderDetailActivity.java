/*
 * Registers an order detail screen under the ARouter path
 * "/order/order/twoNDiscountParentOrderDetail" and reuses OrderDetailActivity for all of the
 * screen's behaviour. It adds only an orderID field, which ARouter fills from the Intent, and
 * instrumentation calls around lifecycle and key events.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/order/order/twoNDiscountParentOrderDetail")
@NBSInstrumented
public class Buy2DiscountParentOrderDetailActivity extends OrderDetailActivity {

    /**
     * Left package-private so the generated injector in this package can assign it directly. It
     * stays null until injection runs, or if the extra is missing.
     */
    @Autowired
    String orderID;

    /**
     * Each override only adds tracing hooks from the imported instrumentation library around or
     * before the superclass call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(Buy2DiscountParentOrderDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, Buy2DiscountParentOrderDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(Buy2DiscountParentOrderDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(Buy2DiscountParentOrderDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(Buy2DiscountParentOrderDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(Buy2DiscountParentOrderDetailActivity.class.getName());
        super.onStop();
    }

}
