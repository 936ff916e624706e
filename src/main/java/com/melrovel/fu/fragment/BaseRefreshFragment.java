/*
 * Base fragment for a paged, pull-to-refresh list whose pages arrive as a BaseRefreshBean carrying
 * a page index and a page count. onCreateView inflates the layout and binds the list, loading and
 * error views, and onActivityCreated shows the loading view and asks for page 1. Every page goes
 * through requestPage, which leaves the network call to the subclass's requestData and, on
 * success, updates paging state before handing the bean to handleData. Refresh, load-more and
 * retry share pageIndex, dataList and the loadingMore flag, and a page-1 result clears dataList so
 * the subclass refills it.
 */
package com.melrovel.fu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BaseRefreshBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class BaseRefreshFragment<T extends BaseRefreshBean, V>
        extends Fragment
        implements XListView.IXListViewListener {

    /**
     * Page index reported by the server; it is set from the bean on each success and is the base
     * for the next load-more.
     */
    protected int pageIndex = 1;
    protected ViewGroup rootContentView;
    /**
     * Device id cached by getDeviceId.
     */
    private String cachedValue;
    /**
     * Created lazily in updatePaging; subclasses fill it in handleData.
     */
    protected List<V> dataList;
    protected XListView listView;
    protected BYLoadingProgressBar loadingView;
    protected NetErrorView netErrorView;
    /**
     * Set while a load-more request is in flight so repeated load-more callbacks start no further
     * requests; refresh and either request result reset it.
     */
    private boolean loadingMore;

    /**
     * A null bean leaves paging and the list untouched.
     */
    private void updatePaging(T bean) {
        if (bean == null) return;
        pageIndex = bean.getPageIndex();
        int pageCount = bean.getPageCount();
        // Example: page 2 of 5 keeps load-more on, page 5 of 5 turns it off, and a page count of 0
        // also turns it off.
        if (pageCount == 0 || pageIndex >= pageCount) {
            listView.setPullLoadEnable(false);
        }
        if (pageIndex < pageCount) {
            listView.setPullLoadEnable(true);
        }
        if ( dataList == null) {
            dataList = new ArrayList<>();
        }
        // Clearing here, before handleData runs, makes a page-1 result replace the list instead of
        // appending to it.
        if (pageIndex == 1) {
            dataList.clear();
        }
    }

    private void setupListView() {
        // Load-more starts off and is only turned on by updatePaging once a response shows more
        // pages.
        this.listView.setPullRefreshEnable(isPullRefreshEnabled());
        this.listView.setPullLoadEnable(false);
        this.listView.setAutoLoadEnable(true);
        this.listView.setXListViewListener(this);
    }

    @CallSuper
    protected void bindViews(View contentView) {
        this.rootContentView = (ViewGroup) contentView.findViewById(R.id.rootContentView);
        this.listView = (XListView) contentView.findViewById(R.id.listView);
        this.loadingView = (BYLoadingProgressBar) contentView.findViewById(R.id.loadingView);
        this.netErrorView = (NetErrorView) contentView.findViewById(R.id.netErrorView);
        this.netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retries the last page index that loaded, which is 1 before any success.
                showLoading(); requestPage(pageIndex);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void removeContentView(View contentView) {
        if (this.rootContentView != null && contentView != null) {
            this.rootContentView.removeView(contentView);
        }
    }

    public void hideLoading() {
        this.loadingView.setVisible(false);
    }

    public void showLoading() {
        this.loadingView.setVisible(true);
    }

    public void hideNetErrorView() {
        this.netErrorView.setVisibility(View.GONE);
    }

    /**
     * Both callbacks stop the list's refresh and load-more indicators and clear loadingMore,
     * whatever the result.
     */
    protected void requestPage(int pageIndex) {
        this.requestData(new GsonCallback<T>(this.getBeanClass()) {
            @Override
            public void onSuccess(T responseBean) {
                BaseRefreshFragment.this.stopListRefresh();
                BaseRefreshFragment.this.hideNetErrorView();
                // updatePaging must run before handleData so that pageIndex and a cleared page-1
                // list are in place when the subclass adds rows.
                BaseRefreshFragment.this.updatePaging(responseBean);
                BaseRefreshFragment.this.handleData(responseBean);
                BaseRefreshFragment.this.loadingMore = false;
                BaseRefreshFragment.this.hideLoading();
            }

            @Override
            public void onFail(BYError error) {
                BaseRefreshFragment.this.showErrorToast(error.getMessage());
                BaseRefreshFragment.this.stopListRefresh();
                BaseRefreshFragment.this.loadingMore = false;
                // The error view replaces the list only when nothing is loaded; with rows already
                // shown, a failed request only shows the toast.
                if (BaseRefreshFragment.this.dataList == null || BaseRefreshFragment.this.dataList.size() == 0) {
                    BaseRefreshFragment.this.showNetErrorView();
                }
                BaseRefreshFragment.this.hideLoading();
            }
        }, pageIndex);
    }

    public abstract Class<T> getBeanClass();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.showLoading();
        // Runs after onCreateView, so the views used by showLoading and the callbacks are already
        // bound.
        requestPage(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.pageIndex = 1;
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshFragment",container);
        View contentView = inflater.inflate(this.getLayoutId(), null);
        this.bindViews(contentView);
        this.setupListView();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshFragment");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests registered under this fragment's tag once its views are destroyed.
        Net.cancelRequests(this.getTag());
    }

    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Cancels pending requests under this fragment's tag, such as a running load-more, before
        // asking for page 1 again; clearing loadingMore lets load-more work afterwards.
        Net.cancelRequests(this.getTag());
        this.loadingMore = false;
        this.requestPage(1);
    }

    public void showNetErrorView() {
        this.loadingView.setVisible(false);
        this.netErrorView.setVisibility(View.VISIBLE);
    }

    protected abstract void requestData(GsonCallback<T> callback, int i);

    public String getDeviceId() {
        // Cached on the first non-null result; a null device id is fetched again on the next call.
        if (this.cachedValue == null) {
            this.cachedValue = Utils.getBiUtils().getDid();
        }
        return this.cachedValue;
    }

    public void stopListRefresh() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    public void showErrorToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Null or empty messages are skipped, and 0 is passed as the toast duration.
            this.showToast(message, 0);
        }
    }

    private void showToast(String message, int duration) {
        BYMyToast.makeToast(this.getActivity(), message, duration).show();
    }

    protected abstract void handleData(T bean);

    @Override
    public void onLoadMore() {
        // Ignored while a load-more is in flight.
        if (this.loadingMore) {
            return;
        }
        Net.cancelRequests(this.getTag());
        this.loadingMore = true;
        // pageIndex only changes on success, so after a failed load-more the same next page is
        // requested again. For example, with page 2 loaded this requests page 3.
        this.requestPage(this.pageIndex + 1);
    }

    public void addContentView(View contentView) {
        // A view that already has a parent is not added, so the same view is never added twice.
        if (this.rootContentView != null && contentView != null && contentView.getParent() == null) {
            this.rootContentView.addView(contentView);
        }
    }

    /**
     * An overriding layout must still provide the listView, loadingView and netErrorView ids,
     * since bindViews, setupListView and showLoading dereference them.
     */
    protected int getLayoutId() {
        return R.layout.fragment_refresh_base;
    }

    @Override
    public void onPause() {
        // NBSFragmentSession calls bracket the lifecycle methods here and below, surrounding their
        // super calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
