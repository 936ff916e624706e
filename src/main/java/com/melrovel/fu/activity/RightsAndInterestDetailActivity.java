/*
 * Shows a rights-and-interest detail screen: a header with amount, validity and rule text,
 * followed by a paged recommendation feed in an XListView. setLayout builds the list hidden with
 * the header attached, and setGlobalData sets the title and calls loadDetail. Only a detail
 * response with status "1" reaches bindDetail and startFeedLoading; a null body or any other
 * status shows a toast and finishes the activity. loadFeed then requests page pageIndex+1, guarded
 * by the loading flag, and onLoadMore repeats it as the user scrolls. loadDetail's request carries
 * tag, which onDestroy cancels.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.home.RecommendFragmentNewAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.RightsAndInterestDetailBean;
import com.melrovel.fu.model.home.HomeFeedModel;
import com.melrovel.fu.model.home.HomeNewFeedModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsForAdvertisementModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/rightsAndInterest/detail")
@NBSInstrumented
public class RightsAndInterestDetailActivity extends TitleBarActivity implements XListView.IXListViewListener {
    /**
     * Starts INVISIBLE and becomes VISIBLE only on a successful feed response; both fail handlers
     * use this visibility to decide whether to show the full-screen net error view.
     */
    private XListView listView;
    private View headerView;

    private RecommendFragmentNewAdapter adapter;

    /**
     * Last page number reported by the server, 0 before any feed response, so the first request
     * asks for page 1; it is overwritten from result.pageIndex rather than incremented locally.
     */
    private int pageIndex = 0;
    /**
     * Drops overlapping feed requests, e.g. auto load-more firing while a page is still in flight;
     * both callbacks reset it.
     */
    private boolean loading = false;

    private void loadFeed() {
        if (loading){
            return;
        }
        this.loading = true;
        // Example: after the server returns pageIndex 2 the next call asks for page 3. The feed
        // request uses BYBaseActivity.TAG, not the tag cancelled in onDestroy.
        Net.postWithTag(API.HOME_NEW_FEED, buildFeedParams(pageIndex+1, getPageViewId()),
                new GsonCallback2<HomeNewFeedModel>(HomeNewFeedModel.class) {
                    @Override
                    public void onSuccess(HomeNewFeedModel result) {
                        hideLoading();
                        listView.setVisibility(View.VISIBLE);
                        listView.stopLoadMore();
                        if (result != null){
                            pageIndex = result.pageIndex;
                            // Load-more stays on only while pageCount exceeds the returned page;
                            // pageCount 3 with pageIndex 3 turns it off.
                            listView.setPullLoadEnable(result.pageCount > pageIndex);

                            bindFeed(result.feed);
                        } else {
                            listView.stopLoadMore();
                            listView.setPullLoadEnable(false);
                            listView.setAutoLoadEnable(false);
                        }
                        loading = false;
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        listView.stopLoadMore();
                        loading = false;
                        // Before the first successful page the whole error view is shown; once the
                        // list is visible only the error message appears and loaded items stay.
                        if (listView.getVisibility() != View.VISIBLE) {
                            showNetErrorView();
                        }
                        showError(error);
                    }
                }, BYBaseActivity.TAG);
    }

    private void loadDetail() {
        showLoading3();
        hideNetErrorView();
        NetApi.requestRightsAndInterests(new GsonCallback2<RightsAndInterestDetailBean>(RightsAndInterestDetailBean.class) {
            @Override
            public void onSuccess(RightsAndInterestDetailBean rightsAndInterestDetailBean) throws Exception {
                if (rightsAndInterestDetailBean == null || rightsAndInterestDetailBean.rightsAndInterests == null) {
                    BYMyToast.makeShortToast(RightsAndInterestDetailActivity.this, "无数据").show();
                    finish();
                    return;
                }

                // Any status other than the string "1" shows statusDsc as a toast and closes the
                // screen without loading the feed.
                if (!"1".equals(rightsAndInterestDetailBean.rightsAndInterests.status)) {
                    BYMyToast.makeShortToast(RightsAndInterestDetailActivity.this, rightsAndInterestDetailBean.rightsAndInterests.statusDsc).show();
                    finish();
                    return;
                }

                // The loading indicator from showLoading3 is not hidden here; it stays until a
                // feed callback calls hideLoading.
                bindDetail(rightsAndInterestDetailBean);
                // 开始加载信息流
                startFeedLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // From the net error view, onNetRetry sends the detail request again.
                hideLoading();
                if (listView.getVisibility() != View.VISIBLE) {
                    showNetErrorView();
                }
                showError(error);
            }
        },tag);
    }

    /**
     * Turns on both pull and automatic load-more before the first page, including after a retry
     * when a null feed response had turned them off.
     */
    private void startFeedLoading() {
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);

        loadFeed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Net.cancelRequests(tag);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Runs the detail request again; on success feed loading continues from the current
        // pageIndex, appending to items already in the adapter.
        loadDetail();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        getTitleBar().setTitle("App激活权益金");
        loadDetail();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_rights_interest_detail);

        listView = findViewById(R.id.recListView);
        // Inflated without a parent and added before setAdapter; bindDetail finds its text views
        // through headerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.rights_interest_detail_header, null);
        listView.addHeaderView(headerView);
        // Starts with no items; feed pages are appended through addTemplates.
        adapter = new RecommendFragmentNewAdapter(this, null, null);
        adapter.setEventListener(templateEventListener);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Hidden until the first feed page arrives, so an early failure shows the error view
        // instead of an empty list.
        listView.setVisibility(View.INVISIBLE);
    }

    private void bindDetail(RightsAndInterestDetailBean detailBean) {
        if (detailBean == null || detailBean.rightsAndInterests == null) {
            return;
        }

        // 金额
        TextView tvAmount = headerView.findViewById(R.id.amount);
        tvAmount.setText(detailBean.rightsAndInterests.priceStr);

        // 期限
        TextView tvIndateDsc = headerView.findViewById(R.id.indateDsc);
        tvIndateDsc.setText(detailBean.rightsAndInterests.effectiveData);

        // 规则详情
        TextView tvRuleDetail = headerView.findViewById(R.id.ruleDetail);
        tvRuleDetail.setText(detailBean.rightsAndInterests.ruleStr);

        // Refreshes the list after the header text changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * The reqUrl argument is sent as pvid. Page size is fixed at 10, and openAddressBook is "1" or
     * "0" depending on contacts permission.
     */
    private TextSignParams buildFeedParams(int pageIndex, String reqUrl) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(10));
        params.put("pvid", reqUrl);
        params.put("openAddressBook", PermissionUtils.hasContactsPermission(this) ? "1" : "0");//通讯录是否打开
        return params;
    }

    private void bindFeed(HomeFeedModel feed) {
        // Appends rather than replaces, so pages accumulate in load order.
        adapter.addTemplates(feed.goodsList);
    }

    /**
     * Ad cards in the feed open their router URL once the qualification check passes; when it
     * fails the detail is loaded again.
     */
    private final TemplateBaseView.IEventListener templateEventListener = new TemplateBaseView.IEventListener() {
        @Override
        public void onAdvertisementClick(TemplateDoubleRowsForAdvertisementModel model) {
            // The success runnable opens the ad's routerUrl; this request uses getNetTag() rather
            // than tag.
            NetApi.checkQualification(RightsAndInterestDetailActivity.this,
                    () -> Utils.getRouterUtils().openUrl(RightsAndInterestDetailActivity.this, model.routerUrl),
                    () -> loadDetail(), getNetTag());
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Repeated load-more triggers are dropped by loadFeed's loading flag.
        loadFeed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Tracing starts before super.onCreate and ends after it, so the measurement covers the
        // base class's creation work; the other lifecycle overrides wrap their super calls the
        // same way.
        NBSTraceEngine.startTracing(RightsAndInterestDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RightsAndInterestDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(RightsAndInterestDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(RightsAndInterestDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(RightsAndInterestDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(RightsAndInterestDetailActivity.class.getName());
        super.onStop();
    }
}
