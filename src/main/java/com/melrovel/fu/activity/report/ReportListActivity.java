/*
 * Shows the user's reports as a pull-to-refresh list that loads pages by cursor. refreshReportList
 * asks for the first page with an empty lastId and replaces reportItems; loadReportList sends the
 * last loaded reportId and appends. A page with fewer than 20 entries is taken as the last one and
 * turns load-more off. The screen subscribes to EventBus in setLayout and unsubscribes in
 * onDestroy, reloads when the detail screen posts RefreshListEvent, and posts
 * ReportCenterActivity.RefreshEvent on finish.
 */
package com.melrovel.fu.activity.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.adapter.ReportListAdapter;
import com.melrovel.fu.activity.report.bean.ReportListModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.utils.UBReportUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/report/reportList")
@NBSInstrumented
public class ReportListActivity extends TitleBarActivity {

    /**
     * Holds all loaded rows and is handed to the adapter by reference after each change. A refresh
     * clears it and a load-more appends, so its last element is the paging cursor.
     */
    private final ArrayList<ReportListModel.ItemBean> reportItems = new ArrayList<>();

    private PullRecyclerView reportRecyclerView;
    private ReportListAdapter reportAdapter;
    private LinearLayout emptyView;

    /**
     * Runs on the main thread when ReportDetailActivity finishes, so a report viewed there is
     * reloaded from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyIsGetRedBagTag(RefreshListEvent event) {
        showLoading3();

        refreshReportList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setLayout; without it, the bus would keep delivering
        // events to the destroyed activity.
        EventBusUtil.unregister(this);
    }

    /**
     * Returns the reportId of the last loaded row; for example, after two pages of 20, it is the
     * id of item 40. Returns "" when nothing is loaded, which asks for the first page, the same as
     * a refresh.
     */
    private String getLastReportId() {
        if (reportItems == null || reportItems.isEmpty()) {
            return "";
        }
        return reportItems.get(reportItems.size() - 1).reportId;
    }

