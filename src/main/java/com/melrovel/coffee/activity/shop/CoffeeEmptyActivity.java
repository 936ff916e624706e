/*
 * Shows an empty layout under a title bar with a blank title, and the title bar's back button
 * calls onBackPressed. The base class fills in the screen through the setEvent, setGlobalData and
 * setLayout hooks, and swipe-back is turned off while the layout is inflated. The lifecycle and
 * key overrides only surround the superclass calls with the NBS instrumentation start and end
 * hooks, passing this class's name as the trace key.
 */
package com.melrovel.coffee.activity.shop;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.coffee.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 *  空的Activity
 */
@NBSInstrumented
public class CoffeeEmptyActivity extends TitleBarActivity {
    @Override
    protected void setEvent() {
        titleBar.setOnBackListener(v -> onBackPressed());
    }

    @Override
    protected void setGlobalData() {
        titleBar.setTitle("");
    }

    @Override
    protected void setLayout() {
        // Swipe-back is disabled before the content is inflated, so this screen can be left only
        // through back navigation.
        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_coffee_empty);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's setup falls within the
        // measured creation span.
        NBSTraceEngine.startTracing(CoffeeEmptyActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CoffeeEmptyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CoffeeEmptyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CoffeeEmptyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CoffeeEmptyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CoffeeEmptyActivity.class.getName());
        super.onStop();
    }
}
