/*
 * A tab listing the customers the user manages in a pull-to-refresh, load-more RecyclerView.
 * loadPage posts a request for 50 items per page, and its callbacks switch between the loading,
 * error, empty and list views. showCustomers merges each result into customers, which the adapter
 * copies. Construction, pull refresh, the retry button and an OnCustomerItemListChangedEvent all
 * reload page 1, while load-more asks for pageIndex + 1. The tab is registered with the event bus
 * only while it is attached to a window. A row's modify tap runs requestModify, which either opens
 * a router URL or, on two specific error codes, drops that row.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.CheckCustomerModifyBean;
import com.melrovel.fu.business.friends.bean.ManageCustomerListBean;
import com.melrovel.fu.business.friends.dialog.ProxyCheckPhoneDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageCustomerTabView extends FrameLayout {
    private final Activity activity;

    private View mainContainer;
    private PullRecyclerView listView;
    private LinearLayoutManager layoutManager;
    private CustomerListAdapter adapter;

    private View noDataContainer;
    private View newCustomerButton;
    private BYLoadingProgressBar loadingView;
    private NetErrorView errorView;

    /**
     * The source of truth for loaded rows; the adapter keeps its own copy and sees changes only
     * through setItems.
     */
    private ArrayList<ManageCustomerListBean.CustomerItemInfo> customers;
    /**
     * Last page that loaded successfully; it is not advanced on failure, so the next load-more
     * asks for the same page again.
     */
    private int pageIndex;
    /**
     * The context is passed as the tag on every Net.postWithTag call from this view.
     */
    private Object requestTag;

    /**
     * Carries no data; posting it makes every attached tab reload from page 1.
     */
    public static class OnCustomerItemListChangedEvent {
    }

    public ManageCustomerTabView(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event delivery to tabs
        // currently in a window.
        EventBusUtil.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerItemListChanged(OnCustomerItemListChangedEvent event) {
        loadPage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    private void initView() {
        customers = new ArrayList<>();
        requestTag = getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.view_manage_customer_tab, this);
        mainContainer = findViewById(R.id.mainDataContainer);
        listView = findViewById(R.id.customerList);
        noDataContainer = findViewById(R.id.noDataContainer);
        newCustomerButton = findViewById(R.id.btnNewCustomer);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.netErrorView);

        adapter = new CustomerListAdapter();
        layoutManager = new LinearLayoutManager(activity);

        LoadMoreView loadMoreView = new LoadMoreView(activity);
        loadMoreView.setBackgroundColor(0xffffffff);
        listView.setLoadMoreView(loadMoreView);
        listView.setLoadMoreEnabled(false);
        listView.setLoadMoreEnabled(true);
        listView.setLayoutManager(layoutManager);
        listView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one that succeeded.
                loadPage(pageIndex + 1);
            }

            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        // 取消RecyclerView item动画
        listView.setItemAnimator((RecyclerView.ItemAnimator) null);
        listView.setAdapter(adapter);

        errorView.setRetryClickListener(view -> loadPage(1));
        newCustomerButton.setOnClickListener(view -> {
            ProxyCheckPhoneDialog dialog = new ProxyCheckPhoneDialog(getContext());
            dialog.show();
        });

        loadPage(1);
    }

    private void loadPage(int page) {
        // With no rows loaded, the spinner replaces the whole list area. A page-1 reload over
        // existing rows shows the spinner but keeps the list visible.
        if (customers.size() == 0) {
            loadingView.setVisible(true);
            mainContainer.setVisibility(GONE);
        }
        if (page == 1) {
            loadingView.setVisible(true);
        }
        // Any previous error view is cleared before each request.
        errorView.setVisibility(GONE);

        TextSignParams params = new TextSignParams();
        // All parameters are sent as strings, e.g. page 3 becomes "3".
        params.put("pageIndex", page + "");
        params.put("pageSize", "50");
        params.put("scene", "1");

        GsonCallback2<ManageCustomerListBean> callback = new GsonCallback2<ManageCustomerListBean>(ManageCustomerListBean.class) {
            @Override
            public void onSuccess(ManageCustomerListBean bean) throws Exception {
                loadingView.setVisible(false);
                mainContainer.setVisibility(VISIBLE);
                listView.finishLoading(true);

                // pageIndex changes only here, after a success, then page 1 replaces the rows and
                // later pages append.
                pageIndex = page;
                showCustomers(bean.list, (page == 1));
            }

            @Override
            public void onFail(BYError e) throws Exception {
                loadingView.setVisible(false);
                listView.finishLoading(false);
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(activity, e.getMessage()).show();
                }
                // A failure with rows already shown leaves them in place and only shows the toast.
                // The error view appears only when there is nothing to show.
                if (customers.size() == 0) {
                    errorView.setVisibility(VISIBLE);
                }
            }
        };

        Net.postWithTag(API.manageCustomerList, params, callback, requestTag);
    }

    /**
     * A null page is treated as empty. Load-more stays on after any non-empty page, even one
     * shorter than 50, and is turned off only when a page returns no items. Example: page 3
     * returning 0 rows keeps the list and shows no-more-data. Page 1 returning 0 rows shows the
     * no-data container.
     */
    private void showCustomers(ArrayList<ManageCustomerListBean.CustomerItemInfo> list, boolean isRefresh) {
        if (isRefresh) customers.clear();
        if (list == null) list = new ArrayList<>();
        customers.addAll(list);

        if (customers.size() == 0) {
            noDataContainer.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            noDataContainer.setVisibility(GONE);
            listView.setVisibility(VISIBLE);

            adapter.setItems(customers);

            if (list.size() == 0) {
                listView.showNoMoreData();
                listView.setLoadMoreEnabled(false);
                listView.setPullMargin(0);
            } else {
                listView.setLoadMoreEnabled(true);
            }
        }
    }

    private void requestModify(ManageCustomerListBean.CustomerItemInfo info) {
        // A null item is ignored. On success the app opens bean.modifyRouterUrl only if it is
        // non-empty, otherwise it does nothing.
        if (info == null) return;

        TextSignParams params = new TextSignParams();
        params.put("customerId", info.userId);

        GsonCallback2<CheckCustomerModifyBean> callback = new GsonCallback2<CheckCustomerModifyBean>(CheckCustomerModifyBean.class) {
            @Override
            public void onSuccess(CheckCustomerModifyBean bean) throws Exception {
                // modify page
                if (bean == null || TextUtils.isEmpty(bean.modifyRouterUrl)) return;
                Utils.getRouterUtils().openUrl(activity, bean.modifyRouterUrl);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // error tips
                if (e == null) return;
                if (!TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(activity, e.getMessage()).show();
                }

                // For either of these two error codes the row is dropped locally without reloading
                // the page. Any other failure only shows its message.
                if (e.getCode() == 605104 || e.getCode() == 605103) {
                    // Removes the first element equal to info from customers, then pushes the
                    // whole list to the adapter again.
                    customers.remove(info);
                    adapter.setItems(customers);
                }
            }
        };

        Net.postWithTag(API.checkCustomerModify, params, callback, requestTag);
    }

    /**
     * setItems copies the given list and calls notifyDataSetChanged, so every row rebinds. This
     * also moves the last-row divider when rows are appended or removed.
     */
    private class CustomerListAdapter extends RecyclerView.Adapter<ManageCustomerTabView.CustomerViewHolder> {
        private ArrayList<ManageCustomerListBean.CustomerItemInfo> items;

        public CustomerListAdapter() {
            items = new ArrayList<>();
        }

        public void setItems(ArrayList<ManageCustomerListBean.CustomerItemInfo> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ManageCustomerTabView.CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CustomerViewHolder(new ManageCustomItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull ManageCustomerTabView.CustomerViewHolder holder, int position) {
            // The last position gets isLastItem true, so it shows the full-width divider.
            holder.bind(items.get(position), position == getItemCount() - 1);
        }
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        private ManageCustomItemView customItem;

        public CustomerViewHolder(ManageCustomItemView customItem) {
            super(customItem);
            this.customItem = customItem;
        }

        public void bind(ManageCustomerListBean.CustomerItemInfo item, boolean isLastItem) {
            customItem.bind(item, isLastItem);
            // The listener is set again on every bind, and routes each modify tap to this tab's
            // requestModify with the item the row holds.
            customItem.setListener(customer -> requestModify(customer));
        }
    }
}
