/*
 * Page for giving a red packet to one recipient, on the same base class as the multi-recipient
 * page. It differs from that page only in its launcher target, its label text and its type code
 * "1". launch passes the packet group id and count as extras and waits for a result. Each
 * lifecycle override places the NBS begin and end calls around the super call, so timing covers
 * the inherited behaviour.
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
 * 单人红包的发送页面
 */
@NBSInstrumented
public class RedPacketGiveSingleActivity extends BaseRedPacketGiveActivity {
    /**
     * Uses the same extra names as the multi-recipient launcher, so the shared base page receives
     * both kinds of gift the same way. The result comes back to the caller's onActivityResult with
     * requestCode.
     */
    public static void launch(Activity activity, String redPacketId, int redPacketNum, int requestCode) {
        Intent intent = new Intent(activity, RedPacketGiveSingleActivity.class);
        intent.putExtra("redPacketGroupIds", redPacketId);
        intent.putExtra("redPacketNum", redPacketNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置赠送类型文案
     */
    @Override
    protected void loadExtraData() {
        // Fills the inherited label views with single-recipient text.
        typeTextView.setText("送给单人");
        typeContentView.setText("送给单人，一人独享");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The span from startTracing to activityCreateEndIns encloses super.onCreate.
        NBSTraceEngine.startTracing(RedPacketGiveSingleActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketGiveSingleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketGiveSingleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketGiveSingleActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor hears of the start before the base class runs onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketGiveSingleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketGiveSingleActivity.class.getName());
        super.onStop();
    }

    /**
     * 赠送类型：单人
     */
    @Override
    protected String getPresentType() {
        // "1" is the single-recipient code, paired with "2" on the multi-recipient page.
        return "1";
    }
}
