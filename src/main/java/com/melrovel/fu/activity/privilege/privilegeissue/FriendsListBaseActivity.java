/*
 * Loads a list from the server page by page into a pull-to-refresh view, where a pull-down
 * restarts from the first page and a pull-up fetches the next one. loadPage sends the request with
 * the subclass's list type, and on success stores the response in listModel and lets showList
 * merge it into the friends list that the adapter displays. pageIndex, the loading flag and
 * headerAdded are shared across these steps, and reload resets pageIndex and headerAdded.
 * setLayout binds the views and starts the first load, so it must run before any callback can
 * touch them.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.adapter.FriendsListBaseAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.FriendsListModel;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendsListBaseActivity extends TitleBarActivity {
    private PullRecyclerView recyclerView;
    private FriendsListBaseAdapter adapter;
    private View emptyView;
    private TextView retryButton;

    private FriendsListModel listModel;
    /**
     * Stays true while a request is pending, so refresh, load-more and retry calls made during
     * that time are ignored instead of starting a second request.
     */
    private boolean loading = false;
    /**
     * The last page number reported by the server. Requests ask for pageIndex + 1, so 0 fetches
     * page "1", and 0 also tells showList to replace the rows rather than append.
     */
    private int pageIndex = 0;
    private String pageSize = "20";
    /**
     * Rows from every page loaded since the last reload, plus at most one inserted divider row of
     * type "4".
     */
    private List<FriendsListModel.FriendsBean> friends = new ArrayList<>();
    private boolean headerAdded = false;//代表分割栏已经添加进去了

    private boolean isLoading() {
        return loading;
    }

    @Override
    protected void setGlobalData() {

    }

    private void showList() {
        // pageIndex still holds its value from before this response, so after a reload the old
        // rows are dropped before the new page is added.
        if (pageIndex == 0) {
            friends.clear();
        }
        if (listModel != null) {
            pageIndex = listModel.pageIndex;
        }

        if (listModel != null && listModel.list != null && listModel.list.size() > 0) {
            friends.addAll(listModel.list);
        }
        // Example: types "2","2","1","1" become "2","2","4","1","1". If no type "1" row has loaded
        // yet, headerAdded stays false and a later page can still insert the divider.
        if (friends.size() > 0 && !"1".equals(friends.get(0).type) && !headerAdded) {
            //列表首项type不为1时,在第一个type为1的项前加一个分割栏,只加一次
            for (int i = 0; i < friends.size(); i++) {
                if ("1".equals(friends.get(i).type)) {
                    FriendsListModel.FriendsBean bean = new FriendsListModel.FriendsBean();
                    bean.type = "4";
                    friends.add(i, bean);
                    headerAdded = true;
                    break;
                }
            }
        }
        adapter.setFriends(friends);

        if (friends.size() == 0) {
            //空列表显示
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            hideNetErrorView();

            // Example: page 1 of 3 keeps load-more on, while page 3 of 3 turns it off and shows
            // the no-more text.
            if (listModel.pageIndex < listModel.pageCount) {
                recyclerView.setLoadMoreEnabled(true);
            } else {
                recyclerView.showNoMoreData();
                recyclerView.setLoadMoreEnabled(false);
                if (pageIndex > 1) {
                    recyclerView.setLoadMoreState(0);
                }
            }
        }
    }

    private void reload() {
        if (isLoading()) {
            return;
        }
        // Resetting these makes the next successful response clear the old rows and lets the
        // divider be placed again.
        pageIndex = 0;
        headerAdded = false;
        loadPage();
    }

    private void loadPage() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        showLoading3();
        // The page number goes out as a string one past the last loaded page, and the request
        // carries this activity's tag so onDestroy can cancel it.
        NetApi.loadRankList(getListType(), "" + (pageIndex + 1), pageSize, new GsonCallback2<FriendsListModel>(FriendsListModel.class) {
            @Override
            public void onSuccess(FriendsListModel resp) throws Exception {
                recyclerView.finishLoading(true);

                setLoading(false);
                hideLoading();
                hideNetErrorView();
                FriendsListBaseActivity.this.listModel = resp;
                showList();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                recyclerView.finishLoading(false);
                setLoading(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
                // Only a failed first-page load shows the shared error view; a failed load-more
                // keeps the rows already shown and just reports the message.
                if (FriendsListBaseActivity.this.pageIndex == 0) {//首页加载失败时显示公共的错误提示
                    showNetErrorView();
                }
            }
        }, getRequestTag());
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void setEvent() {
        retryButton.setOnClickListener(view -> onNetRetry());
    }

    private void initRecyclerView() {
        adapter = new FriendsListBaseAdapter(this);
        final LoadMoreView loadMoreView = new LoadMoreView(this);
        // The text reads "stop pulling, there's no more" and is shown once the last page has
        // loaded.
        loadMoreView.setNoMoreText("别拉了，没有更多了");//文案
        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(this));
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {//加载
                loadPage();
            }

            @Override
            public void onRefresh() {
                reload();
            }
        });
        //清除条目动画
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this activity's tag.
        Net.cancelRequests(getRequestTag());
    }

    public String getRequestTag() {
        // The tag comes from this instance's hash code, so one screen's cancel only reaches
        // another instance's requests if their hash codes are equal.
        return hashCode() + "_tag";
    }

    @Override
    protected void onNetRetry() {
        // A repeated tap is dropped when canClick returns false, and with no network a toast is
        // shown and no request starts.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }

        reload();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_base_friends_list);
        recyclerView = findViewById(R.id.pullRecyclerView);
        emptyView = findViewById(R.id.emptyLayout);
        retryButton = findViewById(R.id.tv_retry_btn);
        initRecyclerView();
        // The first page load starts as soon as the views are bound and the list is configured.
        reload();
    }

    /**
     * Subclasses override this to supply the list type sent with every page request; the base
     * returns an empty string.
     */
    protected String getListType() {
        return "";
    }
}
