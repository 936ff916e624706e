/*
 * Page for giving a red packet to several recipients, built on the shared give screen in
 * BaseRedPacketGiveActivity. launch opens it for a result with the packet group id and count as
 * extras. loadExtraData fills the inherited type labels with multi-recipient text, and
 * getPresentType reports type code "2". The lifecycle and key overrides call the NetworkBench
 * (NBS) hooks around the matching super call, so the base class's work falls inside each measured
 * span.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 多人红包的发送页面
 */
@NBSInstrumented
public class RedPacketGiveMultiActivity extends BaseRedPacketGiveActivity {

    /**
     * Opens the page with startActivityForResult, so the caller gets the outcome in
     * onActivityResult under requestCode. The extra names "redPacketGroupIds" and "redPacketNum"
     * are the same ones the single-recipient launcher uses.
     */
    public static void launch(Activity activity, String redPacketId, int redPacketNum, int requestCode) {
        Intent intent = new Intent(activity, RedPacketGiveMultiActivity.class);
        intent.putExtra("redPacketGroupIds", redPacketId);
        intent.putExtra("redPacketNum", redPacketNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置赠送类型文案
     */
    @Override
    protected void loadExtraData() {
        // Only the two inherited label views are set here. Everything else about the page comes
        // from the base class.
        typeTextView.setText("送给多人");
        typeContentView.setText("送给多人，每人一份");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the base class's setup is
        // inside the measured span.
        NBSTraceEngine.startTracing(RedPacketGiveMultiActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketGiveMultiActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketGiveMultiActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketGiveMultiActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported to the state monitor before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketGiveMultiActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop, with no end hook after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketGiveMultiActivity.class.getName());
        super.onStop();
    }

    /**
     * 赠送类型：多人
     */
    @Override
    protected String getPresentType() {
        // "2" marks the gift as multi-recipient. The single-recipient page returns "1" for the
        // same slot.
        return "2";
    }
}
