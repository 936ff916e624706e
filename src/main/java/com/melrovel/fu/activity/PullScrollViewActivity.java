/*
 * Shows the about layout inside a PullScrollView that has a pull header and a pull footer.
 * setLayout creates the view, adds it as content, configures the header with pull type 2, the
 * footer with pull type 1 and a maximum pull distance, then sets the inflated layout as the
 * scrolled content.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.category.view.PullHeadFootView;
import com.melrovel.fu.fragment.category.view.PullScrollView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class PullScrollViewActivity extends TitleBarActivity {

    private PullScrollView pullScrollView;

    /**
     * Nothing is loaded here; the screen shows only the static layout.
     */
    @Override
    protected void setGlobalData() {
    }

    /**
     * No listeners are bound; pulling is handled inside PullScrollView.
     */
    @Override
    protected void setEvent() {
    }

    @Override
    protected void setLayout() {
        pullScrollView = new PullScrollView(this);
        addContentView(pullScrollView);

        setupHeaderFooter();

        pullScrollView.setConentView(LayoutInflater.from(this).inflate(R.layout.activity_about, null));
    }

    private void setupHeaderFooter() {
        PullHeadFootView headView = new PullHeadFootView(this);
        headView.setPullType(2);
        pullScrollView.setHeadView(headView);

        PullHeadFootView footView = new PullHeadFootView(this);
        footView.setPullType(1);

        pullScrollView.setFootView(footView);

        // The maximum pull distance is derived from the pull view's height resource.
        int pullVewHeight = getResources().getDimensionPixelOffset(R.dimen.pull_view_height);
        // The product is truncated, so a 40 px height gives 100 px and a 41 px height gives 102.5,
        // stored as 102.
        int pullActionMaxHeight = (int) (pullVewHeight * 2.5);

        pullScrollView.setActionMaxHeight(pullActionMaxHeight);
    }

    /**
     * Starts a trace named after this class before super.onCreate, and marks the end of creation
     * once it returns.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(PullScrollViewActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PullScrollViewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PullScrollViewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PullScrollViewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PullScrollViewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PullScrollViewActivity.class.getName());
        super.onStop();
    }
}
