/*
 * Base fragment for a paged list that posts pageIndex and pageSize to a URL supplied by the
 * subclass and parses the JSON reply into a bean type the subclass names. onCreateView inflates
 * the layout, binds the views and lets the subclass set up the title bar; onActivityCreated starts
 * a refresh through the list view and records a page visit. onRefresh loads page 1 and replaces
 * the list, while onLoadMore loads the next page and appends. Both pass the bean through
 * renderData, onDataReceived and bindData before updateListView redraws an inner adapter backed by
 * dataList. The requesting flag lets only one of these two requests run at a time.
 */
package com.melrovel.fu.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.ui.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class BaseRefreshListFragment<M, I>
        extends Fragment
        implements XListView.IXListViewListener {

    /**
     * pageIndex is the page last requested by refresh or load-more; pageSize stays 10 for both.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Backs the adapter; subclasses fill it inside bindData, for instance through appendData.
     */
    protected List<I> dataList = new ArrayList<>();
    /**
     * Shared by onRefresh and onLoadMore; it is set before posting and cleared in the callbacks.
     */
    private boolean requesting = false;
    private FrameLayout titleBarContainer;
    private TitleBar titleBar;
    private XListView listView;
    private FrameLayout emptyViewContainer;
    private View loadingView;
    private NetErrorView netErrorView;
    /**
     * Created on the first updateListView call.
     */
    private BaseListAdapter adapter;
    /**
     * True until the first refresh starts, and set again by retryLoad, so only those refreshes
     * show the loading view.
     */
    private boolean firstLoad = true;
    private BYAnalysisServiceI analysisService;


    private boolean isRequesting() {
        return this.requesting;
    }

    private void retryLoad() {
        // Setting firstLoad again makes the retried refresh show the loading view.
        this.firstLoad = true;
        if (this.listView != null) {
            this.listView.autoRefresh();
        }
    }

    private void setPullLoadEnabled(boolean status) {
        this.listView.setPullLoadEnable(status);
    }

    private void setRequesting(boolean status) {
        this.requesting = status;
    }

    public void updateListView(boolean append_mode) {
        // Example: with zero items the empty container is shown and the list hidden; one or more
        // items reverses this.
        if (this.dataList.size() > 0) {
            this.emptyViewContainer.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.emptyViewContainer.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }
        // On the first call the new adapter is simply attached. Later calls notify it: append mode
        // only signals a data change, while replace mode invalidates the data and scrolls back to
        // the first row.
        if (this.adapter == null) {
            this.adapter = new BaseListAdapter();
        } else if (append_mode) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
            this.listView.setSelection(0);
        }
        // Attaches the adapter only once.
        if (this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
        }
    }

    /**
     * Runs apart from the paging flow: it ignores the requesting flag and pageIndex. It posts
     * requestPageIndex + 1 as the page index with a page size of 1, so loadPage(3) asks for page 4
     * with one item. A null bean or a failure changes nothing; otherwise onPageLoaded receives the
     * original index and the list is redrawn in append mode.
     */
    public void loadPage(final int requestPageIndex) {
        Net.postWithTag(this.getRequestUrl(), this.buildPageParams(requestPageIndex + 1, 1),
                new GsonCallback<M>(this.getBeanClass()) {
                    @Override
                    public void onSuccess(M contentBean) {
                        if (contentBean == null) {
                            return;
                        }
                        BaseRefreshListFragment.this.onPageLoaded(requestPageIndex, contentBean);
                        BaseRefreshListFragment.this.updateListView(true);
                    }

                    @Override
                    protected M parseJson(String responseString) {
                        Gson gson = new Gson();
                        M bean = null;
                        try {
                            bean = NBSGsonInstrumentation.fromJson(gson, responseString, this.mClazz);
                        } catch (Exception e) { }
                        return bean;
                    }

                    @Override
                    public void onFail(BYError error) { }
                }, this.getActivity());
    }

    // Enables load-more only while pages remain after the current one.
    protected void updateLoadMoreState(int pageCount) {
        // Example: once load-more reaches page 3 of 3, pageIndex 3 is not below 3, so load-more
        // turns off.
        if (this.pageIndex < pageCount) {
            this.setPullLoadEnabled(true);
        } else {
            this.setPullLoadEnabled(false);
        }
    }

    protected void clearData() {
        // Clears in place, so the adapter keeps the same list object.
        if (this.dataList != null && this.dataList.size() != 0) {
            this.dataList.clear();
        }
    }

    private void initViews(View contentView) {
        this.titleBarContainer = (FrameLayout) contentView.findViewById(R.id.titleBarContainer);
        this.titleBar = (TitleBar) contentView.findViewById(R.id.titleBar);
        this.listView = (XListView) contentView.findViewById(R.id.baseListView);
        this.emptyViewContainer = (FrameLayout) contentView.findViewById(R.id.emptyViewContainer);
        this.loadingView = contentView.findViewById(R.id.loadingView);
        this.netErrorView = (NetErrorView) contentView.findViewById(R.id.netErrorView);
        // A null empty view leaves the container empty.
        View emptyView = this.getEmptyView();
        if (emptyView != null) {
            // -2 is WRAP_CONTENT for both width and height, and the view is centered in its
            // container.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.CENTER;
            this.emptyViewContainer.addView(emptyView, lp);
        }
        this.netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BaseRefreshListFragment.this.retryLoad();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.listView.setPullRefreshEnable(true);
        // Load-more stays off until a subclass calls updateLoadMoreState.
        this.listView.setPullLoadEnable(false);
        this.listView.setAutoLoadEnable(true);
        this.listView.setXListViewListener(this);
    }

    /**
     * Receives false after a refresh and true after a load-more, and updateListView runs after it
     * in both cases.
     */
    protected abstract void bindData(boolean append_mode, M contentBean);

    /**
     * Single view type by default, paired with getViewTypeCount returning 1; an override of one
     * needs a matching override of the other.
     */
    protected int getViewType(int position) {
        return 0;
    }


    protected int getViewTypeCount() {
        return 1;
    }

    protected abstract View getItemView(int position, I item, View convertView);

    protected abstract View getEmptyView();

    /**
     * Called from onCreateView after the views are bound.
     */
    protected abstract void setupTitleBar(@Nullable TitleBar titleBar);

    /**
     * The raw Class is handed to each GsonCallback and used as the parse target.
     */
    protected abstract Class getBeanClass();

    protected abstract String getRequestUrl();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load through the list view instead of calling onRefresh directly.
        if (this.listView != null) {
            this.listView.autoRefresh();
        }
        this.trackPageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshListFragment",container);
        View contentView = inflater.inflate(R.layout.base_refresh_list_fragment, container, false);
        this.initViews(contentView);
        this.setupTitleBar(this.titleBar);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshListFragment");
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Counts a page visit each time the fragment is shown again, not when it is hidden.
        if (!hidden) {
            this.trackPageView();
        }
    }

    /**
     * Runs only at the end of a refresh's onSuccess, whether or not the bean was null.
     */
    protected void onLoadFinished() {
    }

    /**
     * Empty hook for loadPage results; it receives the index passed to loadPage, not the one
     * posted.
     */
    protected void onPageLoaded(int loadedPageIndex, M contentBean) {
    }

    /**
     * Empty hook called after renderData and before bindData, in both refresh and load-more.
     */
    protected void onDataReceived(M contentBean) {
    }

    protected abstract void renderData(M contentBean);

    protected void onDataRendered(M contentBean) {
    }

    @Override
    public void onRefresh() {
        // A refresh while any request is running only stops the pull indicator.
        if (this.isRequesting()) {
            this.listView.stopRefresh();
            return;
        }
        if (this.firstLoad) {
            this.firstLoad = false;
            this.showLoadingView(true);
        }
        this.setRequesting(true);
        // A refresh always restarts from page 1 with the fixed page size.
        this.pageIndex = 1;
        Net.postWithTag(this.getRequestUrl(), this.buildPageParams(this.pageIndex, this.pageSize),
                new GsonCallback<M>(this.getBeanClass()) {
                    @Override
                    protected M parseJson(String responseString) {
                        Gson gson = new Gson();
                        M bean = null;
                        try {
                            bean = NBSGsonInstrumentation.fromJson(gson, responseString, this.mClazz);
                        } catch (Exception e) { }
                        return bean;
                    }

                    @Override
                    public void onSuccess(M contentBean) {
                        // Outcomes: a bean replaces the list; a null bean with an empty list shows
                        // the empty state; a null bean with rows already shown keeps those rows
                        // and shows a network-error toast.
                        BaseRefreshListFragment.this.showLoadingView(false);
                        BaseRefreshListFragment.this.listView.stopRefresh();
                        if (contentBean != null) {
                            BaseRefreshListFragment.this.showEmptyView(false);
                            BaseRefreshListFragment.this.renderData(contentBean);
                            BaseRefreshListFragment.this.onDataReceived(contentBean);
                            BaseRefreshListFragment.this.bindData(false, contentBean);
                            // Auto-load is switched back on here because a load-more that gets a
                            // null bean turns it off.
                            BaseRefreshListFragment.this.listView.setAutoLoadEnable(true);
                            BaseRefreshListFragment.this.onDataRendered(contentBean);
                            BaseRefreshListFragment.this.updateListView(false);
                        } else if (BaseRefreshListFragment.this.dataList.size() == 0) {
                            BaseRefreshListFragment.this.showEmptyView(true);
                        } else {
                            BYMyToast.makeShortToast(BaseRefreshListFragment.this.getActivity(),
                                    StringUtil.getString(R.string.net_error_msg)).show();
                        }
                        BaseRefreshListFragment.this.setRequesting(false);
                        BaseRefreshListFragment.this.onLoadFinished();
                    }

                    @Override
                    public void onFail(BYError error) {
                        // On failure any rows already shown stay; the empty state appears only
                        // when there are none, and the error message is shown as a toast.
                        BaseRefreshListFragment.this.showLoadingView(false);
                        BaseRefreshListFragment.this.setRequesting(false);
                        BaseRefreshListFragment.this.listView.stopRefresh();
                        if ( BaseRefreshListFragment.this.dataList.size() == 0) {
                            BaseRefreshListFragment.this.showEmptyView(true);
                        }
                        BYMyToast.makeShortToast(BaseRefreshListFragment.this.getActivity(),
                                error.getMessage()).show();
                    }
                }, this.getActivity());
    }

    /**
     * The service is created on first use, and the page name is the subclass's simple class name.
     */
    protected void trackPageView() {
        if (this.analysisService == null) {
            this.analysisService = new BYAnalysisServiceImpl();
        }
        this.analysisService.trackPageVisit(this.getClass().getSimpleName(), null, null);
    }

    protected void showEmptyView(boolean show_mode) {
        // The empty state shown here is netErrorView, whose retry button calls retryLoad.
        if (show_mode) {
            this.netErrorView.setVisibility(View.VISIBLE);
        } else {
            this.netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Both values are sent as strings; for example, page 2 and size 10 become "2" and "10".
     */
    private MelrovelTextParams buildPageParams(int request_page_index, int request_page_size) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("pageIndex", String.valueOf(request_page_index));
        params.put("pageSize", String.valueOf(request_page_size));
        return params;
    }

    @Override
    public void onLoadMore() {
        // Shares the requesting guard with onRefresh, so a load-more during a refresh only stops
        // its indicator.
        if (this.isRequesting()) {
            this.listView.stopLoadMore();
            return;
        }
        this.setRequesting(true);
        // Incremented before posting and decremented in onFail, so a failed attempt leaves
        // pageIndex where it was. Example: with page 2 shown this asks for page 3, and a failure
        // puts pageIndex back to 2.
        ++this.pageIndex;
        Net.postWithTag(this.getRequestUrl(), this.buildPageParams(this.pageIndex, this.pageSize),
                new GsonCallback<M>(this.getBeanClass()) {
                    @Override
                    protected M parseJson(String responseString) {
                        Gson gson = new Gson();
                        M bean = null;
                        try {
                            bean = NBSGsonInstrumentation.fromJson(gson, responseString, this.mClazz);
                        } catch (Exception e) { }
                        return bean;
                    }

                    @Override
                    public void onSuccess(M contentBean) {
                        BaseRefreshListFragment.this.listView.stopLoadMore();
                        // A bean goes through the same steps as in a refresh, with bindData in
                        // append mode.
                        if (contentBean != null) {
                            BaseRefreshListFragment.this.showEmptyView(false);
                            BaseRefreshListFragment.this.renderData(contentBean);
                            BaseRefreshListFragment.this.onDataReceived(contentBean);
                            BaseRefreshListFragment.this.bindData(true, contentBean);
                            BaseRefreshListFragment.this.updateListView(true);
                        } else if (contentBean != null) {
                            BaseRefreshListFragment.this.renderData(contentBean);
                        } else {
                            // A null bean, including an unparseable reply, turns auto-load off
                            // until the next successful refresh turns it back on.
                            BaseRefreshListFragment.this.listView.setAutoLoadEnable(false);
                        }
                        BaseRefreshListFragment.this.requesting = false;
                    }

                    @Override
                    public void onFail(BYError error) {
                        BaseRefreshListFragment.this.requesting = false;
                        BaseRefreshListFragment.this.listView.stopLoadMore();
                        --BaseRefreshListFragment.this.pageIndex;
                        BYMyToast.makeShortToast(BaseRefreshListFragment.this.getActivity(),
                                error.getMessage()).show();
                    }
                }, this.getActivity());
    }

    /**
     * Adds items without notifying the adapter; the list is redrawn only when updateListView runs.
     */
    public void appendData(List<I> list) {
        this.dataList.addAll(list);
    }

    protected void showLoadingView(boolean show_mode) {
        if (show_mode) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }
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
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.melrovel.fu.fragment.BaseRefreshListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    class BaseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null dataList counts as empty.
            if ( BaseRefreshListFragment.this.dataList == null) {
                return 0;
            }
            return BaseRefreshListFragment.this.dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Must return a value from 0 to getViewTypeCount() - 1, as BaseAdapter requires.
            return BaseRefreshListFragment.this.getViewType(position);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passes the item at this position in dataList, together with the recycled view, to
            // the subclass, which returns the row.
            return BaseRefreshListFragment.this.getItemView(position,
                    BaseRefreshListFragment.this.dataList.get(position), convertView);
        }

        @Override
        public int getViewTypeCount() {
            return BaseRefreshListFragment.this.getViewTypeCount();
        }
    }
}
