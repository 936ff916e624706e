/*
 * Shows a paged list of factories loaded from API.MANAGE_FACTORY_LIST, 50 per page, with loading,
 * empty and network-error states, and handles the actions each row raises. loadPage posts the
 * request. On success showItems replaces or extends factoryItems and pushes it to
 * FactoryListAdapter, which builds a ManageFactoryItemView per row and binds it through
 * FactoryViewHolder. Row actions open router URLs or, after a confirm dialog, call
 * toggleOpenState, which flips the open flag on the server and rebinds only that row. While
 * attached, the view reloads page 1 whenever an OnFactoryItemListChangedEvent is posted on
 * EventBus.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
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
import com.melrovel.fu.business.friends.bean.ManageFactoryListBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageFactoryTabView extends FrameLayout {

    /**
     * Empty marker event. Posting it makes every attached tab view reload from page 1.
     */
    public static class OnFactoryItemListChangedEvent {}

    /**
     * Last page loaded successfully. It changes only in onSuccess, so a failed load-more retries
     * the same next page.
     */
    private int currentPage;

    /**
     * Taken from the latest successful response. Until then it is null and the new-factory button
     * does nothing.
     */
    private String dreamWorkRouter;

    /**
     * Passed as the tag argument of Net.postWithTag.
     */
    private Object context;

    private Activity activity;

    // for main data
    private View mainDataContainer;
    private PullRecyclerView recyclerView;
    private View noDataContainer;
    private View newFactoryButton;
    private BYLoadingProgressBar loadingView;
    private NetErrorView netErrorView;
    private FactoryListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Every item loaded so far across pages. The adapter keeps its own list, filled from this one.
     */
    private ArrayList<ManageFactoryListBean.FactoryItemInfo> factoryItems;
    private LoadingDialog loadingDialog;

    public ManageFactoryTabView(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * Registration follows attachment, so list-change events reach this view only while it is in a
     * window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFactoryItemListChanged(OnFactoryItemListChangedEvent event) {
        // Reloading page 1 replaces the whole list.
        loadPage(1);
    }

    private void initView() {
        factoryItems = new ArrayList<>();
        context = getContext();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);

        LayoutInflater.from(getContext()).inflate(R.layout.view_manage_factory_tab, this);
        // for main data
        mainDataContainer = findViewById(R.id.mainDataContainer);
        recyclerView = findViewById(R.id.factoryList);
        noDataContainer = findViewById(R.id.noDataContainer);
        newFactoryButton = findViewById(R.id.btnNewFactory);
        loadingView = findViewById(R.id.loadingView);
        netErrorView = findViewById(R.id.netErrorView);
        adapter = new FactoryListAdapter();
        layoutManager = new LinearLayoutManager(activity);

        //列表
        LoadMoreView loadMoreView = new LoadMoreView(activity);
        loadMoreView.setBackgroundColor(Color.WHITE);
        recyclerView.setLoadMoreView(loadMoreView);
        // Pull-to-refresh is off, so onRefresh below is wired but reached only if refresh is
        // enabled again.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last successful one: with pages 1 and 2 loaded, the
                // request carries pageIndex 3.
                loadPage(currentPage + 1);
            }

            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        // With no item animator, notifyDataSetChanged and rebinds update rows without change
        // animations.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);

        netErrorView.setRetryClickListener(v -> loadPage(1));
        newFactoryButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(dreamWorkRouter)) {
                Utils.getRouterUtils().openUrl(activity, dreamWorkRouter);
            }
        });

        // The first load starts in the constructor, before attachment and so before EventBus
        // registration.
        loadPage(1);
    }

    private void loadPage(int page) {
        // The main container is hidden behind the loading view only while nothing is shown yet. A
        // page-1 reload also shows the loading view, but existing items stay visible.
        if (factoryItems.size() == 0) {
            loadingView.setVisible(true);
            mainDataContainer.setVisibility(GONE);
        }
        if (page == 1) {
            loadingView.setVisible(true);
        }
        netErrorView.setVisibility(GONE);

        TextSignParams params = new TextSignParams();
        params.put("pageIndex", "" + page);
        params.put("pageSize", "50");
        Net.postWithTag(API.MANAGE_FACTORY_LIST, params, new GsonCallback2<ManageFactoryListBean>(ManageFactoryListBean.class) {
            @Override
            public void onSuccess(ManageFactoryListBean bean) throws Exception {
                loadingView.setVisible(false);
                mainDataContainer.setVisibility(VISIBLE);
                recyclerView.finishLoading(true);
                // currentPage advances only here, after the server has returned the page.
                currentPage = page;
                dreamWorkRouter = bean.dreamWorkRouter;
                // Page 1 replaces the list; any later page is appended.
                showItems(bean.list, page == 1);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingView.setVisible(false);
                recyclerView.finishLoading(false);
                // The server's message, if any, is toasted on every failure.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
                // 错误
                if (factoryItems.size() == 0) {
                    netErrorView.setVisibility(VISIBLE);
                }
            }
        }, context);
    }

    /**
     * A null list is treated as empty. If no items remain overall, the no-data view replaces the
     * list. If items remain but the new page added none, load-more is switched off. Example: 120
     * items shown and page 4 returns 0 items, so load-more is disabled. A short page such as 20
     * items keeps load-more on, and the next, empty page switches it off.
     */
    private void showItems(ArrayList<ManageFactoryListBean.FactoryItemInfo> list, boolean replace) {
        if (replace) {
            factoryItems.clear();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        factoryItems.addAll(list);

        if (factoryItems.size() == 0) {
            noDataContainer.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            noDataContainer.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            // The adapter copies the item references into its own list, so later changes to
            // factoryItems show only after another setItems.
            adapter.setItems(factoryItems);
            // 没有更多数据的处理
            if (list.size() == 0) {
                recyclerView.finishLoading();
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setLoadMoreState(0);
            } else {
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * Does nothing when the item is null or has no modify URL.
     */
    private void openModifyPage(ManageFactoryListBean.FactoryItemInfo item) {
        if (item == null || TextUtils.isEmpty(item.modifyRouterUrl)) {
            return;
        }
        Utils.getRouterUtils().openUrl(activity, item.modifyRouterUrl);
    }

    /**
     * Sends the opposite of the current state: an open item sends isOpen "0", otherwise "1". On
     * success the loading and confirm dialogs close and the same item object gets the new flag.
     * Because factoryItems and the adapter hold the same objects, the change survives later binds
     * without a reload. Only this row is rebound, keeping its isLast. On failure only the loading
     * dialog closes, the confirm dialog stays open, and the server message is toasted.
     */
    private void toggleOpenState(ManageFactoryListBean.FactoryItemInfo item, ManageFactoryItemView itemView, Dialog dialog) {
        TextSignParams params = new TextSignParams();
        params.put("worksId", item.dreamWorksId);
        String isOpen = item.isOpen() ? "0" : "1";
        params.put("isOpen", isOpen);
        loadingDialog.show();
        Net.post(API.FACTORY_OPEN_SWITCH, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                loadingDialog.cancel();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                loadingDialog.cancel();
                dialog.cancel();
                item.isOpen = isOpen;
                itemView.bind(item, itemView.isLast());
            }
        });
    }

    /**
     * Holds a separate list filled by setItems, and rebinds everything on each change.
     */
    private class FactoryListAdapter extends RecyclerView.Adapter<FactoryViewHolder> {
        private ArrayList<ManageFactoryListBean.FactoryItemInfo> items;

        public FactoryListAdapter() {
            items = new ArrayList<>();
        }

        public void setItems(ArrayList<ManageFactoryListBean.FactoryItemInfo> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public FactoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder gets a fresh ManageFactoryItemView built with the tab's context.
            return new FactoryViewHolder(new ManageFactoryItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull FactoryViewHolder holder, int position) {
            // isLast is worked out from the position. Appending a page triggers
            // notifyDataSetChanged, so the old last row is rebound without the flag.
            holder.bind(items.get(position), position == getItemCount() - 1);
        }
    }

    public class FactoryViewHolder extends RecyclerView.ViewHolder {

        private ManageFactoryItemView factoryItemView;

        public FactoryViewHolder(ManageFactoryItemView itemView) {
            super(itemView);
            factoryItemView = itemView;
        }

        /**
         * Binds the data, then attaches a new listener whose callbacks reach the tab's methods.
         * Each bind replaces the previous listener.
         */
        public void bind(ManageFactoryListBean.FactoryItemInfo item, boolean isLast) {
            factoryItemView.bind(item, isLast);
            factoryItemView.setListener(new ManageFactoryItemView.OnEventListener() {
                @Override
                public void onModifyClick(ManageFactoryListBean.FactoryItemInfo item) {
                    openModifyPage(item);
                }

                @Override
                public void onItemClick(ManageFactoryListBean.FactoryItemInfo item) {
                    // A row tap navigates only when the item is open, passed and has a related
                    // URL; anything else is ignored.
                    if (!item.isOpen() || !item.isPass() || TextUtils.isEmpty(item.relatedRouterUrl)) {
                        return;
                    }
                    Utils.getRouterUtils().openUrl(activity, item.relatedRouterUrl);
                }

                @Override
                public void onOpenClick(ManageFactoryListBean.FactoryItemInfo item, ManageFactoryItemView itemView) {
                    // The confirm text follows the current state: asking to disable if open, to
                    // enable if not. The "是" button passes its dialog to toggleOpenState so the
                    // dialog can be closed on success. The "否" button has no listener.
                    String message = item.isOpen() ? "是否确定禁用此梦工厂？" : "是否确定启用此梦工厂？";
                    PromptManager.showNoTitleTwoButtonListenerDialog(activity, message, "否", null, "是",
                            (PromptManager.OnDialogButtonClickListener) d -> {
                        toggleOpenState(item, itemView, d);
                    }).show();
                }
            });
        }
    }
}
