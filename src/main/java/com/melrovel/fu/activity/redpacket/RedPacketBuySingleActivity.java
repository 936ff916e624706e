/*
 * Sets up the single-recipient variant of the red packet purchase screen on
 * BaseRedPacketBuyActivity. It sets a fixed title, fixes the count at 1 and hides the
 * multi-recipient section. Unlike the group screen, it looks up no extra labels and registers no
 * count listener, so nothing on this screen reacts to count changes. The lifecycle overrides only
 * bracket each super call with the performance agent's hooks.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.helper.BYPageJumpHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RedPacketBuySingleActivity extends BaseRedPacketBuyActivity {

    /**
     * Same launch path as the group screen: suId goes into the "suId" extra and the screen opens
     * with a slide transition.
     */
    public static void start(Activity activity, String suId) {
        Intent intent = new Intent(activity, RedPacketBuySingleActivity.class);
        intent.putExtra("suId", suId);
        BYPageJumpHelper.startActivityWithSlide(activity, intent);
    }

    @Override
    protected void setGlobalData() {
        setTitle("送单人");
        // The count is pinned to 1. The group section is set to GONE rather than INVISIBLE so that
        // it takes no layout space.
        numEditView.setEditNum(1);
        multiLayoutView.setVisibility(View.GONE);
    }

	/**
	 * This screen answers "1" here, where the group screen answers "2".
	 */
	@Override
	protected String getPresentType() {
		return "1";
	}

	/**
	 * Each lifecycle override below calls super between the agent's trace calls; keep that order
	 * so the trace covers the superclass work.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(RedPacketBuySingleActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,RedPacketBuySingleActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RedPacketBuySingleActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RedPacketBuySingleActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketBuySingleActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketBuySingleActivity.class.getName());
		super.onStop();
	}
}
