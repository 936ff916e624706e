/*
 * Group-buy detail screen built on LadderGroupDetailBaseActivity, which loads the group detail and
 * any product feed. setLayout runs the base layout, then ARouter injection fills orderId, which
 * getOrderId hands to the base class for its detail request. showHeader swaps in a
 * LadderGroupDetailHeaderView each time a detail result is bound, and a countdown ending in that
 * header triggers another loadGroupDetail. The remaining lifecycle overrides wrap the base calls
 * with NBS instrumentation.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.activity.yqp.view.LadderGroupDetailHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpLadderCountDownView;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/product/ladderGroup/groupDetail")
@NBSInstrumented
public class LadderGroupDetailActivity extends LadderGroupDetailBaseActivity {

    /**
     * Set only by ARouter.inject in setLayout from the "orderId" intent extra; null before that
     * call or when the extra is absent.
     */
    String orderId;
    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    protected void showHeader(LadderGroupDetailModel groupDetail) {

        // Each reload rebuilds the header, so the old one is removed first; otherwise headers
        // would stack in the list.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = new LadderGroupDetailHeaderView(this);
        // When the header countdown finishes, the detail is fetched again so the screen reflects
        // the group's new state.
        headerView.setOnCountDownFinishListener(new YqpLadderCountDownView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                loadGroupDetail();
            }
        });
        headerView.setData(groupDetail);

        listView.addHeaderView(headerView);
    }

    @Override
    protected void setGlobalData() {
        super.setGlobalData();
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // Injection sets orderId from the intent; getOrderId returns null until this runs.
        ARouter.getInstance().inject(this);
        setTitle("拼团详情");
        getTitleBar().setRightBtnText("详细规则");
        getTitleBar().setRightBtnOnClickListener(v -> {
            // The rule link comes from the loaded detail, so a tap before the detail arrives, or
            // with no rule URL, does nothing.
            if (groupDetail != null && groupDetail.groupInfo != null && !TextUtils.isEmpty(groupDetail.groupInfo.ruleRouterUrl)) {
                Utils.getRouterUtils().openUrl(LadderGroupDetailActivity.this, groupDetail.groupInfo.ruleRouterUrl);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(LadderGroupDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LadderGroupDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LadderGroupDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LadderGroupDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LadderGroupDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LadderGroupDetailActivity.class.getName());
        super.onStop();
    }
}
