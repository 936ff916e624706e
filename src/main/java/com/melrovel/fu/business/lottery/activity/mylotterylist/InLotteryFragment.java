/*
 * Shows the user's in-progress lottery list, one page at a time. refreshData loads page 1 and
 * replaces the adapter contents. loadMore appends the next page. Both post to the same endpoint
 * under getRequestTag(). initShake creates the adapter and starts the first refresh. When page 1
 * comes back empty, the list is swapped for nullLayout and shakeUtils is started.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.adapter.mylottery.InLotteryListAdapter;
import com.melrovel.fu.business.lottery.model.MyLotteryListModel;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

@Deprecated
public class InLotteryFragment extends MyLotteryListBaseFragment {

    private LinearLayout shakeLayout;
    /**
     * Assigned in both createHeaderView and findViews, so whichever of the two runs later decides
     * which view refreshData shows and hides.
     */
    private View nullLayout;

    private InLotteryListAdapter adapter;

    /**
     * Only turns errorView on when the adapter is empty, so a failed refresh leaves already loaded
     * rows visible; hiding it again is left to refreshData, which does so before each request.
     */
    protected void updateEmptyView() {
        if (adapter.getCount() <= 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadMore() {
        // Asks for pageIndex + 1, but pageIndex only advances on success (taken from
        // data.pageIndex), so after a failure the next loadMore asks for the same page again.
        Net.postWithTag(API.IN_LOTTERY_LIST, buildParams(pageIndex + 1), new GsonCallback2<MyLotteryListModel>(MyLotteryListModel.class) {
            @Override
            public void onSuccess(MyLotteryListModel data){
                onRequestFinished();
                pageIndex = data.pageIndex;
                updatePullLoadEnable(data.pageCount);
                adapter.appendLotteries(data.lotteryList);
            }

            @Override
            public void onFail(BYError error){
                onRequestFinished();
                // 报错信息 MyToast(if message not empty)
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }
        },getRequestTag());
    }

    @Override
    protected void refreshData() {
        // Every state view is reset before the request so that a previous error or empty view does
        // not stay on screen while loading.
        loadingBar.setVisible(true);
        errorView.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        Net.postWithTag(API.IN_LOTTERY_LIST, buildParams(1), new GsonCallback2<MyLotteryListModel>(MyLotteryListModel.class) {
            @Override
            public void onSuccess(MyLotteryListModel data) {
                loadingBar.setVisible(false);
                onRequestFinished();
                // Reset to 1 so that the next loadMore asks for page 2.
                pageIndex = 1;
                updatePullLoadEnable(data.pageCount);
                // A null list and a zero-length list both count as no data.
                if (data.lotteryList != null && data.lotteryList.size() > 0) {
                    nullLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setLotteryList(data.lotteryList);
                } else {
                    // 显示无数据
                    nullLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    shakeUtils.start(userVisible);
                }
            }

            @Override
            public void onFail(BYError error) {
                loadingBar.setVisible(false);
                onRequestFinished();
                updateEmptyView();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }
        },getRequestTag());

    }

    @Override
    protected void initShake() {
        super.initShake();
        requestType = "1";
        // The adapter must exist before refreshData runs, because its callbacks and
        // updateEmptyView call adapter methods.
        adapter = new InLotteryListAdapter(getActivity());
        listView.setAdapter(adapter);
        refreshData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions are one ahead of adapter indices (row 1 maps to item 0), so one is
            // subtracted; a null item ends the click without routing.
            MyLotteryListModel.LotteryListBean item = adapter.getItem(position - 1);
            if (item == null) {
                return;
            }
            Utils.getRouterUtils().openUrl(getActivity(),item.routerUrl);
        });

        // Tapping the shake area calls requestShakeLottery.
        shakeLayout.setOnClickListener(v -> requestShakeLottery());
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        nullLayout = inflater.inflate(R.layout.layout_my_lottery_null_in, null);
        return nullLayout;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        shakeLayout = view.findViewById(R.id.layoutShake);
        nullLayout = view.findViewById(R.id.layoutNull);
    }
}
