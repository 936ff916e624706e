/*
 * This screen shows the current user's fans in a list that pages forward with load-more only. Each
 * page request sends the adapter's last userId and updateTime as a cursor, with 20 per page.
 * Results are appended, and the list and empty view swap based on the total count. Tapping an
 * avatar fetches identity card data for that fan, records a tracking event, and then shows the
 * returned toast and follows the returned router URL when either is present. A failure while the
 * list is empty shows the network error view, whose retry calls loadFans again.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.FollowAdapter;
import com.melrovel.fu.business.friends.bean.FollowBean;
import com.melrovel.fu.business.friends.bean.FriendIdentityCheckModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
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

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * 我的粉丝界面
 */
@Route(path = "/friend/moment/myFans")
@NBSInstrumented
public class FriendFansActivity extends TitleBarActivity implements FollowAdapter.IFollowAvatarClick {

    //ui相关
    private PullRecyclerView recyclerView;
    private View emptyView;
    //data
    private FollowAdapter adapter;

    /**
     * A constant sent as the third argument of every identity check in checkFanIdentity.
     */
    private String identityType = "9";

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_friend_follows);
        getTitleBar().setTitle("我的粉丝");
        getTitleBar().setDividerShow(false);
        emptyView = findViewById(R.id.tvEmpty);

        setRecyclerView();
    }

    /**
     * 初始化recycler view
     */
    private void setRecyclerView(){
        recyclerView = findViewById(R.id.rv_friend_follows);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FollowAdapter();
        recyclerView.setAdapter(adapter);

        // Paging is forward only: refresh is disabled and onRefresh does nothing, so new pages
        // come only from scrolling to the end.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadFans();
            }

            @Override
            public void onRefresh() {
            }
        });

        adapter.setAvatarClickListener(this);
    }

    /**
     * Retries with the adapter's current cursor, so a list that is still empty asks for the first
     * page again.
     */
    @Override
    protected void onNetRetry() {
        loadFans();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {
        // The first page is requested once the screen is set up; later pages come from the
        // load-more listener.
        loadFans();
    }

    /**
     * 加载粉丝列表
     */
    private void loadFans() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        // The cursor comes from the adapter's last item, so each call continues after what is
        // already shown.
        params.put("userId", adapter.getLastUserId());
        params.put("updateTime", adapter.getLastUpdateTime());
        params.put("pageSize", "20");
        Net.postWithTag(API.FANS_LIST, params, new GsonCallback2<FollowBean>(FollowBean.class) {
            @Override
            public void onSuccess(FollowBean bean) throws Exception {
                hideLoading();
                // A null body leaves the list as it is.
                if (null == bean) {
                    return;
                }
                recyclerView.finishLoading();
                // Applied on every page from deleteFans == "1". When the adapter reports 0 through
                // the callback, the list is hidden and the empty view shown.
                adapter.setDeleteMode("1".equals(bean.deleteFans), isDelete -> {
                    if (isDelete == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
                // An empty page marks the end of data and appends nothing; a non-empty page is
                // appended.
                if (bean.list == null || bean.list.size() == 0) {
                    recyclerView.showNoMoreData();
                } else {
                    adapter.addFollowers(bean.list);
                }
                // Visibility depends on the total item count rather than on this page, so a later
                // empty page never hides fans already shown.
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
                // With nothing shown, the full-screen error view offers a retry through
                // onNetRetry; otherwise only the footer spinner stops and the existing rows stay.
                if (adapter.getItemCount() == 0) {
                    showNetErrorView();
                } else {
                    recyclerView.finishLoading();
                }
            }
        }, getNetTag());
    }

    private void checkFanIdentity(String operatedId, String operatedIdentity) {
        showLoading3();
        // Sends the fan's id and identity type, identityType, and two empty strings.
        NetApi.getFriendCardFromPush(operatedId, operatedIdentity, identityType, "", "",
                new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {
                    @Override
                    public void onSuccess(FriendIdentityCheckModel result) throws Exception {
                        hideLoading();
                        if (null == result) {
                            return;
                        }
                        //埋点
                        String param = String.format("type=%1$s", result.type);
                        // The parameter source is passed only when it implements IBiParamSource;
                        // otherwise null is passed.
                        Utils.getBiUtils().getUbUtils().trackUb("myfans_fans", param, getBiParamSource() instanceof IBiParamSource ? (IBiParamSource) getBiParamSource() : null);
                        //弹toast
                        if(!TextUtils.isEmpty(result.toastStr)){
                            BYMyToast.makeShortToast(ct, result.toastStr).show();
                        }
                        //跳转
                        if(!TextUtils.isEmpty(result.routerUrl) && ct instanceof Activity){
                            Utils.getRouterUtils().openUrl((Activity) ct, result.routerUrl);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        // Loading is hidden before the null check, so a null error still clears
                        // the spinner.
                        if(null == error){
                            return;
                        }
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(ct, error.getMessage()).show();
                        }
                    }
                }, getNetTag());
    }

    @Override
    public void onAvatarClick(FollowBean.Follower follower) {
        // Every avatar tap triggers a network check before any navigation.
        checkFanIdentity(follower.userId, follower.identityType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FriendFansActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FriendFansActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FriendFansActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FriendFansActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FriendFansActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FriendFansActivity.class.getName());
        super.onStop();
    }
}
