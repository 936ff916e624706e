/*
 * Shows server search results for big-V accounts, 20 per page, and keeps them in step with later
 * searches and follow changes. setGlobalData reads the query and requests page 1. Each reply sets
 * pageIndex, and load-more asks for the next page until the last. Tapping the input opens
 * BigVPreSearchActivity, whose SearchEvent returns through EventBus to onSearchEvent; it bumps
 * searchGeneration so replies for the old query are dropped. Tapping an item runs a profile check
 * that may remove it, toast, or open a router URL for result 5372. On return the attention status
 * is fetched and posted as an UpdateItemBean, which updateData applies.
 */
package com.melrovel.fu.business.friends.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.business.friends.adapter.FollowListAdapter;
import com.melrovel.fu.business.friends.bean.BigVAttentionBean;
import com.melrovel.fu.business.friends.bean.BigVListBean;
import com.melrovel.fu.business.friends.bean.RouteToBigVProfileCheckResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.melrovel.statistics.pv.IBiParamSource;
@Route(path = "/friend/moment/bigVSearchResult")
@NBSInstrumented
public class BigVSearchResultActivity extends TitleBarActivity {
    private SearchInputView searchInputView;

    public String query;

    PullRecyclerView resultList;
    FollowListAdapter adapter;

    View noDataView;
    TextView noDataContent;
    /**
     * Next 1-based page to request. It is set to 1 for a new search or retry, and to the server's
     * pageIndex + 1 after each success that shows results.
     */
    private int pageIndex;
    /**
     * Increases with every new keyword so that responses of an earlier search are ignored.
     */
    private int searchGeneration;
    /**
     * User id of the item whose router URL was last opened for result; read when request 5372
     * returns.
     */
    String pendingFriendId;

