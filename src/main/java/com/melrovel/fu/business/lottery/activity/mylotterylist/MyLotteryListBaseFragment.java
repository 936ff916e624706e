/*
 * Shared base for paged "my lottery" lists that load data through a subclass, with a shake gesture
 * that triggers a lottery draw request. onCreateView inserts the subclass header view, then calls
 * findViews, initListeners and initShake in that order; subclasses hook into initShake to set
 * requestType, attach their adapter and start the first refreshData. Pull-to-load-more and retry
 * come from the list and error views, and the loading flag blocks overlapping requests until
 * onRequestFinished clears it. Every request is tagged with requestTag so that onDestroy can
 * cancel whatever is still in flight and stop shake listening.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryShakeBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.ShakeUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 已废弃
 * @deprecated
 */
@Deprecated
@NBSInstrumented
public abstract class MyLotteryListBaseFragment extends Fragment implements
        XListView.IXListViewListener, ShakeUtils.OnShakeListener {

    /**
     * The simple class name plus the hash code gives each fragment instance its own tag.
     * getRequestTag hands it to every request here, so Net.cancelRequests in onDestroy drops only
     * this fragment's calls.
     */
    public String requestTag = this.getClass().getSimpleName() + hashCode();
    protected XListView listView;
    protected BYLoadingProgressBar loadingBar;
    protected NetErrorView errorView;
    /**
     * The last page loaded, counted from 1. loadMore asks for pageIndex + 1, and a successful
     * refresh sets it back to 1.
     */
    protected int pageIndex = 1;
    protected String pageSize = "20";
    /**
     * Sent as the "type" parameter by buildParams. Subclasses assign it inside initShake, which
     * runs before their first refreshData, so the first request already carries the right type.
     */
    protected String requestType = "1"; // 子类覆盖：StartLotteryFragment 为 2，RecordLotteryFragment 为 3
    protected ShakeUtils shakeUtils;
    /**
     * Set by resumeShake and pauseShake. It records whether the owner reports this page as
     * visible, and it is passed to shakeUtils.start when a list comes back empty.
     */
    protected boolean userVisible;
    /**
     * True from the moment onLoadMore or onRefresh starts a request until onRequestFinished runs,
     * so repeated scroll or pull events while a request is pending are dropped.
     */
    protected boolean loading;

    public void resumeShake() {
        userVisible = true;
        if (shakeUtils != null) {
            shakeUtils.resumeListening();
        }
    }

    public void pauseShake() {
        userVisible = false;
        if (shakeUtils != null) {
            shakeUtils.pauseListening();
        }
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        loadMore();
    }

    protected void findViews(View v) {
        errorView = v.findViewById(R.id.layoutError);
        listView = v.findViewById(R.id.xListView);
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);

        loadingBar = v.findViewById(R.id.progressBar);
    }

    /**
     * Builds the list request parameters, for example page 3 gives pageIndex "3", pageSize "20"
     * and type = requestType.
     */
    protected TextSignParams buildParams(int requestPageIndex) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("pageIndex", "" + requestPageIndex);
        textSignParams.put("pageSize", pageSize);
        textSignParams.put("type", requestType);
        return textSignParams;
    }

    /**
     * Load-more stays enabled only while pages remain. For example, pageIndex 2 with pageCount 5
     * enables it, and pageIndex 5 with pageCount 5 disables it.
     */
    public void updatePullLoadEnable(int pageCount) {
        if (pageIndex < pageCount) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListBaseFragment", container);
        View view = inflater.inflate(R.layout.fragment_my_lottery_list_base, null);
        ((ViewGroup) view).addView(createHeaderView(inflater), 0);
        // The header is inserted at index 0 before views are looked up, so findViews searches the
        // tree that already contains it. initShake runs last because subclasses create the adapter
        // there and call refreshData, which needs the views and listeners already set.
        findViews(view);
        initListeners();
        initShake();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListBaseFragment");
        return view;
    }


    protected abstract void loadMore();

    @Override
    public void onDestroy() {
        // Stops shake listening and cancels every pending request with this fragment's tag, so
        // callbacks are not run after the fragment is gone.
        super.onDestroy();
        if (shakeUtils != null) {
            shakeUtils.stop();
        }
        Net.cancelRequests(getRequestTag());
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        refreshData();
    }

    protected abstract void refreshData();

    @Override
    public void onShake() {
        requestShakeLottery();
    }

    /**
     * Pauses shake detection while the draw request is pending so extra shakes cannot send
     * duplicates. On success it opens the returned router URL if there is one, and on failure it
     * shows the server message as a toast.
     */
    public void requestShakeLottery() {
        if (shakeUtils != null) {
            shakeUtils.suspendShakes();
        }
        loadingBar.setVisible(true);
        NetApi.requestLotteryShake(new GsonCallback2<LotteryShakeBean>(LotteryShakeBean.class) {

            @Override
            public void onSuccess(LotteryShakeBean lotteryShakeBean) throws Exception {
                loadingBar.setVisible(false);
                // After the response, shake listening is suspended only for a short time, so one
                // long shake does not set off a second request right away.
                shakeUtils.suspendShakesBriefly();
                if (!TextUtils.isEmpty(lotteryShakeBean.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), lotteryShakeBean.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                shakeUtils.suspendShakesBriefly();
                // A null error, or one with an empty message, ends quietly without a toast.
                if (error == null || TextUtils.isEmpty(error.getMessage())) {
                    return;
                }
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, null, getRequestTag());
    }

    public String getRequestTag() {
        return requestTag;
    }

    protected void initShake() {
        shakeUtils = new ShakeUtils(getActivity());
        shakeUtils.setShakeListener(this);
    }

    /**
     * Called by subclass callbacks on both success and failure. It ends the list's refresh and
     * load-more animations and clears the loading flag so the next request can start.
     */
    public void onRequestFinished() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }

    protected void initListeners() {
        listView.setXListViewListener(this);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry calls refreshData directly and does not go through onRefresh's loading
                // check.
                refreshData();
            }
        });
    }

    protected abstract View createHeaderView(LayoutInflater inflater);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListBaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListBaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListBaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
