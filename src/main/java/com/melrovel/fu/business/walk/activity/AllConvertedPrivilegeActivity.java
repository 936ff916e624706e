/*
 * Shows a paged list fetched from API.walkConvertedPrivilegeList, posting pageIndex and pageSize
 * and rendering each response's list through AllConvertedPrivilegeAdapter in an XListView.
 * setLayout builds the list, setEvent registers this activity as its listener, and setGlobalData
 * creates the adapter and loads page one; setGlobalData needs the listView that setLayout assigns.
 * Pulling up calls onLoadMore, which appends the next page, while loadFirstPage replaces the
 * contents. Callbacks share pageIndex and the loading flag. Every request carries getTag() so
 * onDestroy can cancel it, and the lifecycle overrides wrap their super calls with NBS
 * instrumentation.
 */
package com.melrovel.fu.business.walk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.adapter.AllConvertedPrivilegeAdapter;
import com.melrovel.fu.business.walk.bean.AllConvertedPrivilegeModel;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @Desc 所有兑换
 */
@Route(path = "/market/walk/convertedPrivilegeList")
@NBSInstrumented
public class AllConvertedPrivilegeActivity extends TitleBarActivity implements AllConvertedPrivilegeAdapter.UseBtnImp, XListView.IXListViewListener {

    private AllConvertedPrivilegeAdapter adapter;
    private XListView listView;
    /**
     * Number of the last page shown, starting at 1; loadNextPage asks for this value plus one.
     */
    protected int pageIndex = 1;
    /**
     * Kept as a String because buildParams puts it directly into the string-valued request
     * parameters.
     */
    protected String pageSize = "20";
    /**
     * Blocks overlapping requests: onRefresh and onLoadMore set it, and finishLoading clears it
     * after either success or failure.
     */
    protected boolean loading;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_all_converted_privilege);
        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);
        addHeaderSpace();
    }

    private void addHeaderSpace() {
        View header = new View(ct);
        // A width of -1 is MATCH_PARENT, and the height is 13 dp converted to pixels, so the first
        // row sits below a blank gap.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, BYSystemHelper.dp2px(ct, 13.0F));
        header.setLayoutParams(lp);
        listView.addHeaderView(header);
    }

    @Override
    protected void setEvent() {
        listView.setXListViewListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("累计兑换");
        adapter = new AllConvertedPrivilegeAdapter(this, this);
        listView.setAdapter(adapter);
        loadFirstPage();
    }


    @Override
    public String getTag() {
        return AllConvertedPrivilegeActivity.class.getSimpleName() + "Tag";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any tagged request still in flight so its callback no longer updates this
        // activity's list after destruction.
        Net.cancelRequests(getTag());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        loadFirstPage();
    }

    private void loadFirstPage() {
        showLoading3();
        hideNetErrorView();
        TextSignParams textSignParams = buildParams(1);
        // Always asks for page 1, whether called at start, on retry or on refresh, and the result
        // replaces the adapter data.
        Net.postWithTag(API.walkConvertedPrivilegeList, textSignParams, new GsonCallback2<AllConvertedPrivilegeModel>(AllConvertedPrivilegeModel.class) {
            @Override
            public void onSuccess(AllConvertedPrivilegeModel allConvertedPrivilegeModel) throws Exception {
                hideLoading();
                finishLoading();
                // A first-page reload discards earlier pages, so the counter goes back to 1 before
                // the load-more check uses it.
                pageIndex = 1;
                updateLoadMoreEnable(allConvertedPrivilegeModel.pageCount);
                adapter.setData(allConvertedPrivilegeModel.list);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                finishLoading();
                showError(error);
                // Unlike a next-page failure, a first-page failure shows the full error view,
                // whose retry path calls onNetRetry and reloads page one.
                showNetErrorView();
            }
        }, getTag());
    }

    private void loadNextPage() {
        TextSignParams textSignParams = buildParams(pageIndex + 1);
        Net.postWithTag(API.walkConvertedPrivilegeList, textSignParams, new GsonCallback2<AllConvertedPrivilegeModel>(AllConvertedPrivilegeModel.class) {
            @Override
            public void onSuccess(AllConvertedPrivilegeModel allConvertedPrivilegeModel) throws Exception {
                finishLoading();
                // Takes the page number reported by the server instead of counting locally, so the
                // next request follows the server's numbering.
                pageIndex = allConvertedPrivilegeModel.pageIndex;
                updateLoadMoreEnable(allConvertedPrivilegeModel.pageCount);
                adapter.appendData(allConvertedPrivilegeModel.list);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                finishLoading();
                // Only a toast is shown here; rows already loaded stay, and pageIndex is
                // unchanged, so the next pull asks for the same page again.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(ct, error.getMessage()).show();
                }
            }
        }, getTag());
    }

    protected TextSignParams buildParams(int index) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("pageIndex", String.valueOf(index));
        textSignParams.put("pageSize", pageSize);
        return textSignParams;
    }


    /**
     * Load-more stays on while pages remain: with pageIndex 1 and pageCount 3 it is enabled, and
     * with pageIndex 3 and pageCount 3, or pageCount 0 for an empty result, it is disabled.
     */
    public void updateLoadMoreEnable(int pageCount) {
        // 没有下一页数据，不允许上拉
        if (pageIndex < pageCount) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Called from every success and failure callback, so the list's spinners stop and the next
     * refresh or load-more is allowed through.
     */
    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        loadNextPage();
    }

    /**
     * Tracing starts before super.onCreate so the timing covers the whole creation, including the
     * base class calling setLayout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(AllConvertedPrivilegeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AllConvertedPrivilegeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AllConvertedPrivilegeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AllConvertedPrivilegeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AllConvertedPrivilegeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AllConvertedPrivilegeActivity.class.getName());
        super.onStop();
    }
}
