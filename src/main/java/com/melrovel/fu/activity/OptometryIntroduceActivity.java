/*
 * Displays a static guide page with a title and one inflated layout. It has no router path and is
 * opened through start with an explicit intent from another activity. Refresh, events and global
 * data are all empty, so the page never loads anything after it is shown. Its lifecycle callbacks
 * wrap the base class with performance-monitoring calls.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class OptometryIntroduceActivity extends TitleBarActivity {

    /**
     * Starts the page with no extras, using the calling activity as the context.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OptometryIntroduceActivity.class));
    }

    /**
     * Refreshing does nothing, since the content is fixed in the layout.
     */
    @Override
    public void onDataRefresh() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_optometry_introduce);
        setTitle("看懂验光单");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and is closed after it, so the span covers the base
        // class's creation work.
        NBSTraceEngine.startTracing(OptometryIntroduceActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OptometryIntroduceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The base restart is bracketed by begin and end markers.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OptometryIntroduceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OptometryIntroduceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OptometryIntroduceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported before the base class runs onStop, and no end marker follows.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OptometryIntroduceActivity.class.getName());
        super.onStop();
    }
}
