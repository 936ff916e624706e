/*
 * Hosts DesignChannelFragment in the title-bar screen's content area and adds a search button to
 * the title bar. The fragment reports a router URL through the SetDesignChannelCallback interface,
 * and channelName keeps the last non-empty one. Tapping search opens that URL through the router
 * helper and does nothing until a URL has been reported.
 */
package com.melrovel.fu.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.DesignChannelFragment;
import com.melrovel.utils.RouterUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 定制频道
 */
@Deprecated
@Route(path = "/design/designer/channel")
@NBSInstrumented
public class DesignChannelActivity extends TitleBarActivity implements DesignChannelFragment.SetDesignChannelCallback {
    /**
     * Last non-empty router URL reported by the fragment; it stays null until the first callback.
     */
    private String channelName;

    @Override
    protected void setLayout() {
        // The only listener on this screen is wired here, which is why setEvent is empty.
        setRightButton(getResources().getDrawable(R.drawable.icon_search_normal), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Taps before the fragment has reported a URL are ignored, but the exit hook still
                // runs.
                if (!TextUtils.isEmpty(channelName)) {
                    RouterUtils routerUtils = Utils.getRouterUtils();
                    routerUtils.openUrl(DesignChannelActivity.this, channelName);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        DesignChannelFragment designChannelFragment = DesignChannelFragment.newInstance();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.layout_content, designChannelFragment);
        // commitAllowingStateLoss commits even if the activity state has already been saved,
        // instead of throwing as commit would.
        trans.commitAllowingStateLoss();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        setTitle("定制频道");
    }

    @Override
    public void onDesignSearchRouterUrl(String routerUrl) {
        // Empty or null URLs are ignored, so a blank report never erases a URL that was received
        // earlier.
        if (!TextUtils.isEmpty(routerUrl)) {
            channelName = routerUrl;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the fragment added in setLayout falls inside
        // the measured create phase.
        NBSTraceEngine.startTracing(DesignChannelActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignChannelActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignChannelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignChannelActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignChannelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignChannelActivity.class.getName());
        super.onStop();
    }
}
