/*
 * Routes a list screen to the shared ActiveSceneListActivity behaviour, supplying the group, scene
 * and product identifiers from its own public fields and a fixed page type. Each lifecycle
 * override wraps the parent's call with NBS agent calls, so the monitoring agent times the
 * parent's work while the parent does all loading and display.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Other code opens this screen through ARouter by this path string, so changing it breaks every
 * navigation that still uses the old path.
 */
@Route(path = "/scene/repurchase/activeSceneTogetherList")
@NBSInstrumented
public class ActiveSceneTogetherListActivity extends ActiveSceneListActivity {

    public String sceneId;

    public String spuId;

    public String groupId;

    public String sceneType;

    public String pageType;


    /**
     * Each identifier getter returns its field as is, so a field that was never set yields null to
     * the caller.
     */
    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    @Override
    public String getSpuId() {
        return spuId;
    }

    /**
     * Returns the constant "3" whatever the pageType field holds.
     */
    @Override
    public String getPageType() {
        return "3";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the recorded
        // create time includes the parent's setup.
        NBSTraceEngine.startTracing(ActiveSceneTogetherListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode , ActiveSceneTogetherListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ActiveSceneTogetherListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ActiveSceneTogetherListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ActiveSceneTogetherListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ActiveSceneTogetherListActivity.class.getName());
        super.onStop();
    }
}
