/*
 * Opens the optometry list in its apply variant. It reuses OptometryManageActivity unchanged,
 * except that mode is set to 1 before the base class's setup runs. The remaining overrides only
 * wrap each lifecycle and key callback with performance-tracing calls around the matching super
 * call.
 */
package com.melrovel.fu.activity.optometry;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/account/optometry/list/apply")
@NBSInstrumented
public class OptometryApplyActivity extends OptometryManageActivity {

    @Override
    protected void setGlobalData() {
        // Assigned before super.setGlobalData so that the value is already 1 while the base setup
        // runs.
        mode = 1;
        super.setGlobalData();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // base class's creation work.
        NBSTraceEngine.startTracing(OptometryApplyActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keycode, OptometryApplyActivity.class.getName());
        // The key press is reported before delegating, and the super result is returned unchanged.
        return super.onKeyDown(keycode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OptometryApplyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OptometryApplyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OptometryApplyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OptometryApplyActivity.class.getName());
        super.onStop();
    }
}