    private void loadSearchResults() {
        // Captured so the callbacks can tell whether a newer search started while this request was
        // in flight.
        final int generation = searchGeneration;
        // 刚刚开始第一次请求的时候我们才弹出居中的 loading
        if (pageIndex == 1) {
            showLoading3();
        }
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        params.put("searchContent", query);
        Net.postWithTag(API.BIG_V_SEARCH, params, new GsonCallback2<BigVListBean>(BigVListBean.class) {
            @Override
            public void onSuccess(BigVListBean data) throws Exception {
                // A reply for an older keyword is dropped without touching the loading view or the
                // list; the newer request handles them.
                if (generation != searchGeneration) {
                    return;
                }
                hideLoading();
                hideNetErrorView();
                resultList.finishLoading();
                // Null data still ends the loading state but leaves the list and pageIndex as they
                // were.
                if (data == null) {
                    return;
                } else if (pageIndex == 1 && (data.list == null || data.list.size() == 0)) {
                    Utils.getBiUtils().getUbUtils().trackUb("V_resultList_seachResult", "is_result=0", BigVSearchResultActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVSearchResultActivity.this : null);
                    resultList.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    String NRstr;
                    // A keyword from the server of 6 characters or fewer is shown whole and null
                    // becomes empty. A longer one keeps its first 5 characters plus an ellipsis,
                    // e.g. "abcdefg" becomes "abcde…".
                    if (TextUtils.isEmpty(data.emptyTipNRStr) || data.emptyTipNRStr.length() <= 6) {
                        NRstr = data.emptyTipNRStr == null ? "" : data.emptyTipNRStr;
                    } else {
                        NRstr = data.emptyTipNRStr.substring(0, 5) + "…";
                    }
                    // emptyTip must be non-null here; each {NR} in it becomes the keyword wrapped
                    // in a coloured font tag, which Html.fromHtml then renders.
                    String result = data.emptyTip.replace("{NR}", "<font color=\"#784CFA\">" + NRstr + "</font>");
                    // Made visible again because removing the last item hides it.
                    noDataContent.setVisibility(View.VISIBLE);
                    // API 24 and up use the overload with flags; older versions only have the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        noDataContent.setText(Html.fromHtml(result.toString(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        noDataContent.setText(Html.fromHtml(result.toString()));
                    }
                    return;
                }

                if(pageIndex == 1){
                    // 第一页，后面的属于分页不需要重复埋点
                    Utils.getBiUtils().getUbUtils().trackUb("V_resultList_seachResult", "is_result=1", BigVSearchResultActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVSearchResultActivity.this : null);
                    // The adapter's follow state is taken from the first page only.
                    adapter.setFollowState(data.isShowAttentionType);
                }
                // The next page follows the server's page number, e.g. a reply with pageIndex 3
                // makes the next load-more request page 4.
                pageIndex = data.pageIndex + 1;
                resultList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                adapter.addBigVs(data.list);

                // On the last page, e.g. pageIndex 3 of pageCount 3, load-more is switched off;
                // only onSearchEvent switches it back on.
                if (data.pageIndex >= data.pageCount) {
                    resultList.showNoMoreData();
                    resultList.setLoadMoreEnabled(false);
                    resultList.setLoadMoreState(0);
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                if (generation != searchGeneration) {
                    return;
                }
                resultList.finishLoading();
                // A retry through onNetRetry restarts the search from page 1.
                showNetErrorView();
                showError(e);
            }
        }, getNetTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5372 is the request code used when an item's router URL is opened. The result code and
        // data are ignored, so any return refreshes the attention status of pendingFriendId.
        if (requestCode == 5372) {
            showLoading3();
            TextSignParams param = new TextSignParams();
            param.put("friendId", pendingFriendId);
            Net.post(API.BIG_V_ATTENTION_STATUS, param,
                    new GsonCallback2<BigVAttentionBean>(BigVAttentionBean.class) {
                        @Override
                        public void onSuccess(BigVAttentionBean bigVAttentionBean)
                                throws Exception {
                            hideLoading();
                            BigVListActivity.UpdateItemBean eventBean = new BigVListActivity.UpdateItemBean();
                            eventBean.attentionType = bigVAttentionBean.attentionStatus;
                            eventBean.friendId = pendingFriendId;
                            eventBean.isBigV = bigVAttentionBean.isBigV;

                            // This activity is registered itself, so updateData receives the event
                            // along with any other subscriber.
                            EventBus.getDefault().post(eventBean);
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            showError(error);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BigVSearchResultActivity.class.getName());
        super.onCreate(savedInstanceState);

        // Registration lasts until onDestroy and delivers SearchEvent and UpdateItemBean to the
        // @Subscribe methods.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNetRetry() {
        // A retry restarts from page 1 with an empty adapter but keeps searchGeneration, so a late
        // reply of the same search is still applied.
        pageIndex = 1;
        adapter.clearBigVs();
        loadSearchResults();
    }

    /**
     * Takes a new keyword from BigVPreSearchActivity. searchGeneration is bumped before the
     * request so replies for the old keyword are ignored, and paging restarts at 1.
     */
    @Subscribe
    public void onSearchEvent(SearchEvent eventBean) {
        query = eventBean.query;
        searchInputView.editText.setText(query);

        // 再次搜索必然要重新请求
        resultList.setLoadMoreEnabled(true);
        searchGeneration++;
        pageIndex = 1;
        adapter.clearBigVs();
        loadSearchResults();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.imgBack).setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("V_resultList_back", "", BigVSearchResultActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVSearchResultActivity.this : null);
            finish();
        });

        // Searching and cancelling do nothing here; a tap on the input opens the pre-search screen
        // with the current query instead.
        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onSearch(String keyWord) {
            }

            @Override
            public void onInputClick() {
                Utils.getBiUtils().getUbUtils().trackUb("V_resultList_seach", null, BigVSearchResultActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVSearchResultActivity.this : null);
                // With a non-empty query the pre-search screen answers with a SearchEvent rather
                // than opening another result screen.
                BigVPreSearchActivity.launch(BigVSearchResultActivity.this, query);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Injection fills query from the intent; the next line reads the same extra again.
        ARouter.getInstance().inject(this);

        query = getIntent().getStringExtra("query");

        // Uses searchInputView, so setLayout must already have run.
        searchInputView.editText.setText(query);

        // Page 1 makes loadSearchResults show the centred loading view.
        pageIndex = 1;

        loadSearchResults();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_big_v_search_result);
        getTitleBar().setVisibility(View.GONE);

        searchInputView = (SearchInputView) findViewById(R.id.searchView);
        searchInputView.getEditText().setHint("");
        searchInputView.getEditText().setTextColor(0xff666666);

        noDataView = findViewById(R.id.noDataView);
        noDataContent = (TextView) findViewById(R.id.tvNoDataContent);

        resultList = (PullRecyclerView) findViewById(R.id.listSearchResult);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        SimpleRefreshMoreView refreshMoreView = new SimpleRefreshMoreView(getContext());
        resultList.setLoadMoreView(refreshMoreView);

        // Only load-more drives paging; pull to refresh is off and onRefresh does nothing.
        resultList.setRefreshEnabled(false);
        resultList.setLoadMoreEnabled(true);

        resultList.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
                // do nothing
            }

            @Override
            public void onLoadMore() {
                // pageIndex会在请求里递增
                loadSearchResults();
            }
        });

        adapter = new FollowListAdapter();

        // An item tap first asks the server how to handle the profile, sending the item's user id,
        // position and scene 3.
        adapter.setOnItemClickListener(item -> {
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("friendId", item.userId);
            params.put("position", item.position);
            params.put("scene", "3");
            Net.postWithTag(API.BIG_V_PROFILE_CHECK, params, new GsonCallback2<RouteToBigVProfileCheckResultBean>(
                    RouteToBigVProfileCheckResultBean.class) {
                @Override
                public void onSuccess(RouteToBigVProfileCheckResultBean data)
                        throws Exception {
                    hideLoading();
                    if(data == null) {
                        return;
                    }
                    // e.g. type "2" and user id u1 give "type=2&dvuid=u1".
                    String biJson = String.format("type=%1$s&dvuid=%2$s", data.type, item.userId);
                    Utils.getBiUtils().getUbUtils().trackUb("V_resultList_profile", biJson, BigVSearchResultActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVSearchResultActivity.this : null);
                    // Type "2" drops the item; if none remain, the empty view is shown with its
                    // text hidden.
                    if ("2".equals(data.type)) {
                        adapter.removeBigV(item.userId);
                        if (!(adapter.getItemCount() > 0)) {
                            resultList.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            noDataContent.setVisibility(View.GONE);
                        }
                    }
                    if (!TextUtils.isEmpty(data.toastStr)) {
                        BYMyToast.makeShortToast(getContext(), data.toastStr).show();
                    }
                    if (!TextUtils.isEmpty(data.routerUrl)) {
                        // The id is kept for onActivityResult, which refreshes this item's
                        // attention status when the opened page returns.
                        pendingFriendId = item.userId;
                        Utils.getRouterUtils().openUrlForResult(BigVSearchResultActivity.this, data.routerUrl, 5372);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    showError(error);
                }
            }, getNetTag());
        });

        adapter.setSourceType("2");

        resultList.setAdapter(adapter);
    }

    @Subscribe
    public void updateData(BigVListActivity.UpdateItemBean eventBean) {
        if ("1".equals(eventBean.isBigV)) {
            adapter.updateAttentionType(eventBean.friendId, eventBean.attentionType);
        } else {
            adapter.removeBigV(eventBean.friendId);
            if (!(adapter.getItemCount() > 0)) {
                resultList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Carries a keyword from BigVPreSearchActivity to onSearchEvent.
     */
    public static class SearchEvent {
        public String query;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i,BigVSearchResultActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BigVSearchResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BigVSearchResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BigVSearchResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BigVSearchResultActivity.class.getName());
        super.onStop();
    }
}