    /**
     * Appends the next page. On success, it turns refresh and load-more back on before checking
     * the body; a null body then leaves the list unchanged. An empty page does not show the empty
     * view, because earlier rows are still on screen.
     */
    private void loadReportList() {
        TextSignParams params = new TextSignParams();
        params.put("lastId", getLastReportId());

        Net.postWithTag(API.REPORT_LIST, params, new GsonCallback2<ReportListModel>(ReportListModel.class) {

            @Override
            public void onSuccess(ReportListModel t) throws Exception {
                hideLoading();
                hideNetErrorView();
                reportRecyclerView.setRefreshEnabled(true);
                reportRecyclerView.setLoadMoreEnabled(true);
                reportRecyclerView.finishLoading(true);

                if (t == null) {
                    return;
                }

                ArrayList<ReportListModel.ItemBean> reportList = t.reportList;
                if (reportList != null && !reportList.isEmpty()) {

                    // A full page of 20 keeps load-more on; a short page, for example 7 rows,
                    // shows the no-more footer and disables it.
                    if (t.reportList.size() < 20) {
                        reportRecyclerView.showNoMoreData();
                        reportRecyclerView.setLoadMoreEnabled(false);
                        reportRecyclerView.setLoadMoreState(0);
                    } else {
                        reportRecyclerView.setLoadMoreEnabled(true);
                    }
                    emptyView.setVisibility(View.GONE);

                    reportItems.addAll(t.reportList);
                    reportAdapter.setItems(reportItems);
                } else {
                    reportRecyclerView.showNoMoreData();
                    reportRecyclerView.setLoadMoreEnabled(false);
                    reportRecyclerView.setLoadMoreState(0);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                // On failure, refresh is turned back on after onLoadMore turned it off. Load-more
                // is left as it was, so the user can try again.
                reportRecyclerView.finishLoading(false);
                reportRecyclerView.setRefreshEnabled(true);
            }
        }, getNetTag());
    }

    /**
     * Load-more is turned off first so that a page cannot be appended to a list this request is
     * about to replace. On failure, it is turned back on only when rows already exist.
     */
    private void refreshReportList() {
        reportRecyclerView.setLoadMoreEnabled(false);
        TextSignParams params = new TextSignParams();
        params.put("lastId", "");
        Net.postWithTag(API.REPORT_LIST, params, new GsonCallback2<ReportListModel>(ReportListModel.class) {
            @Override
            public void onSuccess(ReportListModel t) throws Exception {
                hideLoading();
                hideNetErrorView();
                reportRecyclerView.setRefreshEnabled(true);
                reportRecyclerView.setLoadMoreEnabled(true);
                reportRecyclerView.finishLoading(true);

                // A null body shows the empty view and turns off both gestures, so after this only
                // the ways that call refreshReportList directly can reload the list.
                if (t == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    reportRecyclerView.setRefreshEnabled(false);
                    reportRecyclerView.setLoadMoreEnabled(false);
                    return;
                }

                final ArrayList<ReportListModel.ItemBean> reportList = t.reportList;
                if (reportList != null && !reportList.isEmpty()) {

                    if (t.reportList.size() < 20) {
                        reportRecyclerView.showNoMoreData();
                        reportRecyclerView.setLoadMoreEnabled(false);
                        reportRecyclerView.setLoadMoreState(0);
                    } else {
                        reportRecyclerView.setLoadMoreEnabled(true);
                    }
                    emptyView.setVisibility(View.GONE);

                    // The list is cleared only after a response arrives, so the old rows stay
                    // visible while the request runs.
                    reportItems.clear();
                    reportItems.addAll(t.reportList);
                    reportAdapter.setItems(reportItems);
                } else {
                    // An empty first page empties the list and shows the empty view, rather than
                    // keeping rows from an earlier refresh.
                    reportItems.clear();
                    reportAdapter.setItems(reportItems);
                    reportRecyclerView.setLoadMoreEnabled(false);
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // With nothing loaded yet, the full-screen error view gives a retry, which goes
                // through onNetRetry. With rows present, only the error message appears, and the
                // list stays usable.
                if (reportItems.isEmpty()) {
                    showNetErrorView();
                } else {
                    reportRecyclerView.setLoadMoreEnabled(true);
                }

                showError(error);
                reportRecyclerView.finishLoading(false);
                reportRecyclerView.setRefreshEnabled(true);
            }
        }, getNetTag());
    }


    @Override
    public void onBackPressed() {
        UBReportUtils.reportEvent("hg_myreport_back", "", this);
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    public void finish() {
        // Every way of closing passes through here, so the report center is always told to
        // refresh.
        EventBusUtil.post(new ReportCenterActivity.RefreshEvent());
        super.finish();
    }

    @Override
    protected void onNetRetry() {
        // Retrying starts again from the first page, not from the last cursor.
        showLoading3();
        refreshReportList();
    }

    @Override
    protected void setEvent() {
        getTitleBar().setLeftBtnListener(view -> onBackPressed());
    }

    @Override
    protected void setGlobalData() {
        showLoading3();
        refreshReportList();
    }

    @Override
    protected void setLayout() {
        setTitle("我的举报");
        getTitleBar().setDividerShow(false);
        inflateContent(R.layout.activity_report_list);
        // Registered here and unregistered in onDestroy, so RefreshListEvent is received for the
        // whole life of the screen.
        EventBusUtil.register(this);

        reportRecyclerView = (PullRecyclerView) findViewById(R.id.rvReportList);
        emptyView = (LinearLayout) findViewById(R.id.noDataViewForReportList);

        reportAdapter = new ReportListAdapter(this,this);


        reportRecyclerView.setRefreshHeadView(new SimpleRefreshHeadView(this));
        reportRecyclerView.setLoadMoreView(new LoadMoreView(getContext()));
        reportRecyclerView.setRefreshEnabled(true);
        reportRecyclerView.setLoadMoreEnabled(true);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        reportRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                // Refresh is disabled while a page loads, so the two requests cannot overlap; both
                // callbacks of loadReportList turn it back on.
                reportRecyclerView.setRefreshEnabled(false);
                loadReportList();
            }

            @Override
            public void onRefresh() {
                refreshReportList();
            }
        });

        // A null item animator turns off RecyclerView's change animations when setItems redraws
        // the list.
        reportRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        reportRecyclerView.setAdapter(reportAdapter);
    }

    /**
     * Wraps the super call with the NBS agent's tracing calls, in the same way as the other
     * lifecycle overrides below.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ReportListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportListActivity.class.getName());
        super.onStop();
    }

    /**
     * Carries no data; its type alone sends it to the subscriber above.
     */
    public static class RefreshListEvent {
    }
}
