/*
 * Shows a paged list of the user's step records under a header that shows the total step count.
 * setGlobalData requests page pageIndex + 1 with a page size of 20. Its success callback appends
 * the returned rows to WalkRecordAdapter, copies the server's page index back into pageIndex and
 * decides whether pull-up loading stays on. pageIndex is therefore the state shared by the list
 * listener, the retry path and that callback. An empty view replaces the list whenever the adapter
 * holds no rows, and the lifecycle overrides report to the networkbench agent around each super
 * call.
 */
package com.melrovel.fu.business.walk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.adapter.WalkRecordAdapter;
import com.melrovel.fu.business.walk.bean.WalkRecordBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

@Route(path = "/market/walk/walkRecord")
@NBSInstrumented
public class WalkRecordActivity extends TitleBarActivity {
    /**
     * Last page the server confirmed as loaded; 0 means none yet, so the next request asks for
     * page 1.
     */
    private int pageIndex = 0;
    private XListView listView;
    private WalkRecordAdapter adapter;
    private TextView headWalksView;
    private TextView emptyView;

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitleBarBackgroundColor(0xffffffff);
        titleBar.setTitle("步数记录");
        titleBar.setTitleColor(0xff4b4b4b);
        titleBar.setOnBackListener(view -> this.finish());
        titleBar.setDividerShow(false);
    }

    /**
     * Ends both the pull-refresh and load-more indicators, whichever one started the request, and
     * labels the refresh time as just now.
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }


    /**
     * Hides the full-page error view and repeats the request for the page after pageIndex, so a
     * failed first load retries page 1.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        hideNetErrorView();
        setGlobalData();
    }

    @Override
    protected void setEvent() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting pageIndex and clearing the rows makes the next success rebuild the
                // list from page 1 instead of appending to old rows.
                pageIndex = 0;
                adapter.setRecords(new ArrayList<>());
                setGlobalData();
            }

            @Override
            public void onLoadMore() {
                // No reset here: the request uses pageIndex + 1, the page after the last one
                // loaded.
                setGlobalData();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        showLoading3();
        NetApi.loadStepRecords(new GsonCallback2<WalkRecordBean>(WalkRecordBean.class) {
            @Override
            public void onSuccess(WalkRecordBean record) {
                hideLoading();
                finishLoading();

                // Example: the first load has pageIndex 0 and requests page "1". A reply with
                // pageIndex "1" and pageCount "3" sets pageIndex to 1, and 1 < 3 keeps load-more
                // on, so the next load asks for page 2. If either field fails to parse, the catch
                // zeroes pageCount, which turns load-more off and shows record.tips.
                int pageCount = 0;
                try {
                    pageCount = Integer.parseInt(record.pageCount);
                    pageIndex = Integer.parseInt(record.pageIndex);
                } catch (Exception ignored) {
                    pageCount = 0;
                }
                headWalksView.setText(record.totalWalks);
                // Rows are appended, not replaced, so pages accumulate until onRefresh clears
                // them.
                adapter.addRecords(record.list);

                if (pageIndex < pageCount) {
                    listView.setNoMoreData("上拉加载更多");
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                    listView.setNoMoreData(record.tips);
                }
                // Checked after appending, so an empty first page shows emptyView instead of a
                // blank list.
                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError byError) {
                // With no rows yet the whole page is swapped for the retry view; with rows already
                // loaded they stay, and only the error message is shown.
                finishLoading();
                if (adapter.getCount() == 0) {
                    showNetErrorView();
                } else {
                    showError(byError);
                }
            }
        }, String.valueOf(pageIndex + 1), "20", getTag());
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_walk_record);
        initTitleBar();

        listView = (XListView) findViewById(R.id.lv_walk_record);
        adapter = new WalkRecordAdapter(this);
        listView.setAdapter(adapter);
        // Pull-to-refresh and auto-load are both off, so further pages load only when the user
        // pulls up at the end of the list.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(false);

        // Inflating with the list as parent but without attaching gives the header layout params
        // that fit the list before addHeaderView adds it.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_walk_record_head_view, listView, false);
        listView.addHeaderView(headView);
        headWalksView = headView.findViewById(R.id.tv_walk_record_head_walks);
        emptyView = (TextView) findViewById(R.id.tv_walk_record_empty);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below wrap the super call with the networkbench agent's
        // hooks, keyed by this class name.
        NBSTraceEngine.startTracing(WalkRecordActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WalkRecordActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WalkRecordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WalkRecordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WalkRecordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WalkRecordActivity.class.getName());
        super.onStop();
    }

}
