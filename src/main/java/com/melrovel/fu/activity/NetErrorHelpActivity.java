/*
 * Shows a static network-help page reached through its router path, with a title and one inflated
 * layout. It has no listeners and loads no data of its own. Its lifecycle callbacks only add
 * performance-monitoring hooks around the base class's behaviour.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/appLocal/common/netHelp")
@NBSInstrumented
public class NetErrorHelpActivity extends TitleBarActivity {

    /**
     * No listeners are added here, so taps on the title bar get whatever handling the base
     * activity sets up.
     */
    @Override
    protected void setEvent() {

    }

    /**
     * Nothing is loaded here, so the page content comes entirely from the layout resource.
     */
    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        setTitle("网络帮助");
        inflateContent(R.layout.activity_net_error_help);
    }

    /**
     * Tracing starts before super.onCreate and creation is marked finished after it, so the span
     * covers the base class's setup.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(NetErrorHelpActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NetErrorHelpActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NetErrorHelpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NetErrorHelpActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NetErrorHelpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported to the state monitor before the base class handles it, with no end
     * marker.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NetErrorHelpActivity.class.getName());
        super.onStop();
    }
}
