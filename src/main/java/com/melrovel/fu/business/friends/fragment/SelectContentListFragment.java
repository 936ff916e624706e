/*
 * Shows a two-column staggered feed of content items fetched page by page from
 * API.selectContentList, with pull-to-refresh, load-more, empty and failure layouts, and an
 * optional post button. Every load goes through requestList, which sends the cursor fields
 * lastSelectId and spmInfo and the one-shot selectId; its callback advances or resets them,
 * rebuilds or appends adapter items and switches the refresh controls. Programmatic reloads (after
 * posting, on resume, scroll to top) reset the cursor and either trigger autoRefresh or call
 * loadMore directly. Results from activities opened by the post button and by items return through
 * onActivityResult and either reload, hide the button, remove an item or refresh the new-message
 * header.
 */
package com.melrovel.fu.business.friends.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.moment.FriendMomentActivity;
import com.melrovel.fu.business.friends.adapter.SelectContentListAdapter;
import com.melrovel.fu.business.friends.bean.CheckResultBean;
import com.melrovel.fu.business.friends.bean.IItemBaseBean;
import com.melrovel.fu.business.friends.bean.SelectContentListBean;
import com.melrovel.fu.business.friends.bean.SelectNewMessageBean;
import com.melrovel.fu.business.friends.util.SelectContentScanUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickProxy;
import com.melrovel.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * 内容列表页，支持下拉刷新与分页加载
 */
