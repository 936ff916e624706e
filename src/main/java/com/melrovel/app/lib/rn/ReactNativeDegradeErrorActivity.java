/*
 * Shows a screen that adds no layout, events or data of its own on top of TitleBarActivity. Each
 * lifecycle override passes the call to the base class and surrounds it with tracing hooks keyed
 * by this class name.
 */
package com.melrovel.app.lib.rn;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.base.activity.TitleBarActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Des: 容灾活动
 */
@NBSInstrumented
public class ReactNativeDegradeErrorActivity extends TitleBarActivity {


    /**
     * Left empty, so any content comes only from what the base class sets up.
     */
    @Override
    protected void setLayout() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the traced span, and
        // activityCreateEndIns closes the span afterwards.
        NBSTraceEngine.startTracing(ReactNativeDegradeErrorActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded first, then the base result is returned unchanged, so key
        // handling stays with the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReactNativeDegradeErrorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start follow the same pattern: a begin hook before the super call
        // and an end hook after it.
        NBSAppInstrumentation.activityRestartBeginIns(ReactNativeDegradeErrorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReactNativeDegradeErrorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReactNativeDegradeErrorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Only a stop notice is sent here, before super.onStop, with no end hook after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(ReactNativeDegradeErrorActivity.class.getName());
        super.onStop();
    }

}
