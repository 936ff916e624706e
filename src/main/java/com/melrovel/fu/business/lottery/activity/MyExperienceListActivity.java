/*
 * Shows a paged list of experience entries, fetched 10 at a time from API.myExperienceList.
 * pageIndex holds the last page the server reported, and loadExperienceList always asks for the
 * page after it, so the first load, load-more and net retry all share one path; onRefresh first
 * resets pageIndex to 0 to start again from page 1. The loading flag allows one request at a time,
 * and both callbacks clear it. The first page replaces the adapter content, later pages reach the
 * adapter with the other flag, and an empty first page swaps the list for noDataView.
 */
package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.MyExperienceAdapter;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.business.lottery.model.MyExperienceListResult;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/market/coupon/coupons")
@NBSInstrumented
public class MyExperienceListActivity extends TitleBarActivity implements XListView.IXListViewListener {

    private XListView listView;
    private View noDataView;

    private MyExperienceAdapter adapter;

    /**
     * Last page number the server returned; 0 means nothing has loaded yet, and onRefresh also
     * sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * True while a request is pending, so overlapping triggers such as auto load-more or pull
     * refresh return early instead of sending a second request.
     */
    private boolean loading = false;
    /**
     * Rule page route taken from the latest successful response; the title bar's rule button does
     * nothing while it is empty.
     */
    private String ruleRouterUrl;

    /**
     * Page size is fixed at 10, and pageIndex is sent as a decimal string, e.g. page 2 becomes
     * "2".
     */
    private TextSignParams createPageParams(int pageIndex) {
        TextSignParams signParams = new TextSignParams();
        signParams.put("pageIndex", String.valueOf(pageIndex));
        signParams.put("pageSize", String.valueOf(10));
        return signParams;
    }

    private void loadExperienceList() {
        if (loading) {
            return;
        }
        loading = true;
        // Next page to request: after a refresh pageIndex is 0, so page 1 is asked for; once page
        // 2 has come back, page 3 is asked for.
        final int reqPage = pageIndex + 1;
        showLoading3();
        hideNetErrorView();
        Net.postWithTag(API.myExperienceList, createPageParams(reqPage), new GsonCallback2<MyExperienceListResult>(MyExperienceListResult.class) {
            @Override
            public void onSuccess(MyExperienceListResult myExperienceListResult) {
                listView.setVisibility(View.VISIBLE);
                listView.stopRefresh();
                listView.stopLoadMore();
                if (myExperienceListResult != null) {
                    ruleRouterUrl = myExperienceListResult.ruleRouterUrl;
                    // Takes the server's page number rather than reqPage, so the next request
                    // follows what was actually returned.
                    pageIndex = myExperienceListResult.pageIndex;
                    // More pages remain while pageCount is greater than the current page, e.g.
                    // pageCount 3 with pageIndex 2 keeps load-more on, and pageIndex 3 turns it
                    // off.
                    listView.setPullLoadEnable(myExperienceListResult.pageCount > pageIndex);
                    // Page 0 or 1 counts as a fresh first page: an empty list shows noDataView,
                    // and a non-empty one replaces what the adapter held.
                    if (pageIndex == 1 || pageIndex == 0) {
                        if (myExperienceListResult.list == null || myExperienceListResult.list.size() == 0) {
                            listView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            setExperienceList(myExperienceListResult.list, true);
                        }
                    } else {
                        setExperienceList(myExperienceListResult.list, false);
                    }

                } else {
                    // A null body stops paging altogether; the empty view appears only if no page
                    // has loaded yet, so rows from earlier pages stay on screen.
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    if (pageIndex == 0) {
                        listView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared here and in onFail so the next refresh or load-more can start a request.
                loading = false;
                hideLoading();
            }

            @Override
            public void onFail(BYError error) {
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;

                // The list stays INVISIBLE from setLayout until the first success, so the
                // full-screen error view appears only when nothing has loaded; later failures only
                // report the error over the existing rows.
                if (listView.getVisibility() != View.VISIBLE) {
                    showNetErrorView();
                }
                showError(error);
                hideLoading();
            }
        }, BYBaseActivity.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Net.cancelRequests(tag);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Requests the same next page again, since a failure leaves pageIndex unchanged.
        loadExperienceList();
    }

    @Override
    public void onRefresh() {
        // With pageIndex at 0 the request is for page 1, and the response then takes the
        // first-page branch that replaces the list.
        pageIndex = 0;
        loadExperienceList();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // Initial load; pageIndex is still 0, so page 1 is requested.
        loadExperienceList();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_my_experience_list);
        listView = (XListView) findViewById(R.id.lv_my_experience);
        noDataView = findViewById(R.id.noDataView);
        setTitle("体验金");
        getTitleBar().setRightBtnText("规则");
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_666666));
        getTitleBar().setRightBtnTextSize(getResources().getDimensionPixelSize(R.dimen.font28_2));
        getTitleBar().setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Does nothing until a response has supplied a rule URL.
                if (!TextUtils.isEmpty(ruleRouterUrl)) {
                    Utils.getRouterUtils().openUrl(MyExperienceListActivity.this, ruleRouterUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Starts empty; rows arrive only through setExperienceList.
        adapter = new MyExperienceAdapter(MyExperienceListActivity.this, new ArrayList<ExperienceInfo>(), 0);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // INVISIBLE rather than GONE until the first response; onFail checks this state to decide
        // whether to show the net error view.
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Same path as the first load, so the loading flag drops this call if a request is still
        // pending.
        loadExperienceList();
    }

    /**
     * The adapter's second argument is the inverse of isRefresh: the first page passes false and
     * every later page passes true.
     */
    private void setExperienceList(List<ExperienceInfo> experienceList, boolean isRefresh) {
        if (!isRefresh) {
            adapter.updateExperiences(experienceList, true);
        } else {
            adapter.updateExperiences(experienceList, false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only wrap the super call with tracing hooks; the
        // begin and end calls bracket super so the traced span covers it.
        NBSTraceEngine.startTracing(MyExperienceListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyExperienceListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyExperienceListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyExperienceListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyExperienceListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyExperienceListActivity.class.getName());
        super.onStop();
    }

}