public class SelectContentListFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SelectContentListAdapter adapter;
    private View emptyLayout;
    private ImageView emptyImage;
    private String emptyImageUrl;
    private View refreshFailLayout;

    private String fromType;//来源，"0" 时启用下拉刷新与发布按钮
    private String friendId;
    /**
     * Paging cursor: the selectId of the last item of the most recent full page; empty means the
     * next request fetches the first page and replaces the list.
     */
    private String lastSelectId;
    /**
     * Opaque value returned by the server with each page and sent back unchanged with the next
     * request; cleared together with lastSelectId whenever the list restarts.
     */
    private String spmInfo;
    /**
     * One-shot id placed into the next list request only, then cleared in requestList so later
     * pages do not resend it.
     */
    private String selectId;
    /**
     * Cleared by pauseLoading; while false requestList returns at once, and resumeLoading reloads
     * from the top when it sees false.
     */
    private boolean loadEnabled = true;
    /**
     * Set just before a programmatic autoRefresh so that the resulting onRefresh asks requestList
     * not to act on showSelectTab.
     */
    private boolean needTopRefresh = false;
    ImageView postButton;

    @Override
    protected void initData() {
        inflateContent(R.layout.fragment_select_content_list);
        initViews();
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh("0".equals(fromType)).setEnableLoadMore(true);//是否启用下拉刷新\上拉加载更多功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastSelectId = "";
                spmInfo = "";
                // A user pull passes true, so a server reply without showSelectTab "1" hides the
                // tab; refreshes started by code pass false. The flag is cleared afterwards so the
                // next manual pull checks the tab again.
                requestList(!needTopRefresh);
                needTopRefresh = false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new SelectContentListAdapter(fromType);
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        postButton = rootView.findViewById(R.id.iv_post_btn);
        postButton.setOnClickListener(new ReClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading shown here is hidden by both callbacks below.
                showLoading3();
                Utils.getBiUtils().getUbUtils().trackUb("feed_tabhot_release","",SelectContentListFragment.this instanceof IBiParamSource ? (IBiParamSource) SelectContentListFragment.this : null);
                // 点击发布按钮后的校验结果回调. The loading shown above is hidden on both success and failure.
                Net.postWithTag(API.selectPostCheck, new TextSignParams(),
                        new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
                            @Override
                            public void onSuccess(CheckResultBean bean) throws Exception {
                                hideLoading();
                                postButton.setVisibility("1".equals(bean.showPostButton) ? View.VISIBLE : View.GONE);
                                if (!TextUtils.isEmpty(bean.toastContent))
                                    BYMyToast.makeShortToast(getContext(), bean.toastContent).show();
                                if (!TextUtils.isEmpty(bean.routerUrl)) {
                                    // Request code 40963 is handled in onActivityResult: RESULT_OK
                                    // reloads the list from the top, result code 2 hides this
                                    // button.
                                    Utils.getRouterUtils().openUrlForResult(getActivity(), bean.routerUrl, 40963);
                                }
                            }

                            @Override
                            public void onFail(BYError e) throws Exception {
                                if (e != null && !TextUtils.isEmpty(e.getMessage()))
                                    showMessage(e.getMessage());
                                hideLoading();
                            }
                        }, getNetTag());
            }
        }));

        emptyLayout = rootView.findViewById(R.id.layout_empty);
        emptyImage = rootView.findViewById(R.id.iv_empty);
        refreshFailLayout = rootView.findViewById(R.id.layout_refresh_fail);

        Utils.getBiUtils().getExpUtils().trackScrollable(recyclerView);
    }

    private void loadMore() {
        requestList(false);
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        // Both gestures are disabled while the empty layout is shown; requestList re-enables them
        // the next time it starts a first-page load.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (refreshFailLayout.getVisibility() == View.VISIBLE) refreshFailLayout.setVisibility(View.GONE);
        if (!"0".equals(fromType)) {
            // Only non-"0" sources get the server-supplied empty image, taken from the latest page
            // response, with a local placeholder.
            GlideUtil.loadImageWithPlaceholder(getContext(), emptyImageUrl, emptyImage, R.drawable.img_empty_dynamic);

        }
    }

    public void pauseLoading() {
        loadEnabled = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 40963:
                if (resultCode == Activity.RESULT_OK) {
                    lastSelectId = "";
                    spmInfo = "";
                    // The returned id is sent once with the next first-page request through
                    // selectId.
                    selectId = data.getStringExtra("selectId");
                    recyclerView.scrollToPosition(0);
                    // The autoRefresh below fires onRefresh, which then calls requestList(false),
                    // so this reload cannot hide the select tab.
                    needTopRefresh = true;
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.autoRefresh();
                } else if (resultCode == 2) {//隐藏发布按钮
                    postButton.setVisibility(View.GONE);
                }
                break;
            case 40962:
                // Result code 500522 from the item screen carries the id of an entry to drop from
                // the list without reloading.
                if (resultCode == 500522) {
                    removeItem(data.getStringExtra("selectId"));
                }
                break;
            case 40961:
                showLoading3();
                // Fetches new-message data and hands it to the adapter; the list itself is not
                // reloaded.
                Net.postWithTag(API.selectNewMessage, new TextSignParams(), new GsonCallback2<SelectNewMessageBean>(SelectNewMessageBean.class) {

                    @Override
                    public void onSuccess(SelectNewMessageBean bean) throws Exception {
                        hideLoading();
                        if (adapter != null)
                            adapter.setNewMessage(bean);
                    }

                    @Override
                    public void onFail(BYError e) throws Exception {
                        hideLoading();
                        if (!TextUtils.isEmpty(e.getMessage()))
                            BYMyToast.makeShortToast(getContext(), e.getMessage()).show();
                    }
                }, getNetTag());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SelectContentScanUtil.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeLoading();
    }

    /**
     * Undoes pauseLoading: only a fragment paused by pauseLoading reloads here. Otherwise the
     * current list stays.
     */
    public void resumeLoading() {
        if (loadEnabled)
            return;
        loadEnabled = true;
        recyclerView.scrollToPosition(0);

        if ("0".equals(fromType)) {//通过下拉刷新重新加载，同时更新发布按钮
            needTopRefresh = true;
            refreshLayout.setEnableRefresh(true);
            refreshLayout.autoRefresh();
        } else {
            // Resetting the cursor makes loadMore fetch the first page, so requestList clears and
            // rebuilds the list instead of appending.
            lastSelectId = "";
            spmInfo = "";
            loadMore();
        }
    }

    @Override
    protected void onRetry() {
        // Retries with the current cursor, so after a failed load-more the same page is requested
        // again.
        loadMore();
    }

    /**
     * Same reload as resumeLoading but unconditional; if loading is paused, the request is skipped
     * inside requestList.
     */
    public void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        if ("0".equals(fromType)) {//通过下拉刷新重新加载，同时更新发布按钮
            needTopRefresh = true;
            refreshLayout.setEnableRefresh(true);
            refreshLayout.autoRefresh();
        } else {
            lastSelectId = "";
            spmInfo = "";
            loadMore();
        }
    }

    public void removeItem(String selectId) {
        if (TextUtils.isEmpty(selectId)) return;
        adapter.removeItemById(selectId);
        // Removing the last content item switches to the empty layout and disables refresh and
        // load-more.
        if (adapter.getContentCount() == 0) {
            showEmptyState();
        }
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    private void requestList(final boolean updateActionType) {
        // Paused fragments issue no request; nothing re-enables loading except resumeLoading.
        if (!loadEnabled) return;
        // A first-page load restores the gestures that showEmptyState or a null response may have
        // turned off.
        if (TextUtils.isEmpty(lastSelectId)) {
            refreshLayout.setEnableRefresh("0".equals(fromType));
            refreshLayout.setEnableLoadMore(true);
        }
        // The blocking loading overlay is shown only when the list already has items; on a first
        // load with an empty list the refresh header alone indicates progress.
        if (TextUtils.isEmpty(lastSelectId) && adapter.getItemCount() > 0)
            showLoading3();
        TextSignParams params = new TextSignParams();
        if (!TextUtils.isEmpty(selectId)) {
            params.put("selectId", selectId);
            selectId = "";
        }
        params.put("fromType", fromType);
        params.put("friendId", friendId);
        params.put("lastSelectId", lastSelectId);
        params.put("spmInfo", spmInfo);

        Net.postWithTag(API.selectContentList, params, new GsonCallback2<SelectContentListBean>(SelectContentListBean.class) {
            @Override
            public void onSuccess(SelectContentListBean bean) throws Exception {
                // The cursor is still unchanged here, so an empty value means this response
                // answers a first-page request and the refresh header is closed; otherwise the
                // load-more footer is.
                if (TextUtils.isEmpty(lastSelectId)) {
                    hideLoading();
                    refreshLayout.finishRefresh();
                } else
                    refreshLayout.finishLoadMore();
                boolean showFooter = false;
                // A null body keeps whatever items are shown; only an empty list switches to the
                // failure layout.
                if (bean == null) {
                    if (adapter.getItemCount() == 0) {
                        refreshFailLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        if (emptyLayout.getVisibility() == View.VISIBLE) emptyLayout.setVisibility(View.GONE);
                    }
                    return;
                }

                if (refreshFailLayout.getVisibility() == View.VISIBLE)
                    refreshFailLayout.setVisibility(View.GONE);
                // When the server does not want the select tab and the caller asked to act on it,
                // the host is told to hide the tab and this response fills nothing.
                if (!"1".equals(bean.showSelectTab) && updateActionType) {
                    EventBusUtil.post(new FriendMomentActivity.HideSelectTabInfo());
                    return;
                }
                if (TextUtils.isEmpty(lastSelectId)) {
                    // On a first page the old items are dropped before the new ones are added, so
                    // the item-count checks below see only this response.
                    adapter.clearItems();
                    //更新按钮状态
                    if (bean.postInfo != null && "1".equals(bean.postInfo.showPostButton) && "0".equals(fromType)) {
                        postButton.setVisibility(View.VISIBLE);
                        //更新按钮背景
                        GlideUtil.loadImageWithPlaceholder(getContext(), bean.postInfo.img, postButton, R.mipmap.icon_friend_home_publier);
                    } else {
                        postButton.setVisibility(View.GONE);
                    }
                }
                spmInfo = bean.spmInfo;
                emptyImageUrl = bean.emptyImageUrl;
                // Pages are treated as holding 20 items: a shorter page ends paging. Example: a
                // first page of 5 items disables load-more and adds a footer; a first page of 15,
                // or any short later page, marks no more data; a page of 20 stores the 20th item's
                // selectId as the next cursor.
                if (bean.list == null || bean.list.size() < 20) {
                    if (adapter.getItemCount() == 0 && (bean.list == null || bean.list.size() == 0)) {
                        showEmptyState();
                    } else {
                        // When the adapter already holds items, the count check is false and
                        // bean.list is not read, so a null list on a later page also ends paging
                        // here.
                        if (adapter.getItemCount() == 0 && (bean.list.size() > 0 && bean.list.size() < 10)) {
                            refreshLayout.setEnableLoadMore(false);
                            showFooter = true;
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        if (emptyLayout.getVisibility() == View.VISIBLE) emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    lastSelectId = bean.list.get(bean.list.size() - 1).selectId;
                    refreshLayout.setEnableLoadMore(true);
                    if (emptyLayout.getVisibility() == View.VISIBLE) emptyLayout.setVisibility(View.GONE);
                }
                List<IItemBaseBean> items = new ArrayList<>();
                // The message header is added only ahead of the first items of a "0" source, and
                // only when the server marks it shown and gives it text.
                if (adapter.getItemCount() == 0 && bean.messageInfo != null && "1".equals(bean.messageInfo.showMessage) && "0".equals(SelectContentListFragment.this.fromType) && !TextUtils.isEmpty(bean.messageInfo.content)) {
                    items.add(bean.messageInfo);
                }
                if (bean.list != null) items.addAll(bean.list);
                adapter.addItems(items);
                // The footer is added after the items so it stays last.
                if (showFooter) adapter.addFooter();
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // On failure the cursor is kept, so a retry or the next load-more requests the
                // same page.
                if (TextUtils.isEmpty(lastSelectId)) {
                    hideLoading();
                    refreshLayout.finishRefresh();
                } else
                    refreshLayout.finishLoadMore();
                if (!TextUtils.isEmpty(e.getMessage()))
                    BYMyToast.makeShortToast(getContext(), e.getMessage()).show();
                // Items already shown stay visible; only an empty list switches to the failure
                // layout.
                if (adapter.getItemCount() == 0) {
                    refreshFailLayout.setVisibility(View.VISIBLE);
                    if (emptyLayout.getVisibility() == View.VISIBLE) emptyLayout.setVisibility(View.GONE);
                }
            }
        }, getNetTag());
    }
}
