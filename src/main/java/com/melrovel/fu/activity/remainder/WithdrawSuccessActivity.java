/*
 * Shows the confirmation screen after a balance withdrawal. start passes an optional tip text in
 * the intent, setGlobalData puts it on the tip view, and the done button closes the screen through
 * BYPageJumpHelper. The finish override posts a ManualRefundEvent with code 2 on the event bus
 * each time finish is called, for any subscriber of that event.
 */
package com.melrovel.fu.activity.remainder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.refundlist.ManualRefundEvent;
import com.melrovel.helper.BYPageJumpHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 余额提现成功
 */
@NBSInstrumented
public class WithdrawSuccessActivity extends BYBaseActivity implements View.OnClickListener {
    private TextView tipView;

    /**
     * The tip may be null; it is stored under arg_success_tip either way and read back in
     * setGlobalData.
     */
    public static void start(Context context, @Nullable String tip) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra("arg_success_tip", tip);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_withdraw_success);
        tipView = findViewById(R.id.tvTip);
    }

    @Override
    protected void setGlobalData() {
        String tip = getIntent().getStringExtra("arg_success_tip");
        // A null or empty tip keeps whatever text the layout defines for the tip view.
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.tvDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Only the done button is registered with this listener, in setEvent.
        if (id == R.id.tvDone) {
            BYPageJumpHelper.finishActivity(ct);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void finish() {
        // The event is posted after super.finish on every call to this method, so any path that
        // closes the screen through finish also notifies subscribers.
        super.finish();
        //关闭页面后发送事件
        EventBusUtil.post(new ManualRefundEvent(2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing brackets the base onCreate; the lifecycle overrides below wrap their super
        // calls with the matching instrumentation calls.
        NBSTraceEngine.startTracing(WithdrawSuccessActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WithdrawSuccessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WithdrawSuccessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WithdrawSuccessActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WithdrawSuccessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WithdrawSuccessActivity.class.getName());
        super.onStop();
    }
}
