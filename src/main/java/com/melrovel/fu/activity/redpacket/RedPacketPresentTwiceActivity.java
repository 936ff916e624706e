/*
 * Shows the second-send red-packet present screen, reusing the shared present base screen. The
 * only changes are the endpoint that getRequestUrl returns and the instrumentation hooks. start
 * opens the screen with the gift id and send type in the intent. Unlike the first-send screen, it
 * keeps the base layout and the base back handling.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.fu.constants.API;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @Description: 第二次送红包
 */
@NBSInstrumented
public class RedPacketPresentTwiceActivity extends BaseRedPacketPresentActivity {

    @Override
    protected String getRequestUrl() {
        // The base class reads this as the address for its present request.
        return API.RED_PACKET_PRESENT_TWICE;
    }

    /**
     * @Description 红包分享发送
     */
    public static void start(Activity activity, String redPacketGiftId, String sendType) {

        // Uses the same extra keys as RedPacketPresentOriginActivity.start, so both present
        // screens are launched with the same intent shape.
        Intent intent = new Intent(activity , RedPacketPresentTwiceActivity.class);

        intent.putExtra("redPacketGroupId", redPacketGiftId);

        intent.putExtra("sendType", sendType);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each NBS hook, or pair of hooks, wraps the matching superclass lifecycle call. This
        // reports the step to the instrumentation agent and leaves the activity's own behaviour
        // unchanged.
        NBSTraceEngine.startTracing(RedPacketPresentTwiceActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketPresentTwiceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketPresentTwiceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketPresentTwiceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketPresentTwiceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketPresentTwiceActivity.class.getName());
        super.onStop();
    }
}
