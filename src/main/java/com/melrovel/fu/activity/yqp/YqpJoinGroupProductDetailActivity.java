/*
 * Join-group product detail screen opened at the route "/product/group/goodsDetail/joinGroup". It
 * reuses YqpProductDetailActivity, holds intent-carried fields that ARouter fills, and wraps
 * lifecycle callbacks in performance-tracing hooks.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * description: 参团商品详情页
 */
@Route(path = "/product/group/goodsDetail/joinGroup")
@NBSInstrumented
public class YqpJoinGroupProductDetailActivity extends YqpProductDetailActivity {

    // 商品编号
    public String goodsID;
    /**
     * Also copied into the inherited goodsSuId field in setLayout.
     */
    public String suId;
    // 来源
    public String from;
    // 权益
    public String rightsId;
    //参团类型
    public String joinGroupType;
    //组团id
    public String groupId;

    @Override
    protected void setLayout() {
        // goodsSuId is assigned before super.setLayout() runs, so the inherited layout code can
        // read it. A missing intent leaves it untouched.
        if (getIntent() != null) {
            this.goodsSuId = getIntent().getStringExtra("suId");
            getIntent().getStringExtra("from");
            getIntent().getStringExtra("rightsId");
            getIntent().getStringExtra("joinGroupType");
        }
        super.setLayout();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and the end marker follows it, so the whole
        // creation is timed.
        NBSTraceEngine.startTracing(YqpJoinGroupProductDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, YqpJoinGroupProductDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end markers bracket the superclass call so only its work is measured.
        NBSAppInstrumentation.activityRestartBeginIns(YqpJoinGroupProductDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpJoinGroupProductDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the state monitor before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpJoinGroupProductDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpJoinGroupProductDetailActivity.class.getName());
        super.onStop();
    }
}
