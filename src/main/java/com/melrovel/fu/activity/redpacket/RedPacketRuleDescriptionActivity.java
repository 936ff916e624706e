/*
 * Shows a static red-packet rules page. The layout is inflated from a resource and the title is
 * set. No listeners or requests are added. start launches the page with no extras.
 */
package com.melrovel.fu.activity.redpacket;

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

/**
 * @Description: 红包规则说明
 */
@NBSInstrumented
public class RedPacketRuleDescriptionActivity extends TitleBarActivity {

    /**
     * Needs only the calling activity. The page reads nothing from its intent.
     */
    public static void start(Activity activity) {

        activity.startActivity(new Intent(activity, RedPacketRuleDescriptionActivity.class));
    }

    @Override
    protected void setLayout() {
        // All rule content comes from the layout resource, and nothing is filled in at runtime.
        inflateContent(R.layout.activity_red_packet_rule_description);
    }

    /**
     * No listeners are registered here. Back behaviour stays as TitleBarActivity provides it.
     */
    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // The title is the only value set at runtime.
        setTitle("规则说明");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each NBS hook, or pair of hooks, wraps the matching superclass lifecycle call. This
        // reports the step to the instrumentation agent and leaves the activity's own behaviour
        // unchanged.
        NBSTraceEngine.startTracing(RedPacketRuleDescriptionActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketRuleDescriptionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketRuleDescriptionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketRuleDescriptionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketRuleDescriptionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketRuleDescriptionActivity.class.getName());
        super.onStop();
    }
}
