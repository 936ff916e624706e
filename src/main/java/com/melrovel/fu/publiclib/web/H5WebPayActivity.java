/*
 * Routes payment web pages. loadUrl first offers each url to actionHandler. Only if actionHandler
 * declines does it record the url as currentUrl. It then opens a weixin or alipays scheme in an
 * external app through an ACTION_VIEW intent, and loads any other url in the inherited WebView
 * with a Referer header. The start helper launches the activity with the url as the "mUrl" extra.
 * Each lifecycle override wraps its super call with the NBS agent's begin and end hooks.
 */
package com.melrovel.fu.publiclib.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/product/browse/webPay")
@NBSInstrumented
public class H5WebPayActivity extends H5WebActivity{
    public NBSTraceUnit _nbs_trace;

    public static void start(Context context, String url) {
        // A null or empty url launches nothing. The extra key matches the one the injector reads
        // back into mUrl.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, H5WebPayActivity.class);
        intent.putExtra("mUrl", url);
        context.startActivity(intent);
    }

    /**
     * Package-private so the injector in this package can assign it from the "mUrl" extra.
     */
    String mUrl;

    @Override
    protected void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Log.d(getTag(), "load url: " + url);
        // A url handled as an in-app action returns here, leaving currentUrl on the previous page.
        if (actionHandler.parseUrl(url)) {
            return;
        }
        currentUrl = url;
        // payment app schemes are handed to the system instead of the WebView
        if (url.startsWith("weixin") || url.startsWith("alipays")) {
            // A failure to start the intent, such as when no installed app handles the scheme, is
            // caught and shown as a short toast saying the payment app is not installed.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
                BYMyToast.makeShortToast(this, "未安装对应的支付应用").show();
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Referer", "https://m.melrovel.com");
            webvi.loadUrl(url, map);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so the superclass setup falls inside it.
        NBSTraceEngine.startTracing(H5WebPayActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, H5WebPayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(H5WebPayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(H5WebPayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(H5WebPayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(H5WebPayActivity.class.getName());
        super.onStop();
    }
}
