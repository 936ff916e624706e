/*
 * Base screen where the user chooses to give to one friend or to a group. setLayout binds the
 * single and multi chooser views, and setEvent routes all five single-view callbacks to
 * onSingleChooseClick and the multi view's click to onMultiChooseClick, leaving what happens next
 * to subclasses. The lifecycle and key overrides only wrap the normal super calls with monitoring
 * calls, reported under the runtime class name so each subclass is tracked separately.
 */
package com.melrovel.fu.activity.redpacket;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.view.redpacket.TypeChooseMultiView;
import com.melrovel.fu.view.redpacket.TypeChooseSingleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @Description 分享类型选择界面
 */
@NBSInstrumented
public abstract class BaseRedPacketTypeChooseActivity extends TitleBarActivity {
    private TypeChooseSingleView singleView;
    private TypeChooseMultiView multiView;

    @Override
    protected void onResume() {
        // Begin is reported before super and end after, so the measured span covers the base
        // resume work.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Overrides must call super so both chooser views are bound for the listeners set in setEvent.
     */
    @Override
    @CallSuper
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_type_choose);

        singleView = findViewById(R.id.singleView);
        multiView = findViewById(R.id.multiView);
    }

    @Override
    protected void setGlobalData() {
        // Only the title is set here; subclasses add no data through this base method.
        setTitle("送好友");
    }

    @Override
    protected void setEvent() {
        // All five categories call the same hook, so subclasses cannot tell which one was tapped.
        singleView.setOnSingleClickListener(new TypeChooseSingleView.OnSingleClickListener() {
            @Override
            public void onParentClick() {
                onSingleChooseClick();
            }

            @Override
            public void onGirlClick() {
                onSingleChooseClick();
            }

            @Override
            public void onFriendClick() {
                onSingleChooseClick();
            }

            @Override
            public void onKeHuClick() {
                onSingleChooseClick();
            }

            @Override
            public void onBoyClick() {
                onSingleChooseClick();
            }
        });
        multiView.setOnMultiClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Monitoring enter and exit calls bracket the handler, as in the other click
                // listeners.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onMultiChooseClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base creation work falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The key press is only reported; its handling and return value are left to super.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the state monitor before the super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle hooks, stop has no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * 单独赠送的点击事件，注意下子类里有没有设置onClick
     */
    protected abstract void onSingleChooseClick();

    /**
     * 多人赠送的点击事件
     */
    protected abstract void onMultiChooseClick();
}
