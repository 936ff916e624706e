/*
 * Screen opened from an Oppo push notification, which passes the notification payload to
 * AbstractPushReceiverActivity through getPushJson by reading the launching intent's
 * "JMessageExtra" string extra. Each lifecycle override wraps its superclass call in NBS tracing
 * hooks, so monitoring records the begin and end of create, restart, resume and start, and the
 * begin of stop.
 */
package com.melrovel.fu.push.oppo;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.fu.push.AbstractPushReceiverActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class OppoPushReceiverActivity extends AbstractPushReceiverActivity {

    /**
     * Left empty, so this screen adds no content setup on top of the superclass.
     */
    @Override
    protected void initContent() { }

    @Override
    protected String getPushJson() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("JMessageExtra");
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so all of the superclass's
        // create work falls inside the measured span.
        NBSTraceEngine.startTracing(OppoPushReceiverActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OppoPushReceiverActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OppoPushReceiverActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OppoPushReceiverActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the NBS state monitor before the superclass call runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(OppoPushReceiverActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OppoPushReceiverActivity.class.getName());
        super.onStop();
    }
}
