/*
 * Lists the lotteries the user has started (requestType "2") on top of the shared base. It uses a
 * slide adapter whose delete action calls the delete endpoint and removes the row locally. A
 * refresh also reads randomTips, shows it, and stores a copy with any surrounding quotes removed;
 * the start button then opens the returned router URL only when that stored copy is empty. The
 * fragment registers with the default EventBus when its views are found, refreshes when a
 * MessageEvent with refresh set arrives, and unregisters in onDestroy.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.ISlide;
import com.melrovel.fu.activity.collection.view.slideTouchView.OnClickSlideItemListener;
import com.melrovel.fu.business.lottery.adapter.mylottery.StartLotteryListAdapter;
import com.melrovel.fu.business.lottery.model.LotteryPreventBlackModel;
import com.melrovel.fu.business.lottery.model.MyLotteryListModel;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已废弃
 * @deprecated
 */
@Deprecated
public class StartLotteryFragment extends MyLotteryListBaseFragment {

    private View nullView;
    private TextView tvStartLottery;
    private TextView randomNameView;

    private StartLotteryListAdapter adapter;

    /**
     * Holds the last non-empty randomTips from a refresh, with quotes stripped. It stays unchanged
     * when a later refresh returns no tips.
     */
    private String randomTips;

    /**
     * Posts type "1" to the prevent-black endpoint with the loading bar shown. If randomTips is
     * empty, the returned router URL is opened; otherwise the success only hides the bar.
     */
    private void requestRouterUrl() {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("type", "1");
        loadingBar.setVisible(true);
        Net.postWithTag(API.LOTTERY_PREVENT_BLACK, textSignParams, new GsonCallback2<LotteryPreventBlackModel>(LotteryPreventBlackModel.class) {
            @Override
            public void onSuccess(LotteryPreventBlackModel lotteryPreventBlackModel) throws Exception {
                loadingBar.setVisible(false);
                if (TextUtils.isEmpty(randomTips)) {
                    Utils.getRouterUtils().openUrl(getActivity(), lotteryPreventBlackModel.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }
        }, getRequestTag());
    }

    /**
     * The error view appears only when the adapter holds no rows, so a failed refresh keeps an
     * existing list on screen.
     */
    protected void showErrorIfEmpty() {
        if (adapter.getCount() <= 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread because it touches views. Only events with refresh set to true
     * reload page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusRefresh(MessageEvent messageEvent) {
        if (messageEvent.refresh) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that never
        // registered, for example when onCreateView never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void loadMore() {
        // Requests page pageIndex + 1 and adopts the pageIndex the response reports. Its rows are
        // appended with addItems instead of replacing the list.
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
        loadingBar.setVisible(true);
        errorView.setVisibility(View.GONE);
        nullView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Always asks for page 1 and resets the error, empty and list views before the call. The
        // success sets pageIndex back to 1.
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
                        } else {
                            nullView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.setItems(myLotteryListModel.lotteryList);
                        }
                        // The label shows randomTips exactly as received, while the stored copy is
                        // the one with quotes stripped.
                        if (!TextUtils.isEmpty(myLotteryListModel.randomTips)) {
                            randomNameView.setText(myLotteryListModel.randomTips);
                            randomTips = myLotteryListModel.randomTips;
                            // 去掉首尾的引号
                            if (randomTips.startsWith("\"") && randomTips.endsWith("\"")
                                    || (randomTips.startsWith("“") && randomTips.endsWith("”"))) {
                                // A value wrapped in matching straight or curly quotes loses its
                                // first and last characters. For example, "\"Lucky\"" becomes
                                // "Lucky", and "\"\"" becomes empty, which lets requestRouterUrl
                                // open its URL.
                                randomTips = randomTips.substring(1, randomTips.length() - 1);
                            }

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
        // Set before the first refreshData in this method, so the initial request carries type
        // "2".
        requestType = "2";
        adapter = new StartLotteryListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.bindListView(listView);
        adapter.setListener(new OnClickSlideItemListener() {
            @Override
            public void onDeleteClick(ISlide view,View deleteView,int position) {
                MyLotteryListModel.LotteryListBean lotteryItem = adapter.getItem(position);
                if (lotteryItem == null) {
                    return;
                }
                // Only the view with id tv_delete deletes; other views reported through this
                // callback do nothing.
                if(deleteView.getId() == R.id.tv_delete){
                    deleteLottery(lotteryItem.lotteryId, position);
                }
            }

            @Override
            public void onItemClick(ISlide view, View v, int position) {
                MyLotteryListModel.LotteryListBean lotteryItem = adapter.getItem(position);
                if (lotteryItem == null) {
                    return;
                }
                Utils.getRouterUtils().openUrl(getActivity(), lotteryItem.routerUrl);

            }
        });
        refreshData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tvStartLottery.setOnClickListener(v -> requestRouterUrl());
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        // Registration happens here, and findViews is called from onCreateView, so events are
        // received from view creation until onDestroy.
        EventBus.getDefault().register(this);
        tvStartLottery = v.findViewById(R.id.tvStartLottery);
        randomNameView = v.findViewById(R.id.tvRandomLotteryName);
        nullView = v.findViewById(R.id.layoutNull);
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        nullView = inflater.inflate(R.layout.layout_my_lottery_null_start, null);
        return nullView;
    }

    /**
     * Deletes one lottery on the server. position is captured when the delete is tapped and used
     * later to remove that row once the server confirms.
     */
    private void deleteLottery(String lotteryId, final int position) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("lotteryId", lotteryId);
        loadingBar.setVisible(true);
        Net.postWithTag(API.DELETE_LOTTERY, textSignParams, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                loadingBar.setVisible(false);
                adapter.removeItem(position);
                // When the last row is removed, the empty view replaces the list, just as an empty
                // refresh does.
                if (adapter.getItems().isEmpty()) {
                    nullView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }, getRequestTag());
    }

    /**
     * EventBus payload; only instances with refresh set to true make a subscribed fragment reload.
     */
    public static class MessageEvent {
        boolean refresh;
    }
}
