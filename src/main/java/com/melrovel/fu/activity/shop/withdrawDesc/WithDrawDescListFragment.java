/*
 * Shows one type of withdrawal records as a paged list under an income summary header, with the
 * type read from the "withdraw_type" argument. onRefresh fetches page 1 and replaces the rows and
 * summary, while onLoadMore, driven by XListView when the list end is reached, fetches the next
 * page and appends to it. A single loading flag keeps at most one request in flight, and pageIndex
 * is advanced before a load-more request and stepped back when that request fails or is cancelled.
 * Every request is tagged with the fragment, so onDestroyView can cancel them, and loadData
 * rebuilds a recreated view from the rows and flags kept in fields.
 */
package com.melrovel.fu.activity.shop.withdrawDesc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.withdraw.WithDrawDescModel;
import com.melrovel.fu.model.withdraw.WithdrawItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@NBSInstrumented
public class WithDrawDescListFragment extends Fragment implements XListView.IXListViewListener{
    /**
     * Sent as the "type" request parameter and passed to the header to choose its layout; stays 0
     * when the fragment has no arguments.
     */
    private int withdrawType;

    private XListView listView;
    private View loadingView;
    private NetErrorView netErrorView;
    private WithdrawDescHeaderView headerView;


    /**
     * 1-based page last requested: onRefresh resets it to 1, onLoadMore pre-increments it, and
     * updateHasMore compares it with the server's pageCount.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * All rows loaded so far, across pages; being a field, it outlives the view, so loadData can
     * redraw them without a new request.
     */
    protected List<WithdrawItemModel> items = new ArrayList<>();
    private BaseListAdapter adapter;
    /**
     * Shared guard for onRefresh and onLoadMore: set before posting and cleared in every callback,
     * so a second request started meanwhile is dropped rather than queued.
     */
    private boolean loading = false;
    private boolean pullLoadEnabled = true;
    /**
     * netErrorShown and empty are remembered so that loadData can restore the same screen when the
     * view is created again.
     */
    private boolean netErrorShown = false;
    private boolean empty = false;

    /**
     * Summary for the header; only the refresh path assigns it, so load-more pages keep the
     * summary from the last refresh.
     */
    private WithDrawDescModel.Income income;

