/*
 * Activity that only inflates its layout and forwards lifecycle and key events to the NBS
 * instrumentation agent around the base class calls.
 */
package com.melrovel.fu.activity.magicwindow;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Marks the class for the NBS agent, whose calls below bracket each lifecycle step.
 */
@NBSInstrumented
public class MagicWindowRightActivity extends BYBaseActivity {
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_magic_window_right);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create phase is timed, and it ends
        // right after.
        NBSTraceEngine.startTracing(MagicWindowRightActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key press; handling is left to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,MagicWindowRightActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end calls wrap super so the restart duration is measured; onResume follows the
        // same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(MagicWindowRightActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MagicWindowRightActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the state monitor before super; onStop has no end call.
        NBSApplicationStateMonitor.getInstance().activityStarted(MagicWindowRightActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MagicWindowRightActivity.class.getName());
        super.onStop();
    }
}
