/*
 * A routed web page activity, reachable at "/info/protocol/web", that adds only performance
 * tracing to H5WebActivity. Each lifecycle and key override wraps the parent call in NBS
 * instrumentation calls, with a begin call before it and an end call after it. The URL and type
 * arrive as intent extras that the ARouter injector copies into mUrl and mType, and start() is the
 * entry point that hands a URL to the router.
 */
package com.melrovel.fu.publiclib.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Route(path = "/info/protocol/web")
@NBSInstrumented
public class ProtocolH5WebActivity extends H5WebActivity {
    public NBSTraceUnit _nbs_trace;
    // 由 ARouter 注入
    String mType;
    String mUrl;

    /**
     * A null or empty URL is dropped silently and no page opens; any other URL is passed on to the
     * shared router utilities.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utils.getRouterUtils().openProtocolWeb(context, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the time the parent spends building the page
        // falls inside the traced span.
        NBSTraceEngine.startTracing(ProtocolH5WebActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProtocolH5WebActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProtocolH5WebActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProtocolH5WebActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop go to the application-wide state monitor rather than as begin/end pairs,
        // and onStop has no end call.
        NBSApplicationStateMonitor.getInstance().activityStarted(ProtocolH5WebActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProtocolH5WebActivity.class.getName());
        super.onStop();
    }
}
