/*
 * Shows the order-detail page: it inflates the layout and sets the title bar's text. It registers
 * itself as the title bar's back listener. onClick closes the page only for a view whose id is
 * bt_back. The lifecycle overrides report post-create, post-resume, start and stop to the NBS
 * monitoring agent before calling the superclass.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * BYOrderDetailActivity【订单详情】
 */
@NBSInstrumented
public class BYOrderDetailActivity extends BYBaseActivity implements View.OnClickListener, TraceFieldInterface {
    private TitleBar mTitleView;
    private BYLoadingProgressBar mProgressBar;
    private RelativeLayout mErrLayout;
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_order_detail);
        mTitleView = (TitleBar) findViewById(R.id.layout_title);
    }
    
    @Override
    protected void setGlobalData() {
        // The title is set here rather than in setLayout, which only finds the TitleBar.
        mTitleView.setTitle(R.string.order_detail_title);
    }
    
    @Override
    protected void setEvent() {
        // The title bar receives this activity as its back listener, so its clicks reach onClick
        // below.
        mTitleView.setOnBackListener(this);
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        // Any other view id falls through without action, though the click is still traced.
        case R.id.bt_back:
            BYPageJumpHelper.finishActivity(ct);
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle event is reported under the class's simple name before the superclass
        // handles it.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
