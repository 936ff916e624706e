/*
 * A concrete test screen whose test action opens a fixed search page in H5WebActivity. The
 * lifecycle overrides report the create, resume, start and stop events to the tracing engine, then
 * pass each one on to the superclass.
 */
package com.melrovel.fu.publiclib.test;

import android.os.Bundle;
import android.widget.TextView;

import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 具体测试方法类
 *
 */
@NBSInstrumented
public class MethodTestActivity extends TestActivity implements TraceFieldInterface {
    @Override
    protected void test(String input, TextView result) {
        gotoMSearch();
    }

    private void gotoMSearch() {
        H5WebActivity.start(this, "http://m.shop.example:8080/nativeHtml/nativeSearch");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each hook reports getClass().getName(), which gives the runtime class, so events carry
        // this subclass's name rather than TestActivity's.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
