/*
 * Screen opened from a Huawei push notification, which passes the notification payload to
 * AbstractPushReceiverActivity through getPushJson by reading the launching intent's data URI.
 * Each lifecycle override wraps its superclass call in NBS tracing hooks, so monitoring records
 * the begin and end of create, restart, resume and start, and the begin of stop.
 */
package com.melrovel.fu.push.huawei;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.fu.push.AbstractPushReceiverActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class HuaWeiPushReceiverActivity extends AbstractPushReceiverActivity {

    /**
     * Left empty, so this screen adds no content setup on top of the superclass.
     */
    @Override
    protected void initContent() { }

    @Override
    protected String getPushJson() {
        if (getIntent().getData() != null) {
            return getIntent().getData().toString();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so all of the superclass's
        // create work falls inside the measured span.
        NBSTraceEngine.startTracing(HuaWeiPushReceiverActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HuaWeiPushReceiverActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HuaWeiPushReceiverActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HuaWeiPushReceiverActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the NBS state monitor before the superclass call runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(HuaWeiPushReceiverActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HuaWeiPushReceiverActivity.class.getName());
        super.onStop();
    }

}
