/*
 * Product detail screen for the ladder group route that reuses YqpProductDetailActivity, copying
 * the suId extra into the inherited goodsSuId before the parent builds its layout. Its public
 * fields are filled by the ARouter injector from intent extras of the same names. Each lifecycle
 * override wraps the parent call in tracing hooks.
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

@Route(path = "/product/ladderGroup/goodsDetail")
@NBSInstrumented
public class YqpLadderGroupProductDetailActivity extends YqpProductDetailActivity {
    /**
     * Route parameters set by the injector; this class itself reads only suId, straight from the
     * intent.
     */
    public String suId;
    public String from;
    public String rightsId;
    public String joinGroupType;
    public String groupType;
    public String goodsID;

    @Override
    protected void setLayout() {
        // goodsSuId is set before super.setLayout so the parent's layout setup already sees it; a
        // null intent leaves the inherited value as it is.
        if (getIntent() != null) {
            goodsSuId = getIntent().getStringExtra("suId");  //拿到yqp 相关参数
            getIntent().getStringExtra("from");
            getIntent().getStringExtra("rightsId");
            getIntent().getStringExtra("joinGroupType");
            getIntent().getStringExtra("groupType");
        }
        super.setLayout();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end hook runs after it, so the
        // measurement covers the parent's setup.
        NBSTraceEngine.startTracing(YqpLadderGroupProductDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, YqpLadderGroupProductDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(YqpLadderGroupProductDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpLadderGroupProductDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpLadderGroupProductDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpLadderGroupProductDetailActivity.class.getName());
        super.onStop();
    }
}