    /**
     * Pull-to-refresh is turned off, so a refresh starts only from loadData or the retry button;
     * auto-load lets the list call onLoadMore by itself when scrolled to the end.
     */
    private void initViews(View v) {
        listView = v.findViewById(R.id.listView);
        loadingView = v.findViewById(R.id.loadingView);
        netErrorView = v.findViewById(R.id.netErrorView);
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reload();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(pullLoadEnabled);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * Keeps the field in step with the list, so initViews applies the latest value when the view
     * is rebuilt.
     */
    private void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
        listView.setPullLoadEnable(pullLoadEnabled);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private boolean isLoading() {
        return this.loading;
    }


    /**
     * Returns early when called before the views exist; otherwise shows the spinner and defers to
     * onRefresh, which ignores the call while a request is running.
     */
    private void reload() {
        if (listView == null) {
            return;
        }
        showLoading(true);
        onRefresh();
    }

    /**
     * Picks the first screen for a new view: cached rows are rebound with a fresh header, a
     * remembered error is shown again with the list hidden, a remembered empty result rebinds the
     * empty list, and only when none applies is a network refresh started.
     */
    private void loadData() {
        if (items != null && items.size() > 0) {
            updateHeader();
            updateList(true);
        } else if (netErrorShown) {
            listView.setVisibility(View.INVISIBLE);
            showNetError(true);
        } else if (empty) {
            updateList(true);
        } else {
            showLoading(true);
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the views from onCreateView exist by now, and loadData touches them.
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(WithDrawDescListFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent.
            withdrawType = getArguments().getInt("withdraw_type");
        }
        NBSFragmentSession.fragmentOnCreateEnd(WithDrawDescListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WithDrawDescListFragment.class.getName(),"com.melrovel.fu.activity.shop.withdrawDesc.WithDrawDescListFragment",container);
        View view = inflater.inflate(R.layout.withdraw_desc_list_fragment, container, false);
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(WithDrawDescListFragment.class.getName(), "com.melrovel.fu.activity.shop.withdrawDesc.WithDrawDescListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment so their callbacks don't touch views that are
        // gone. Clearing the flag lets the next view start a request.
        // A cancelled load-more never reaches onFail, so its increment is undone here.
        if (isLoading() && pageIndex > 1) {
            --pageIndex;
        }
        setLoading(false);
        Net.cancelRequests(this);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while any request, including a load-more, is pending is dropped.
        if (isLoading()) {
            return;
        }

        setLoading(true);

        // Reset before posting so updateHasMore compares page 1 with the returned pageCount.
        pageIndex = 1;

        // The trailing this is the request tag that Net.cancelRequests in onDestroyView matches.
        Net.postWithTag(API.WITHDRAW_DESC_LIST, buildParams(1, pageSize),
                new GsonCallback<WithDrawDescModel>(WithDrawDescModel.class) {
                    @Override
                    public void onSuccess(WithDrawDescModel result) {
                        showLoading(false);
                        listView.stopRefresh();
                        // parseJson below turns any parse exception into null, so an unreadable
                        // response lands in the else branch rather than onFail.
                        if (result != null) {
                            // 清除网络错误
                            showNetError(false);

                            // pageIndex is 1 here, so more pages are offered only when pageCount
                            // is above 1.
                            updateHasMore(result);
                            income = result.income;
                            // An empty or missing list leaves the old rows in place, because
                            // updateItems replaces only on a non-empty list.
                            updateItems(false, result.list);
                            updateHeader();
                            // false makes updateList invalidate the adapter and scroll back to the
                            // top, which suits a replaced list.
                            updateList(false);
                        } else {
                            // With nothing on screen, the error view covers the empty list; when
                            // rows are already shown they stay, and only a toast reports the
                            // problem.
                            if (items.size() == 0) {
                                updateList(false);
                                showNetError(true);
                            } else {
                                BYMyToast.makeShortToast(getActivity(), StringUtil.getString(R.string.net_error_msg)).show();
                            }
                        }
                        // Cleared last, after all views are updated, so a new request can't start
                        // during the update.
                        setLoading(false);
                    }


                    @Override
                    public void onFail(BYError e) {
                        showLoading(false);
                        setLoading(false);
                        listView.stopRefresh();

                        // Rows already loaded stay visible; the full error view appears only when
                        // there is nothing to show.
                        if (items.size() == 0) {
                            showNetError(true);
                        }

                        BYMyToast.makeShortToast(getActivity(), e.getMessage()).show();
                    }

                    @Override
                    protected WithDrawDescModel parseJson(String response) {
                        try {
                            // Any exception, not only a JSON syntax error, becomes a null result.
                            return NBSGsonInstrumentation.fromJson(new Gson(), response, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, this);
    }


    protected void clearItems() {
        if (items == null || items.size() == 0) {
            return;
        }

        items.clear();
    }

    /**
     * Builds a new header each time instead of rebinding the old one; removing the previous one
     * first keeps exactly one header on the list.
     */
    protected void updateHeader() {
        if (headerView != null) {
            removeHeader(headerView);
        }
        headerView = new WithdrawDescHeaderView(getActivity());
        headerView.bindData(income,withdrawType);
        addHeader(headerView);
    }

    protected void removeHeader(View headerView) {
        listView.removeHeaderView(headerView);
    }

    protected void addHeader(View headerView) {
        listView.addHeaderView(headerView);
    }

    protected void showNetError(boolean show) {
        if (show) {
            netErrorShown = true;
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            netErrorShown = false;
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Every value is sent as a string; for example page 2 of type 1 sends type=1, pageIndex=2,
     * pageSize=30.
     */
    private MelrovelTextParams buildParams(int pageIndex, int pageSize) {
        MelrovelTextParams map = new MelrovelTextParams();
        map.addParam("type",String.valueOf(withdrawType));
        map.addParam("pageIndex", String.valueOf(pageIndex));
        map.addParam("pageSize", String.valueOf(pageSize));

        return map;
    }

    /**
     * Appends without checking for duplicates; the callers pass only non-null, non-empty lists.
     */
    public void addItems(List<WithdrawItemModel> itemList) {
        items.addAll(itemList);
    }

    protected void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onLoadMore() {
        if (isLoading()) {
            return;
        }

        setLoading(true);

        // The pre-increment makes the request ask for the next page, e.g. 2 right after a refresh;
        // onFail and onDestroyView step it back.
        Net.postWithTag(API.WITHDRAW_DESC_LIST, buildParams(++pageIndex, pageSize),
                new GsonCallback<WithDrawDescModel>(WithDrawDescModel.class) {
                    @Override
                    public void onSuccess(WithDrawDescModel result) {
                        listView.stopLoadMore();
                        if (result != null) {
                            showNetError(false);
                            updateHasMore(result);

                            updateItems(true, result.list);
                            updateList(true);

                        } else {
                            // An unreadable next page turns off both pull-load and auto-load, so
                            // this list asks for no further pages; pageIndex stays at the page
                            // that was requested.
                            updateHasMore(null);
                            listView.setAutoLoadEnable(false);
                        }
                        loading = false;
                    }

                    @Override
                    public void onFail(BYError e) {
                        loading = false;
                        listView.stopLoadMore();
                        // Undoes the pre-increment so the next load-more asks for the same page
                        // again.
                        --pageIndex;
                        BYMyToast.makeShortToast(getActivity(), e.getMessage()).show();
                    }

                    @Override
                    protected WithDrawDescModel parseJson(String response) {
                        try {
                            return NBSGsonInstrumentation.fromJson(new Gson(), response, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, this);
    }



    /**
     * Makes the list visible whatever the count and records whether it is empty. canLoadMore true
     * keeps the scroll position with notifyDataSetChanged, while false invalidates and jumps to
     * the top. The adapter is created on the first call and attached only once.
     */
    public void updateList(boolean canLoadMore) {

        if (items.size() == 0) {
            empty = true;
            listView.setVisibility(View.VISIBLE);

        } else {
            empty = false;
            listView.setVisibility(View.VISIBLE);
        }

        // A new adapter needs no notify: it is attached below and reads the fragment's items
        // directly.
        if (adapter == null) {
            adapter = new BaseListAdapter();
        } else {
            if (canLoadMore) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
                listView.setSelection(0);
            }
        }

        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Example: after page 1 with pageCount 3, pull-load is enabled; after page 3, or with a null
     * model, it is disabled.
     */
    protected void updateHasMore(WithDrawDescModel model) {
        if (model != null && pageIndex < model.pageCount) {
            setPullLoadEnabled(true);
        } else {
            setPullLoadEnabled(false);
        }
    }

    /**
     * A refresh replaces the rows only when the new list is non-empty; a load-more appends
     * non-empty pages; a null or empty list changes nothing.
     */
    protected void updateItems(boolean canLoadMore, List<WithdrawItemModel> newItems) {
        if (!canLoadMore) {
            if (newItems != null && newItems.size() > 0) {
                // 下拉刷新
                clearItems();
                addItems(newItems);
            }
        } else {
            // 上拉加载
            if (newItems != null && newItems.size() > 0) {
                addItems(newItems);
            }
        }
    }


    /**
     * Reads the fragment's items on every call, so changes to that list show once the adapter is
     * notified.
     */
    class BaseListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            List<WithdrawItemModel> items = WithDrawDescListFragment.this.items;
            return (items == null) ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Casting convertView is sound because this adapter only ever creates WithDrawItemView
            // rows.
            WithDrawItemView itemView = null;
            if (convertView != null) {
                itemView = (WithDrawItemView) convertView;
            } else {
                itemView = new WithDrawItemView(WithDrawDescListFragment.this.getActivity());
            }

            // setData sets or clears every field, so a recycled row keeps nothing from the row it
            // showed before.
            itemView.setData(items.get(position));
            return itemView;
        }
    }





    /**
     * These lifecycle overrides only report pause, resume, start and visibility to the NBS
     * instrumentation around the super calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WithDrawDescListFragment.class.getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WithDrawDescListFragment.class.getName(), "com.melrovel.fu.activity.shop.withdrawDesc.WithDrawDescListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WithDrawDescListFragment.class.getName(), "com.melrovel.fu.activity.shop.withdrawDesc.WithDrawDescListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(WithDrawDescListFragment.class.getName(), "com.melrovel.fu.activity.shop.withdrawDesc.WithDrawDescListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WithDrawDescListFragment.class.getName(), "com.melrovel.fu.activity.shop.withdrawDesc.WithDrawDescListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,WithDrawDescListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
