/*
 * Sets up the group variant of the red packet purchase screen on top of BaseRedPacketBuyActivity.
 * Once the layout is ready it looks up three extra labels, fills them with fixed text, starts the
 * count editor at 2 and shows the multi-recipient section. It registers itself as the count
 * editor's listener, so every change rewrites the total label from numEditView.getEditNum(). The
 * lifecycle overrides only wrap each super call with the performance agent's hooks.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.redpacket.RedPacketReceiveEditView;
import com.melrovel.helper.BYPageJumpHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RedPacketBuyMultiActivity extends BaseRedPacketBuyActivity implements RedPacketReceiveEditView.OnNumChangeListener {

    /**
     * These labels are assigned in onLayoutReady and stay null until then. setGlobalData and
     * onChange dereference them, so both rely on that lookup having run first.
     */
    private TextView typeText;
    private TextView descText;
    private TextView numText;

    private void updateNumText() {
        numText.setText(buildCountLabel());
    }

    /**
     * Puts suId into the "suId" extra and opens the screen with the slide transition.
     */
    public static void start(Activity activity, String suId) {
        Intent intent = new Intent(activity, RedPacketBuyMultiActivity.class);
        intent.putExtra("suId", suId);
        BYPageJumpHelper.startActivityWithSlide(activity, intent);
    }

    /**
     * Wraps the current count in fixed text on both sides; for example, a count of 2 gives 共2份.
     */
    private String buildCountLabel() {
        return "共" + numEditView.getEditNum() + "份";
    }

    /**
     * numEditView calls this on each count change, which keeps the total label in step with the
     * editor.
     */
    @Override
    public void onChange() {
        updateNumText();
    }

    @Override
    protected void setGlobalData() {
        setTitle("多人群抢");
        typeText.setText("群抢份数");
        descText.setText("红包发出后，每人最多可抢1份");
        // The label is refreshed by hand on the next line but one because this class attaches its
        // listener only on the last line. This initial value therefore never reaches onChange.
        numEditView.setEditNum(2);
        multiLayoutView.setVisibility(View.VISIBLE);
        updateNumText();
        numEditView.setOnNumChangeListener(this);
    }

    @Override
    protected void onLayoutReady() {
        typeText = (TextView) findViewById(R.id.typeText);
        descText = (TextView) findViewById(R.id.multiDesText);
        numText = (TextView) findViewById(R.id.multiNumText);
    }

	/**
	 * Hook read by the base class; this screen answers "2", while the single-recipient screen
	 * answers "1".
	 */
	@Override
	protected String getPresentType() {
		return "2";
	}

	/**
	 * The lifecycle overrides below keep each super call between the agent's begin and end calls,
	 * so the measured span covers the superclass work.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(RedPacketBuyMultiActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,RedPacketBuyMultiActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RedPacketBuyMultiActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RedPacketBuyMultiActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketBuyMultiActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketBuyMultiActivity.class.getName());
		super.onStop();
	}
}
