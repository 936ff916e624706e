/*
 * Lists the user's lottery records (requestType "3") on top of the shared base. initShake attaches
 * a RecordLotteryListAdapter and calls refreshData to load page 1. When the result is empty it
 * shows the empty-record view and starts shake detection, and a tap on the shake area sends the
 * same draw request as a shake. Tapping a row opens that record's router URL.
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
import com.melrovel.fu.business.lottery.adapter.mylottery.RecordLotteryListAdapter;
import com.melrovel.fu.business.lottery.model.MyLotteryListModel;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * 已废弃
 * @deprecated
 */
@Deprecated
public class RecordLotteryFragment extends MyLotteryListBaseFragment {

    /**
     * Set first by createHeaderView and then replaced in findViews with the view found under
     * R.id.layoutNull.
     */
    private View nullView;
    private LinearLayout shakeLayout;

    private RecordLotteryListAdapter adapter;

    /**
     * The error view appears only when nothing is listed, so a failed refresh after data is
     * already shown keeps the old rows visible.
     */
    protected void showErrorIfEmpty() {
        if (adapter.getCount() <= 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadMore() {
        // Asks for the page after pageIndex, then takes the new pageIndex from the response
        // instead of adding one locally, so the server decides which page was served.
        Net.postWithTag(API.MY_LOTTERY_LIST, buildParams(pageIndex + 1),
                new GsonCallback2<MyLotteryListModel>(MyLotteryListModel.class) {

                    @Override
                    public void onSuccess(MyLotteryListModel myLotteryListModel) throws Exception {
                        onRequestFinished();
                        pageIndex = myLotteryListModel.pageIndex;
                        updatePullLoadEnable(myLotteryListModel.pageCount);
                        adapter.addItems(myLotteryListModel.lotteryList);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        onRequestFinished();
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                        }
                    }
                }, getRequestTag());
    }

    @Override
    protected void refreshData() {
        // Before the call, the error and empty views are hidden and the list is shown, so each
        // refresh starts from the list state whatever the last result was.
        loadingBar.setVisible(true);
        errorView.setVisibility(View.GONE);
        nullView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        Net.postWithTag(API.MY_LOTTERY_LIST, buildParams(1),
                new GsonCallback2<MyLotteryListModel>(MyLotteryListModel.class) {
                    @Override
                    public void onSuccess(MyLotteryListModel myLotteryListModel) throws Exception {
                        loadingBar.setVisible(false);
                        onRequestFinished();
                        pageIndex = 1;
                        updatePullLoadEnable(myLotteryListModel.pageCount);
                        if (myLotteryListModel.lotteryList == null || myLotteryListModel.lotteryList.size() <= 0) {
                            nullView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            // Shake listening starts only when the list is empty. userVisible
                            // decides whether it starts in the visible state.
                            shakeUtils.start(userVisible);
                        } else {
                            nullView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.setItems(myLotteryListModel.lotteryList);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        loadingBar.setVisible(false);
                        onRequestFinished();
                        showErrorIfEmpty();
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                        }
                    }
                }, getRequestTag());
    }

    @Override
    protected void initShake() {
        super.initShake();
        // Set after super.initShake and before refreshData, so the first page is requested with
        // type "3".
        requestType = "3";
        adapter = new RecordLotteryListAdapter(getActivity());
        listView.setAdapter(adapter);
        refreshData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(( parent,  view,  position,  id) -> {
            // The clicked list position is lowered by one to get the adapter index. A null item is
            // ignored, so no URL is opened.
            MyLotteryListModel.LotteryListBean lotteryListBean = adapter.getItem(position - 1);
            if (lotteryListBean == null) {
                return;
            }
            Utils.getRouterUtils().openUrl(getActivity(), lotteryListBean.routerUrl);
        });
        shakeLayout.setOnClickListener(v -> requestShakeLottery());
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        nullView = inflater.inflate(R.layout.layout_my_lottery_null_record, null);
        return nullView;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        shakeLayout = v.findViewById(R.id.layoutShake);
        nullView = v.findViewById(R.id.layoutNull);
    }
}
