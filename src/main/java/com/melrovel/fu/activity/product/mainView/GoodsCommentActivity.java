/*
 * Hosts the goods comment list as a standalone screen. It reads the item id from the launch
 * Intent, places a GoodsCommentFragment for that id into the content container and sets the page
 * title. Each lifecycle override wraps its super call in NBS instrumentation calls, which record
 * start, resume, restart, stop and key presses. onResume also asks the fragment to load its data.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsCommentFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class GoodsCommentActivity extends TitleBarActivity {

    private String suId;
    private GoodsCommentFragment goodsCommentFragment;

    @Override
    protected void setGlobalData() {
        Intent intent = getIntent();
        // A missing "su_id" extra gives null, which is passed unchanged to the fragment factory.
        suId = intent.getStringExtra("su_id");
        goodsCommentFragment = GoodsCommentFragment.newInstanceBySuId(suId);
        // replace removes whatever fragment currently occupies R.id.content, so only this one
        // remains in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,goodsCommentFragment).commit();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.acitvity_goods_comment);
        setTitle("评价");
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark comes after it, so the recorded
        // span covers the whole base creation.
        NBSTraceEngine.startTracing(GoodsCommentActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,GoodsCommentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsCommentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsCommentActivity.class.getName());
        // Relies on setGlobalData having assigned goodsCommentFragment before the first resume.
        super.onResume();
        // Alone on this screen the fragment has no tab to ask for its comments: load them on showing.
        goodsCommentFragment.loadIfEmpty();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsCommentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsCommentActivity.class.getName());
        super.onStop();
    }
}
