/*
 * Shows a paged list of milestone rewards in a bottom dialog and loads pages of 10 from the server
 * as the user scrolls. pageIndex holds the last page number the server returned, and each request
 * asks for the one after it. Setting it back to 0 makes the next load clear the list and start
 * again from page 1. The first load can pass a loading view, and then the dialog is shown only
 * after that load succeeds. Requests are tagged with the class, so dismissing cancels those still
 * pending.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.adapter.MilestoneRewardDialogAdapter;
import com.melrovel.fu.business.repurchase.bean.MilestoneRewardBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYMyToast;

public class MilestoneRewardDialog extends Dialog {

    private TextView titleView;
    private PullRecyclerView recyclerView;
    private MilestoneRewardDialogAdapter adapter;

    /**
     * 0 means nothing has loaded yet; after each successful load this holds the server's
     * pageIndex.
     */
    private int pageIndex = 0;

    public MilestoneRewardDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews(context);

        // Dismissing by any route cancels page requests still pending under this class tag.
        setOnDismissListener(dialog -> {
            Net.cancelRequests(MilestoneRewardDialog.class);
        });
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_milestone_reward);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);      //显示在底部
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog); // 添加动画
        setCancelable(true);

        findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            cancel();
        });

        titleView = findViewById(R.id.tv_title);

        recyclerView = findViewById(R.id.rv_milestone_reward_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setRefreshHeadView(new SimpleRefreshHeadView(context));
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(context));
        recyclerView.setLoadMoreEnabled(true);
        // Only load-more is used; pull-to-refresh is off and its callback does nothing.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {

            }
        });

        adapter = new MilestoneRewardDialogAdapter();
        // When the adapter reports a timeout the list restarts: with pageIndex at 0, the next
        // success clears the old items before adding page 1.
        adapter.setTimeOutListener(() -> {
            pageIndex = 0;
            loadNextPage();
        });
        recyclerView.setAdapter(adapter);

        setOnCancelListener(dialog -> {
            // Dropping the timeout listener on cancel stops a later timeout from starting a reload
            // after the user has closed the dialog.
            adapter.setTimeOutListener((MilestoneRewardDialogAdapter.IOnTimeOutListener) null);
        });
    }

    /**
     * The load-more path passes no loading view, so results are appended, or replace the list when
     * pageIndex is 0.
     */
    public void loadNextPage() {
        loadPage(null);
    }

    /**
     * With a loadingView, that view shows during the request and the dialog is shown only on
     * success; on failure only a toast appears, and only when there is a message.
     */
    public void loadPage(View loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        TextSignParams params = new TextSignParams();
        params.put("pageSize", "10");
        // Asks for the page after the last one loaded, e.g. pageIndex 2 requests page "3".
        params.put("pageIndex", String.valueOf(pageIndex + 1));

        Net.postWithTag(API.milestoneRewardList, params, new GsonCallback2<MilestoneRewardBean>(MilestoneRewardBean.class) {
            @Override
            public void onSuccess(MilestoneRewardBean milestoneRewardBean) throws Exception {
                recyclerView.finishLoading();
                if (loadingView != null) {
                    show();
                    loadingView.setVisibility(View.GONE);
                } else {
                    // Only the path without a loadingView clears items, and only when pageIndex is
                    // 0.
                    if (pageIndex == 0) {
                        adapter.clear();
                    }
                }

                // Each item's time is updated before display; the response list must not be null
                // here.
                for (MilestoneRewardBean.RewardItemBean item : milestoneRewardBean.list) {
                    item.updateTime();
                }

                // Takes the page number from the server rather than counting up locally.
                pageIndex = milestoneRewardBean.pageIndex;
                adapter.addItems(milestoneRewardBean.list);

                // An empty title keeps the one already shown.
                if (!TextUtils.isEmpty(milestoneRewardBean.title)) {
                    titleView.setText(milestoneRewardBean.title);
                }

                // Stops load-more once the server's page reaches pageCount, e.g. pageCount 3 with
                // pageIndex 3 shows the no-more footer.
                if (milestoneRewardBean.pageCount <= milestoneRewardBean.pageIndex) {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.showNoMoreData();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Loading also ends on failure so the list can ask again; pageIndex is unchanged,
                // so a retry requests the same page.
                recyclerView.finishLoading();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, MilestoneRewardDialog.class);
    }
}
