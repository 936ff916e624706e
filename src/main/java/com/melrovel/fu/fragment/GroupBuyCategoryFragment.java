/*
 * Shows a paged list of group-buy products with pull-to-refresh, automatic load-more, a "no more
 * data" footer and a back-to-top button. GroupBuyProductDataHelper posts page requests and keeps
 * the server's pageIndex and pageCount. Its success callback calls setProducts for page 1 or
 * appendProducts for later pages, and both end in updateLoadMoreState. The refreshing and
 * loadingMore flags keep the two kinds of load from overlapping, and every request is tagged with
 * categoryId so that either can be cancelled. The adapter outlives view recreation, so on each
 * onActivityCreated, updateViewState chooses between showing the kept items, the error screen, or
 * a first load.
 */
package com.melrovel.fu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.category.GroupBuyCategoryBean;
import com.melrovel.fu.domain.category.GroupBuyProductBean;
import com.melrovel.fu.fragment.home.HomeHeaderView;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public final class GroupBuyCategoryFragment extends BaseFragment implements XListView.IXListViewListener {

    private GroupBuyCategoryAdapter adapter;
    private String categoryId;
    private XListView listView;
    private View backToTopView;
    private View noMoreDataView;
    /**
     * Set by a failure that happens before any success; it makes updateViewState show the error
     * screen instead of loading.
     */
    private boolean loadFailed;
    /**
     * Set by the first success, after which failures only show a toast.
     */
    private boolean loaded;
    private boolean loadingMore;
    private boolean refreshing;

    /**
     * Created with the fragment, so its page counters survive view recreation.
     */
    private GroupBuyProductDataHelper dataHelper = new GroupBuyProductDataHelper();

    /**
     * Acts only while a load-more is running; the cancel uses categoryId, which tags every request
     * this fragment makes.
     */
    private void cancelPendingLoadMore() {
        if (loadingMore) {
            Net.cancelRequests(categoryId);
            listView.stopLoadMore();
            loadingMore = false;
        }
    }

    /**
     * Acts only while a refresh is running; like cancelPendingLoadMore, it cancels by the shared
     * categoryId tag.
     */
    private void cancelPendingRefresh() {
        if (refreshing) {
            Net.cancelRequests(categoryId);
            listView.stopRefresh();
            refreshing = false;
        }
    }

    /**
     * params must be non-null; the value read from "current_category_id" is used in this class
     * only as the request tag.
     */
    public static GroupBuyCategoryFragment newInstance(Bundle params) {
        GroupBuyCategoryFragment fragment = new GroupBuyCategoryFragment();
        fragment.categoryId = params.getString("current_category_id");
        return fragment;
    }

    /**
     * Clears both flags and stops both list indicators, whichever load has ended.
     */
    private void finishLoading() {
        hideLoading();
        refreshing = false;
        loadingMore = false;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Replaces all items with page 1; a null or empty page leaves an empty list, which is still
     * made visible.
     */
    private void setProducts(List<GroupBuyProductBean> products) {
        refreshing = false;
        if (products == null || products.size() == 0) {
            adapter.clearItems();
            showList();
        } else {
            adapter.clearItems();
            adapter.addItems(products);
            showList();
        }
        updateLoadMoreState();
    }

    /**
     * Appends a later page; an empty page adds no items but still updates the load-more state.
     */
    private void appendProducts(List<GroupBuyProductBean> products) {
        loadingMore = false;
        if (products != null && products.size() > 0) {
            adapter.addItems(products);
            adapter.notifyDataSetChanged();
        }
        updateLoadMoreState();
    }

    /**
     * Removing the footer first keeps it from being added twice when this is called repeatedly.
     */
    private void showNoMoreDataFooter(boolean show) {
        listView.removeFooterView(noMoreDataView);
        if (show) {
            listView.addFooterView(noMoreDataView);
        }
    }

    /**
     * Example: after page 2 of 3, load-more and auto-load stay on and the footer is hidden; after
     * page 3 of 3, both turn off and the footer appears.
     */
    private void updateLoadMoreState() {
        listView.setPullLoadEnable(dataHelper.hasMorePages());
        listView.setAutoLoadEnable(dataHelper.hasMorePages());
        showNoMoreDataFooter(!dataHelper.hasMorePages());
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View contentView) {
        listView = contentView.findViewById(R.id.lv_category);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        // The header is added before setAdapter.
        listView.addHeaderView(new HomeHeaderView(getContext()));

        // An existing adapter is reused, so items loaded before the view was destroyed are shown
        // again.
        if (adapter == null) {
            adapter = new GroupBuyCategoryAdapter();
        }
        listView.setAdapter(adapter);

        backToTopView = contentView.findViewById(R.id.backToTop);
        noMoreDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_list_no_more_data, null);
    }

    @Override
    protected void initData() {
        // Builds the view and its listeners; updateViewState runs later, in onActivityCreated.
        initViews(inflateContent(R.layout.fragment_category_detail));
        setupListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateViewState();
    }

    /**
     * Items already in the adapter (the view was rebuilt) are shown without a request; an earlier
     * failed first load shows the error screen; otherwise the list is hidden and page 1 is
     * requested.
     */
    private void updateViewState() {
        if (adapter.getCount() > 0) {
            hideNetErrorView();
            showList();
            updateLoadMoreState();
        } else if(loadFailed) {
            showNetErrorView();
        } else {
            listView.setVisibility(View.GONE);
            hideNetErrorView();
            showLoading3();
            dataHelper.loadFirstPage();
        }
    }

    @Override
    protected void onRetry() {
        // Retry after a failed first load: clears loadFailed and requests page 1 behind the
        // loading indicator.
        listView.setVisibility(View.GONE);
        hideNetErrorView();
        loadFailed = false;
        showLoading3();
        dataHelper.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Ignored while a page is loading. A running refresh is cancelled, and the next page is
        // requested only if hasMorePages, which is false before the first response (0 < 0).
        if (loadingMore) return;

        cancelPendingRefresh();
        if (dataHelper.hasMorePages()) {
            loadingMore = true;
            dataHelper.loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while refreshing. A running load-more is cancelled so that its page cannot
        // append after page 1 replaces the list.
        if (refreshing) return;

        cancelPendingLoadMore();
        refreshing = true;
        dataHelper.loadFirstPage();
    }

    private void setupListeners() {
        listView.setXListViewListener(this);

        backToTopView.setOnClickListener((view) -> {
            BackToTopUtils.getInstance().scrollToTop(listView);
        });

        listView.setOnScrollListener(new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(int totalOffset) {
                // Example: a screen height of 1920 px gives 3840, so an offset of 4000 shows the
                // button, 3000 hides it, and exactly 3840 leaves it unchanged.
                int threshold = BYScreenHelper.getScreenHeight(BYApplication.getAppContext()) * 2;
                if(totalOffset > threshold && backToTopView.getVisibility() != View.VISIBLE){
                    backToTopView.setVisibility(View.VISIBLE);
                }else if(totalOffset < threshold && backToTopView.getVisibility() == View.VISIBLE){
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint reaches super only while the fragment has a FragmentManager; otherwise it is
        // dropped.
        if(getFragmentManager() != null){
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this fragment's requests and clears both flags so that a rebuilt view does not
        // start with a load marked as running.
        Net.cancelRequests(categoryId);
        loadingMore = false;
        refreshing = false;
    }

    /**
     * The items live in the adapter rather than in the view, so they survive view recreation for
     * as long as the fragment lives.
     */
    private class GroupBuyCategoryAdapter extends BaseAdapter {

        private List<GroupBuyProductBean> items = new ArrayList<>();
        private int itemWidth;
        private int itemHeight;

        private GroupBuyCategoryAdapter() {
            // Item height is itemWidth × baseHeight / base, with both values from the same dp2px
            // call. If those calls return 2250 and 1050, a 1080-wide item is 1080 × 1050 / 2250 =
            // 504 px high.
            int screenWidth = BYSystemHelper.getScreenWidth(GroupBuyCategoryFragment.this.getActivity());
            itemWidth = screenWidth;

            int base = BYSystemHelper.dp2px(GroupBuyCategoryFragment.this.getActivity(), 750.0F);
            int baseHeight = BYSystemHelper.dp2px(GroupBuyCategoryFragment.this.getActivity(), 350.0F);
            int itemHeight = (int)(itemWidth * baseHeight / base);
            this.itemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            ViewHolder holder = null;
            // The image size is set only when a row is inflated; recycled rows keep it.
            if (itemView == null) {
                itemView = View.inflate(parent.getContext(), R.layout.item_group_buy_category_product, null);
                holder = new ViewHolder(itemView);
                holder.image.getLayoutParams().width = itemWidth;
                holder.image.getLayoutParams().height = itemHeight;
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            GroupBuyProductBean product = items.get(position);
            ImageLoaderUtil.displayStretched(product.imageUrl, holder.image);

            holder.groupNumberText.setText(product.groupNumber + "人团");
            holder.titleText.setText(product.title);
            holder.priceText.setText("¥ " + product.getPriceStr());

            // The divider is hidden only on the last item.
            holder.divider.setVisibility(position < items.size() - 1 ? View.VISIBLE : View.GONE);
            // The bound product is stored so that a click opens the current row's product even
            // after the row has been recycled.
            holder.product = product;
            return itemView;
        }

        private void addItems(List<GroupBuyProductBean> items) {
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }

        private void clearItems() {
            this.items.clear();
        }
    }

    /**
     * The image, title and go view share one click handler; a product without a routerUrl opens
     * nothing.
     */
    @NBSInstrumented
    private class ViewHolder implements View.OnClickListener {
        private ImageView image;
        private TextView groupNumberText;
        private TextView titleText;
        private TextView priceText;
        private View goView;
        private View divider;
        private GroupBuyProductBean product;

        private ViewHolder(View itemView) {
            this.image = (ImageView) itemView.findViewById(R.id.iv);
            this.groupNumberText = itemView.findViewById(R.id.tvGroupNumber);
            this.titleText = itemView.findViewById(R.id.tvTitle);
            this.priceText = itemView.findViewById(R.id.tvPrice);
            this.goView = itemView.findViewById(R.id.vGo);
            this.divider = itemView.findViewById(R.id.divider);
            image.setOnClickListener(this);
            titleText.setOnClickListener(this);
            goView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (product != null && !TextUtils.isEmpty(product.routerUrl)) {
                Utils.getRouterUtils().openUrl(getActivity(), product.routerUrl);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private class GroupBuyProductDataHelper {

        /**
         * Both counters start at 0, so hasMorePages is false until a response arrives.
         */
        private int pageIndex = 0;
        private int pageCount = 0;

        private void loadFirstPage() {
            requestPage(1);
        }

        private boolean hasMorePages() {
            return pageIndex < pageCount;
        }

        private void loadNextPage() {
            requestPage(pageIndex + 1);
        }

        /**
         * categoryId is not among the posted parameters; it only tags the request.
         */
        private void requestPage(final int pageIndex) {
            BaseParams params = new MelrovelTextParams();
            params.put("pageIndex", "" + pageIndex);
            params.put("pageSize", "20");
            Net.postWithTag(API.GROUP_BUY_PRODUCT_LIST, params, new GsonCallback<GroupBuyCategoryBean>(GroupBuyCategoryBean.class) {
                @Override
                public void onSuccess(GroupBuyCategoryBean response) throws Exception {
                    finishLoading();
                    loaded = true;
                    hideNetErrorView();
                    loadFailed = false;
                    if (response != null) {
                        // Qualified because the parameter pageIndex shadows this field.
                        GroupBuyProductDataHelper.this.pageIndex = response.pageIndex;
                        GroupBuyProductDataHelper.this.pageCount = response.pageCount;
                        // Tests the requested page, not the one in the response, to choose between
                        // replacing and appending.
                        if (pageIndex == 1) {
                            setProducts(response.productList);
                        } else {
                            appendProducts(response.productList);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    finishLoading();
                    GroupBuyCategoryFragment.this.showMessage(error.getMessage());
                    // Only a failure before any success replaces the list with the error screen.
                    if (!loaded) {
                        showNetErrorView();
                        loadFailed = true;
                    }
                }
            }, categoryId);
        }
    }
}
