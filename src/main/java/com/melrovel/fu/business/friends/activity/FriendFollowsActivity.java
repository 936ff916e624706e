/*
 * Shows a paged list of followed accounts. With no friendId it is the signed-in user's own list;
 * with a friendId it is that user's list. loadFollowList asks for 20 items at a time, using the
 * adapter's last userId and updateTime as the cursor, and turns each Follower into a BigV before
 * appending it. Load-more and the retry button both call it. Tapping a row runs
 * handleIdentityCheck, which may remove the row, show a toast or open a router URL. For the own
 * list, onActivityResult later re-checks the remembered account and drops its row if it no longer
 * qualifies.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.FollowListAdapter;
import com.melrovel.fu.business.friends.bean.BigVAttentionBean;
import com.melrovel.fu.business.friends.bean.BigVListBean;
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

import java.util.ArrayList;
import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
@Route(path = "/friend/moment/myAttention")
@NBSInstrumented
public class FriendFollowsActivity extends TitleBarActivity {
    private PullRecyclerView pullRecyclerView;
    private FollowListAdapter followListAdapter;
    /**
     * Shown in place of pullRecyclerView whenever the adapter holds no items, whether after a page
     * load or after a row is removed.
     */
    private View emptyView;

    // 附加属性
    public String friendId;
    /**
     * "6" for the own list and "7" for another user's list. It picks the tracking event in
     * handleIdentityCheck and the request code for the router URL: 7102 only for "6", otherwise
     * -1.
     */
    private String pageType;
    /**
     * Account to re-verify in onActivityResult after a routed page returns. It is set to the
     * tapped id only for identity types 2, 6 and 7; otherwise it is empty, so no re-check runs.
     */
    private String pendingUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        ARouter.getInstance().inject(this);
        // A missing extra becomes the empty string, so the TextUtils.isEmpty checks in setLayout
        // and loadFollowList treat it as the own-list case. It is normalised before super.onCreate
        // runs.
        friendId = getIntent().getStringExtra("friendId");
        if (friendId == null) {
            friendId = "";
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 点击重新加载
     */
    @Override
    protected void onNetRetry() {
        loadFollowList();
    }

    @Override
    protected void setEvent() {
        // The listener receives the tapped item's userId, identityType and position, and all three
        // are forwarded to the server.
        followListAdapter.setOnItemClickListener(v -> handleIdentityCheck(v.userId, v.identityType, v.position));
    }

    @Override
    protected void setGlobalData() {
        // Initial load. onSuccess recognises it as the first page because both cursor values from
        // the adapter are empty.
        loadFollowList();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_friend_follows);

        // 修改一下 title
        if (TextUtils.isEmpty(friendId)) {
            getTitleBar().setTitle("我的关注");
            pageType = "6"; // 关注列表，大v身份检查
        } else {
            getTitleBar().setTitle("TA的关注");
            pageType = "7";

        }
        getTitleBar().setDividerShow(false);

        getTitleBar().setLeftBtnListener(v -> {
            // The back-tap event is tracked with no extra parameters.
            String params = null;

            Utils.getBiUtils().getUbUtils().trackUb("V_myfollow_back", params, FriendFollowsActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendFollowsActivity.this : null);
            finish();
            overridePendingTransition(R.anim.activity_left_in,
                    R.anim.activity_right_out);
        });

        emptyView = this.findViewById(R.id.tvEmpty);

        pullRecyclerView = findViewById(R.id.rv_friend_follows);
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        followListAdapter = new FollowListAdapter();
        followListAdapter.setSourceType("3");

        pullRecyclerView.setAdapter(followListAdapter);

        // Paging only happens through load-more. Pull-to-refresh is switched off, so onRefresh
        // below is left empty.
        pullRecyclerView.setLoadMoreEnabled(true);
        pullRecyclerView.setRefreshEnabled(false);

        pullRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        pullRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }


            @Override
            public void onLoadMore() {
                // Each load-more request fetches the page that follows the adapter's current last
                // item.
                loadFollowList();
            }
        });
    }

    /**
     * 大v身份检查
     */
    private void handleIdentityCheck(final String bigvId, String identityType, String position) {
        showLoading3();
        // The fourth argument is fixed to "1". pageType is sent so the request says which of the
        // two lists the tap came from.
        NetApi.getFriendCardFromPush(bigvId, identityType, pageType, "1", position,
                new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {
                    @Override
                    public void onSuccess(FriendIdentityCheckModel t) throws Exception {
                        hideLoading();
                        // A null model only clears the loading indicator: no tracking, removal or
                        // navigation happens.
                        if (t == null) {
                            return;
                        }

                        String params = null;
                        // Own-list events carry both the returned type and the tapped id, for
                        // example type=2&dvuid=123. The other list sends only type.
                        if ("6".equals(pageType)) {
                            //我的关注
                            params = String.format("type=%1$s&dvuid=%2$s", t.type, bigvId);
                            Utils.getBiUtils().getUbUtils().trackUb("V_myfollow_profile",
                                    params, FriendFollowsActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendFollowsActivity.this : null);

                        } else {
                            // TA的关注
                            params = "type=" + t.type;
                            Utils.getBiUtils().getUbUtils().trackUb("hisconcerns_concerns",
                                    params, FriendFollowsActivity.this instanceof IBiParamSource ? (IBiParamSource) FriendFollowsActivity.this : null);

                        }

                        // After a removal the empty check runs, so the empty view replaces the
                        // list once the last row is gone.
                        if ("1".equals(t.deleteItem)) {
                            // 删除
                            followListAdapter.removeBigV(bigvId);
                            if (followListAdapter.getItemCount() == 0) {
                                pullRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Any toast message also removes the row, regardless of deleteItem, so
                        // both removal branches can run for one response.
                        if (!TextUtils.isEmpty(t.toastStr)) {
                            BYMyToast.makeShortToast(ct, t.toastStr).show();
                            followListAdapter.removeBigV(bigvId);
                            // 删除
                            if (followListAdapter.getItemCount() == 0) {
                                pullRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        if (!TextUtils.isEmpty(t.routerUrl)) {
                            // The cast for openUrlForResult needs ct to be an Activity; if it is
                            // not, the URL is not opened and pendingUserId is left unchanged.
                            if (ct instanceof Activity) {
                                // 跳转页面
                                if ("2".equals(identityType) || "6".equals(identityType) || "7".equals(identityType)) {
                                    // 大V身份，返回后重新校验
                                    pendingUserId = bigvId;
                                } else {
                                    // 非大V身份，返回后不校验
                                    pendingUserId = "";
                                }
                                // onActivityResult only handles 7102. With -1 (another user's
                                // list), the pendingUserId set just above never triggers a
                                // re-check.
                                Utils.getRouterUtils().openUrlForResult((Activity) ct, t.routerUrl,
                                        "6".equals(pageType) ? 7102 :
                                                -1);
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        // Only a non-empty error message is shown, and the tapped row stays as it
                        // is.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(ct, error.getMessage()).show();
                        }
                    }
                }, getNetTag());
    }

    private void loadFollowList() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        // The adapter's last userId and updateTime act as the paging cursor. Both being empty
        // marks the first page.
        params.addParam("userId", followListAdapter.getLastUserId());
        params.addParam("updateTime", followListAdapter.getLastUpdateTime());
        params.addParam("pageSize", "20");
        if (!TextUtils.isEmpty(friendId)) {
            params.addParam("friendId", friendId);
        }
        // An empty friendId picks the own-list endpoint and leaves out the friendId parameter.
        // Otherwise the friend endpoint is called with it.
        Net.postWithTag(TextUtils.isEmpty(friendId) ? API.myFollowList : API.friendFollowList, params,
                new GsonCallback2<FollowBean>(FollowBean.class) {
                    @Override
                    public void onSuccess(FollowBean t) throws Exception {
                        hideLoading();
                        // finishLoading runs before the null check, so the load-more footer is
                        // reset even when the response body is missing.
                        pullRecyclerView.finishLoading();
                        if (t == null) {
                            return;
                        }

                        // 首次加载：设置关注类型显示
                        if (TextUtils.isEmpty(followListAdapter.getLastUpdateTime())
                                && TextUtils.isEmpty(followListAdapter.getLastUserId())) {
                            followListAdapter.setFollowState(t.isShowAttentionType);
                        }
                        // An empty page ends load-more but does not clear rows that are already
                        // shown.
                        if (t.list == null || t.list.size() == 0) {
                            pullRecyclerView.showNoMoreData();
                        } else {
                            followListAdapter.addBigVs(toBigVList(t.list));
                        }

                        // Visibility is recomputed after every successful page, so a list that
                        // gains items after being empty is shown again.
                        if (followListAdapter.getItemCount() == 0) {
                            pullRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            pullRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        showError(error);
                        // With nothing on screen, the full-page error view is shown, and its retry
                        // goes through onNetRetry back to loadFollowList. Otherwise only the
                        // footer is reset and the loaded rows stay.
                        if (followListAdapter.getItemCount() == 0) {
                            showNetErrorView();
                        } else {
                            pullRecyclerView.finishLoading();
                        }
                    }
                }, getNetTag());
    }

    /**
     * Builds a new list in the same order, with one BigV per Follower via transformBigV. Callers
     * only pass non-null, non-empty lists.
     */
    private List<BigVListBean.BigV> toBigVList(List<FollowBean.Follower> list) {
        ArrayList<BigVListBean.BigV> bigVList = new ArrayList<>();
        for (FollowBean.Follower follower : list) {
            bigVList.add(follower.transformBigV());
        }
        return bigVList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code is, but only for the 7102 request from the own list and
        // only when a re-check is pending.
        if (requestCode == 7102) {
            if (!TextUtils.isEmpty(pendingUserId)) {
                showLoading3();
                TextSignParams params = new TextSignParams();
                // pendingUserId is copied at request time, so the response acts on the user that
                // was checked.
                final String checkedUserId = pendingUserId;
                params.addParam("friendId", checkedUserId);
                Net.post(API.bigVAttentionStatus, params,
                        new GsonCallback2<BigVAttentionBean>(BigVAttentionBean.class) {
                            @Override
                            public void onSuccess(BigVAttentionBean t) throws Exception {
                                hideLoading();
                                // The row is kept only when both isBigV and attentionStatus are
                                // "1". For example, isBigV "1" with attentionStatus "0" removes
                                // it.
                                if (!"1".equals(t.isBigV) || !"1".equals(t.attentionStatus)) {
                                    // 身份校验不通过，删除数据
                                    followListAdapter.removeBigV(checkedUserId);
                                    if (followListAdapter.getItemCount() == 0) {
                                        pullRecyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFail(BYError error) throws Exception {
                                // On failure the error is shown and the row is left in place.
                                showError(error);
                            }
                        });
            }
        }
    }

    /**
     * This and the following lifecycle overrides report to the NBS agent around the base call and
     * otherwise behave like the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
