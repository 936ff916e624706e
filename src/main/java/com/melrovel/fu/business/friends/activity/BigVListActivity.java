/*
 * Shows a paged list of big-V accounts and keeps each row's follow state in step with what happens
 * on the profile page. setGlobalData starts at page 1, and loadBigVList posts that page number.
 * The first response also sets the title, the search button and the adapter's follow-state mode,
 * or shows the empty view instead. Tapping a row posts a profile check that may drop the row, show
 * a toast or open the profile for a result. When the profile returns, onActivityResult queries the
 * friend's attention status and posts an UpdateItemBean on the default EventBus. updateData
 * receives that event while the activity is registered, between onCreate and onDestroy.
 */
package com.melrovel.fu.business.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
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
/**
 * 大Ｖ列表页
 */
@Route(path = "/friend/moment/bigVList")
@NBSInstrumented
public class BigVListActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BigVListActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updateData receives UpdateItemBean
        // posts only during that span.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 1-based number of the next page to request. It is set to 1 at start and on retry, then to
     * the returned page plus 1.
     */
    private int pageIndex;

    /**
     * Remembered when a profile is opened, so that onActivityResult knows which friend's attention
     * status to query.
     */
    String friendId;

    PullRecyclerView recyclerView;
    View emptyView;
    TextView emptyTipView;

    FollowListAdapter followAdapter;

    @Override
    protected void setEvent() {
        getTitleBar().setLeftBtnListener(v -> {
            // The title bar's back button sends the V_list_back tracking event before finishing
            // the page.
            Utils.getBiUtils().getUbUtils().trackUb("V_list_back" , "" , this instanceof IBiParamSource ? (IBiParamSource) this : null);
            finish();
        });
    }

    @Override
    protected void setGlobalData() {
        pageIndex = 1;
        loadBigVList();
    }

    private void loadBigVList() {
        // Only the first page shows the full-screen loading view; later pages rely on the list's
        // load-more footer.
        if (pageIndex == 1) {
            showLoading3();
        }
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        Net.postWithTag(API.BIG_V_LIST, params, new GsonCallback2<BigVListBean>(BigVListBean .class) {
            @Override
            public void onSuccess(BigVListBean result) throws Exception {
                BigVListActivity.this.hideLoading();
                BigVListActivity.this.hideNetErrorView();
                recyclerView.finishLoading();
                if (result == null) {
                    return;
                }
                // The title, the search button and the follow-state mode are taken only from the
                // first page, so later pages cannot change them.
                if (pageIndex == 1) {
                    getTitleBar().setTitle(result.pageTitle);
                }

                if (pageIndex == 1) {
                    getTitleBar().setRightBtnImageResource(R.mipmap.icon_search_big_v);
                    getTitleBar().setRightBtnOnClickListener(v -> {
                        Utils.getBiUtils().getUbUtils().trackUb("V_list_seach" , "" , BigVListActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVListActivity.this : null);
                        // The click listener captures the first page's result, so every later tap
                        // uses that page's search route.
                        Utils.getRouterUtils().openUrl(BigVListActivity.this, result.searchRouterUrl);
                    });
                }

                // An empty first page switches to the empty view with the server's tip and stops
                // there. An empty later page still falls through and appends nothing.
                if (pageIndex == 1 && (result.list == null || result.list.size() == 0)) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipView.setText(result.emptyTip);
                    return;
                }

                if (pageIndex == 1) {
                    // The follow-state mode is set before the first rows are added, so those rows
                    // already use it.
                    followAdapter.setFollowState(result.isShowAttentionType);
                }

                // The next request asks for the page after the one returned; for example, a
                // response for page 2 sets pageIndex to 3.
                pageIndex = result.pageIndex + 1;
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                followAdapter.addBigVs(result.list);



                // With pageCount 4, the response for page 4 disables load-more and shows the
                // no-more footer.
                if (result.pageIndex >= result.pageCount) {
                    recyclerView.showNoMoreData();
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setLoadMoreState(0);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The error view's retry goes to onNetRetry, which restarts from page 1.
                BigVListActivity.this.showNetErrorView();
                BigVListActivity.this.showError(error);
            }
        } , getNetTag());
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_big_v_list);
        this.emptyView = findViewById(R.id.layout_no_recommend_view);
        this.emptyTipView = (TextView) findViewById(R.id.tv_no_recommend_view);
        getTitleBar().setDividerShow(false);
        followAdapter = new FollowListAdapter();
        // v carries the tapped row's userId and position, which are sent with scene "2" to check
        // whether the profile may be opened.
        followAdapter.setOnItemClickListener(v->{
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("friendId" , v.userId);
            params.put("position" , v.position);
            params.put("scene"   , "2");

            Net.postWithTag(API.BIG_V_PROFILE_CHECK, params, new GsonCallback2<RouteToBigVProfileCheckResultBean>(RouteToBigVProfileCheckResultBean.class) {
                @Override
                public void onSuccess(RouteToBigVProfileCheckResultBean result) throws Exception {
                    BigVListActivity.this.hideLoading();
                    recyclerView.finishLoading();
                    if (result == null) {
                        return;
                    }
                    // For example, type "2" and userId "u1" give the value "type=2&dvuid=u1".
                    String biValue = String.format("type=%1$s&dvuid=%2$s" ,result.type ,v.userId);
                    Utils.getBiUtils().getUbUtils().trackUb("V_listprofile", biValue ,  BigVListActivity.this instanceof IBiParamSource ? (IBiParamSource) BigVListActivity.this : null);
                    // Type "2" removes the row at once, and if that empties the list the empty
                    // view is shown with a blank tip. The toast and route checks below still run
                    // afterwards.
                    if ("2".equals(result.type)) {
                        followAdapter.removeBigV(v.userId);
                        if (followAdapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyTipView.setText("");
                        }
                    }
                    if (!TextUtils.isEmpty(result.toastStr)) {
                        BYMyToast.makeShortToast(BigVListActivity.this.getContext() , result.toastStr).show();
                    }

                    // friendId is set just before opening, so the result handler queries the same
                    // user. When there is no route, nothing is opened and friendId keeps its
                    // previous value.
                    if (! TextUtils.isEmpty(result.routerUrl)) {
                        friendId = v.userId;
                        Utils.getRouterUtils().openUrlForResult(BigVListActivity.this, result.routerUrl, REQUEST_CODE_PROFILE);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    recyclerView.finishLoading();
                    BigVListActivity.this.showError(error);
                }
            } , getNetTag());

        });
        followAdapter.setSourceType("1");

        recyclerView = (PullRecyclerView) findViewById(R.id.rv_big_v_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));

        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);

        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadBigVList();
            }

            @Override
            public void onRefresh() {

            }
        });

        recyclerView.setAdapter(followAdapter);
    }

    /**
     * Request code that ties onActivityResult back to profiles opened from this list.
     */
    private static final int REQUEST_CODE_PROFILE = 5372;

    @Override
    protected void onNetRetry() {
        this.pageIndex = 1;
        // Clears the adapter before reloading page 1, so the first page is not appended after rows
        // that are already shown.
        this.followAdapter.clearBigVs();
        loadBigVList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, so even a cancelled profile page triggers a status query for
        // the remembered friendId.
        if (requestCode == REQUEST_CODE_PROFILE) {
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("friendId",friendId);
            Net.post(API.FRIEND_ATTENTION_STATUS, params, new GsonCallback2<BigVAttentionBean>(BigVAttentionBean.class) {
                @Override
                public void onSuccess(BigVAttentionBean result) throws Exception {
                    BigVListActivity.this.hideLoading();
                    UpdateItemBean bean = new UpdateItemBean();
                    bean.attentionType = result.attentionStatus;
                    bean.friendId = BigVListActivity.this.friendId;
                    bean.isBigV = result.isBigV;
                    // Posting on the default bus reaches updateData here and any other registered
                    // UpdateItemBean subscriber; the adapter is not updated directly.
                    EventBus.getDefault().post(bean);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    BigVListActivity.this.showError(error);
                }
            });
        }
    }

    @Subscribe
    public void updateData(UpdateItemBean bean) {
        // Only the exact string "1" keeps the row and updates its follow state. Any other value,
        // including null, removes the row and may show the empty view with a blank tip.
        if ("1".equals(bean.isBigV)) {
            followAdapter.updateAttentionType(bean.friendId, bean.attentionType);
        } else {
            followAdapter.removeBigV(bean.friendId);
            if (followAdapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyTipView.setText("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BigVListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BigVListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BigVListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BigVListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BigVListActivity.class.getName());
        super.onStop();
    }

    /**
     * Carries the result of onActivityResult over EventBus to updateData, where isBigV decides
     * between updating and removing the row.
     */
    public static class UpdateItemBean {
        public String friendId;
        public String attentionType;
        public String isBigV;
    }

}
