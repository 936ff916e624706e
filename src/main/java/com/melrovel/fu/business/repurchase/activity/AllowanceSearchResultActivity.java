/*
 * Opens the allowance search results through ARouter and otherwise behaves as
 * SearchResultActivityForMefy, whose search and display logic it inherits unchanged. Its only
 * added work is reporting lifecycle and key events to the NBS monitoring agent, with each begin
 * call made before the parent method and each end call after it, so measured times cover the
 * parent's work.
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
 * Description : 补贴搜索结果页
 */
@Route(path = "/market/repurchase/allowancesSearch")
@NBSInstrumented
public class AllowanceSearchResultActivity extends SearchResultActivityForMefy {

    String  searchWord;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AllowanceSearchResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported before the parent handles it, and the parent's return value
        // decides whether the event counts as consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode , AllowanceSearchResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AllowanceSearchResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AllowanceSearchResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AllowanceSearchResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Stopping is reported before super.onStop with no end marker, unlike the start, resume
        // and restart pairs.
        NBSApplicationStateMonitor.getInstance().activityStopped(AllowanceSearchResultActivity.class.getName());
        super.onStop();
    }
}
