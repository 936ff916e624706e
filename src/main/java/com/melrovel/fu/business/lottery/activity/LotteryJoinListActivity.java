package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.LotteryJoinAdapter;
import com.melrovel.fu.business.lottery.model.LotteryJoinListResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * 抽奖参与者列表：按页加载，滑到底部时加载下一页。
 */
@NBSInstrumented
public class LotteryJoinListActivity extends TitleBarActivity {

    static final String LOTTERY_JOIN_LIST_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/joinList.do");

    /**
     * Injected from the "lotteryId" extra.
     */
    public String lotteryId;

    private TextView mainTitleView;
    private ListView listView;
    private LotteryJoinAdapter adapter;

    /**
     * Last page the server confirmed; 0 before the first load.
     */
    private int pageIndex = 0;
    private int pageCount = 1;
    private boolean loading;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_lottery_join_list);
        mainTitleView = findViewById(R.id.tvTitle);
        listView = findViewById(R.id.listView);
        adapter = new LotteryJoinAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("参与者");
        loadPage(true);
    }

    @Override
    protected void setEvent() {
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row is on screen.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && pageIndex < pageCount) {
                    loadPage(false);
                }
            }
        });
    }

    @Override
    protected void onNetRetry() {
        loadPage(true);
    }

    private void loadPage(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        final int nextPage = refresh ? 1 : pageIndex + 1;
        if (refresh) {
            showLoading3();
        }
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        params.put("pageIndex", String.valueOf(nextPage));
        Net.postWithTag(LOTTERY_JOIN_LIST_URL, params, new GsonCallback2<LotteryJoinListResult>(LotteryJoinListResult.class) {
            @Override
            public void onSuccess(LotteryJoinListResult result) throws Exception {
                loading = false;
                hideLoading();
                hideNetErrorView();
                if (result == null) {
                    return;
                }
                pageIndex = result.pageIndex > 0 ? result.pageIndex : nextPage;
                pageCount = result.pageCount;
                mainTitleView.setText(result.mainTitle);
                // The first page replaces the rows, later pages are appended.
                adapter.updateList(result.list, !refresh);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loading = false;
                hideLoading();
                if (refresh) {
                    showNetErrorView();
                }
                showError(error);
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LotteryJoinListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryJoinListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryJoinListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryJoinListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryJoinListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryJoinListActivity.class.getName());
        super.onStop();
    }
}
