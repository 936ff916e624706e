/*
 * Hosts report-type fragments for the routed path "/report/reportCenter" in the arc_fl_content
 * container. A root ReportTypeFragment is added without a back-stack entry, so the back stack
 * holds only levels pushed later. Back pops one level at a time before closing the screen. A
 * RefreshEvent posted to the default EventBus clears every level and replaces the root with a
 * fresh fragment. If the fragment state is already saved, that refresh is deferred through
 * refreshOnResume until the next onResume.
 */
package com.melrovel.fu.activity.report;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.utils.UBReportUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/report/reportCenter")
@NBSInstrumented
public class ReportCenterActivity extends TitleBarActivity {
    public String mSuId;

    public String detailRouterUrl;

    /**
     * Set when a refresh arrives while fragment state is saved; onResume consumes it once and
     * reruns onRefresh.
     */
    private boolean refreshOnResume;

    @Override
    protected void setGlobalData() {
    }

    /**
     * Reads the same extras the injector sets, so both fields hold values even without injection.
     * The title bar's left button goes through onBackPressed, so it gets the same event logging
     * and level popping as the system back key.
     */
    @Override
    protected void setLayout() {
        mSuId = getIntent().getStringExtra("");
        detailRouterUrl = getIntent().getStringExtra("detailRouterUrl");
        setTitle("");
        inflateContent(R.layout.activity_report_center);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.arc_fl_content, ReportTypeFragment.newInstance(detailRouterUrl, mSuId, null, ""), null);
        transaction.commit();

        getTitleBar().setLeftBtnListener(v -> onBackPressed());
    }

    /**
     * Logs the back event on every press, even when the press only pops one fragment level.
     */
    @Override
    public void onBackPressed() {
        UBReportUtils.reportEvent("hg_informant_center_back", "", this);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setEvent() {
    }

    /**
     * Delivered on the main thread because onRefresh posts to a view and changes fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusRefresh(RefreshEvent event) {
        onRefresh();
    }

    /**
     * Waits 100 ms on the content view, then either defers or rebuilds. popBackStackImmediate is
     * synchronous, so the loop sees the count fall and ends at zero. For example, two pushed
     * levels mean two pops, then the root fragment is replaced. commitAllowingStateLoss does not
     * throw if state is saved after the check.
     */
    public void onRefresh() {
        getContentLayout().postDelayed(() -> {
            FragmentManager manager = getSupportFragmentManager();
            // A stopped screen may not pop its levels, so it refreshes when it resumes.
            if (manager.isStateSaved()) {
                refreshOnResume = true;
                return;
            }
            while (manager.getBackStackEntryCount() > 0) {
                manager.popBackStackImmediate();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.arc_fl_content, ReportTypeFragment.newInstance(detailRouterUrl, mSuId, null, ""), null);
            transaction.commitAllowingStateLoss();
        }, 100);
    }

    /**
     * Empty marker type; posting any instance refreshes every registered ReportCenterActivity.
     */
    public static class RefreshEvent{}

    /**
     * Injection runs before super.onCreate; EventBus registration comes after it and is undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ReportCenterActivity.class.getName());
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportCenterActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportCenterActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportCenterActivity.class.getName());
        super.onResume();
        // Checked after super.onResume, so the fragment manager has left its saved state before
        // the deferred refresh runs.
        if (refreshOnResume) {
            refreshOnResume = false;
            onRefresh();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportCenterActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportCenterActivity.class.getName());
        super.onStop();
    }
}
