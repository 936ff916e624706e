/*
 * Shows the first-send red-packet present screen on top of the shared present base screen.
 * setLayout runs the base layout first, then makes the step-progress row and divider visible. It
 * also moves the icon and the tip text down by fixed dp margins, and routes title-bar back to the
 * type-choose screen. getRequestUrl gives the base class the first-present endpoint. start puts
 * the gift id and send type into the intent. Both back paths reopen the type-choose screen.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @Description: 第一次送红包
 */
@NBSInstrumented
public class RedPacketPresentOriginActivity extends BaseRedPacketPresentActivity {

    /**
     * The ARouter injector fills this field from the "redPacketGiftId" extra.
     */
    public String redPacketGiftId; //红包id

    public String sendType;       //发送方式

    protected ImageView iconView;   //中间的图标

    @Override
    protected void setLayout() {
        // The base layout runs before the views below are looked up and adjusted.
        super.setLayout();

        setSwipeBackEnable(false);

        //加载第一步和第二步

        View processView = findViewById(R.id.processView);

        View dividerView = findViewById(R.id.dividerView);

        processView.setVisibility(View.VISIBLE);

        dividerView.setVisibility(View.VISIBLE);

        iconView = findViewById(R.id.redPacketIcon);

        // The cast expects the icon's parent to supply margin layout params. dp2px converts 30dp
        // into pixels for the screen.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();

        params.topMargin = BYSystemHelper.dp2px(this,30f);

        // setLayoutParams is called again so that the changed top margin takes effect.
        iconView.setLayoutParams(params);

        // The tip text gets a 55dp top margin, so it sits further down than the icon's 30dp.
        ViewGroup.MarginLayoutParams tipParams = (ViewGroup.MarginLayoutParams) tipTextView.getLayoutParams();

        tipParams.topMargin = BYSystemHelper.dp2px(this,55f);

        tipTextView.setLayoutParams(tipParams);

        // Replaces the title-bar back action. It opens the type-choose screen and finishes, in the
        // same way as onBackPressed.
        titleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                RedPacketTypeChooseOriginActivity.start(RedPacketPresentOriginActivity.this);

                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected String getRequestUrl() {
        // The base class posts to this endpoint. RedPacketPresentTwiceActivity returns its own URL
        // here instead.
        return API.RED_PACKET_PRESENT;
    }

    /**
     * @Description 红包分享发送
     */
    public static void start(Activity activity, String redPacketGiftId, String sendType) {

        Intent intent = new Intent(activity , RedPacketPresentOriginActivity.class);

        intent.putExtra("redPacketGroupId", redPacketGiftId);

        intent.putExtra("sendType", sendType);

        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The type-choose screen is started before super.onBackPressed finishes this screen.
        RedPacketTypeChooseOriginActivity.start(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each NBS hook, or pair of hooks, wraps the matching superclass lifecycle call. This
        // reports the step to the instrumentation agent and leaves the activity's own behaviour
        // unchanged.
        NBSTraceEngine.startTracing(RedPacketPresentOriginActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketPresentOriginActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketPresentOriginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketPresentOriginActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketPresentOriginActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketPresentOriginActivity.class.getName());
        super.onStop();
    }
}
