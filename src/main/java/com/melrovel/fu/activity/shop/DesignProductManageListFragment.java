/*
 * Paged list of the user's design products filtered by one sale status, which is passed in through
 * newInstance. PageDataHelper posts page requests of 20 items tagged with getTag() plus the
 * status. Page 1 replaces the adapter contents and later pages are appended, and the server's page
 * numbers decide whether load-more stays enabled. The refreshing and loadingMore flags keep a
 * refresh and a load-more from overlapping: each cancels the other through the shared request tag.
 * LvAdapter renders the rows, and each row's ViewHolder opens the product's router URL for result
 * 1001.
 */
package com.melrovel.fu.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.melrovel.fu.domain.shop.DesignProductsManageListBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * List page for one sale status; it implements the refresh and load-more callbacks of XListView.
 */
@Deprecated
public final class DesignProductManageListFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Owns the paging position shared by first-page loads, refresh and load-more.
     */
    private PageDataHelper pageHelper = new PageDataHelper();

    private XListView listView;
    private LvAdapter adapter;
    /**
     * Set while a page-1 refresh request is in flight.
     */
    private boolean refreshing;
    /**
     * Set while a next-page request is in flight.
     */
    private boolean loadingMore;
    /**
     * True after a load failed before anything had loaded, so showInitialState shows the error
     * view again instead of starting a new load.
     */
    private boolean loadError;
    /**
     * Set on the first success; after that, failures no longer show the full-page error view.
     */
    private boolean loadedOnce;

    private String saleStatus;//"1"在售商品；"0"停售商品

    /**
     * Placeholder view shown when the first page returns no products.
     */
    private View emptyView;

    /**
     * 分页数据加载辅助类
     */
    private class PageDataHelper {
        /**
         * Both start at 0, so hasMore is false until a response arrives. They are then overwritten
         * with the server's values.
         */
        private int pageIndex = 0;
        private int pageCount = 0;

        private void loadFirstPage() {
            loadPage(1);
        }

        private void loadNextPage() {
            loadPage(pageIndex + 1);
        }

        /**
         * Sends the page number as a string, a fixed page size of 20 and the sale status. The tag
         * includes saleStatus so that requests from fragments with different statuses can be
         * cancelled separately.
         */
        private void loadPage(final int page) {
            BaseParams params = new MelrovelTextParams();
            params.put("pageIndex",""+page);
            params.put("pageSize","20");
            params.put("saleStatus",saleStatus);

            Net.postWithTag(API.DESIGN_PRODUCT_MANAGE_LIST, params, new GsonCallback<DesignProductsManageListBean>(DesignProductsManageListBean.class) {
                @Override
                public void onSuccess(DesignProductsManageListBean tag) throws Exception {
                    finishRefresh();
                    loadedOnce = true;
                    hideNetErrorView();
                    loadError = false;
                    if (tag != null) {
                        // The page number comes from the server, so loadNextPage asks for the page
                        // after the one actually returned.
                        pageIndex = tag.pageIndex;
                        pageCount = tag.pageCount;
                        // Page 1 replaces the list, whether it came from the first load, a refresh
                        // or a retry; any other page is appended.
                        if (page == 1) {
                            showProducts(tag.productList);
                        } else {
                            appendProducts(tag.productList);
                        }
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    finishRefresh();
                    showMessage(error.getMessage());
                    // After one success, a failure only shows the message and the list stays
                    // visible.
                    if (!loadedOnce) {
                        showNetErrorView();
                        loadError = true;
                    }
                }
            }, getTag() + saleStatus);
        }
        /**
         * For example, pageIndex 2 with pageCount 3 gives true, and 3 with 3 gives false.
         */
        private boolean hasMore() {
            return pageIndex < pageCount;
        }
    }

    /**
     * Stores the status under "arg_sale_status", which onActivityCreated reads back.
     */
    public static DesignProductManageListFragment newInstance(String saleStatus) {
        Bundle args = new Bundle();
        args.putString("arg_sale_status", saleStatus);
        DesignProductManageListFragment fragment = new DesignProductManageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to "0", the stopped-products list, when no status was passed.
        saleStatus = getArguments().getString("arg_sale_status", "0");
        showInitialState();
    }

    /**
     * When the fragment is created again with its data kept, it reuses the rows or the error
     * state. It only starts a first-page load when there is neither.
     */
    private void showInitialState() {
        if (adapter != null && adapter.getCount() > 0) {
            hideNetErrorView();
            showList();
        } else if (loadError) {
            showNetErrorView();
        } else {
            listView.setVisibility(View.GONE);
            hideNetErrorView();
            showLoading3();
            pageHelper.loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending page requests for this status when the view is destroyed.
        Net.cancelRequests(getTag() + saleStatus);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored while a refresh is running. Any running load-more is cancelled first because it
     * would append onto the list the refresh replaces.
     */
    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        cancelLoadMore();
        refreshing = true;
        pageHelper.loadFirstPage();
    }

    /**
     * Ignored while a load-more is running; a running refresh is cancelled before the next page is
     * requested. If there are no more pages, nothing is requested.
     */
    @Override
    public void onLoadMore() {
        if (loadingMore) {
            return;
        }
        cancelRefresh();
        if (pageHelper.hasMore()) {
            loadingMore = true;
            pageHelper.loadNextPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Skips the superclass call while the fragment is not attached to a fragment manager.
        if (getFragmentManager() == null) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs on both success and failure of any page request. It clears both flags and stops both
     * indicators, whichever request ended.
     */
    private void finishRefresh() {
        hideLoading();
        refreshing = false;
        loadingMore = false;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Cancelling by the shared tag stops any request for this status, not only the refresh.
     */
    private void cancelRefresh() {
        if (refreshing) {
            Net.cancelRequests(getTag() + saleStatus);
            listView.stopRefresh();
            refreshing = false;
        }
    }

    private void cancelLoadMore() {
        if (loadingMore) {
            Net.cancelRequests(getTag() + saleStatus);
            listView.stopLoadMore();
            loadingMore = false;
        }
    }

    /**
     * Retry from the error view hides the list, clears loadError and reloads page 1.
     */
    @Override
    protected void onRetry() {
        listView.setVisibility(View.GONE);
        hideNetErrorView();
        loadError = false;
        showLoading3();
        pageHelper.loadFirstPage();
    }

    /**
     * An empty or null page 1 clears the rows and shows the empty view in place of the list.
     */
    private void showProducts(List<DesignProductsManageListBean.Product> productList) {
        refreshing = false;
        if (productList != null && productList.size() != 0) {
            adapter.clearProducts();
            adapter.addProducts(productList);
            showList();
        } else {
            adapter.clearProducts();
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        updatePullState();
    }

    /**
     * Load-more and auto-load are enabled only while the server reports pages beyond the current
     * one.
     */
    private void updatePullState() {
        listView.setPullLoadEnable(pageHelper.hasMore());
        listView.setAutoLoadEnable(pageHelper.hasMore());
    }

    /**
     * An empty or null page leaves the rows unchanged, but the pull state is still recomputed from
     * the new page numbers.
     */
    private void appendProducts(List<DesignProductsManageListBean.Product> product) {
        loadingMore = false;
        if (product != null && product.size() > 0) {
            adapter.addProducts(product);
            adapter.notifyDataSetChanged();
        }
        updatePullState();
    }

    private class LvAdapter extends BaseAdapter {
        private List<DesignProductsManageListBean.Product> products = new ArrayList<DesignProductsManageListBean.Product>();

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get (position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate (parent.getContext (), R.layout.item_design_product, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag ();
            // position is always below size here, so the modulo leaves it unchanged.
            DesignProductsManageListBean.Product product = products.get(position % products.size());
            holder.product = product;
            ImageLoaderUtil.displayStretched(product.imageUrl, holder.productImage);
            holder.titleText.setText(product.title);
            holder.priceText.setText(product.price);
            holder.salesText.setText(product.sales);
            // Hides the divider on the last row only.
            holder.divider.setVisibility(position == products.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            return convertView;
        }

        private void addProducts(List<DesignProductsManageListBean.Product> productList) {
            if (productList != null && productList.size() > 0) {
                products.addAll(productList);
            }
        }

        private void clearProducts() {
            products.clear();
        }
    }

    /**
     * Holds one row's views and the product it currently shows; a reused row gets its product
     * replaced in getView, so a click always opens the current row.
     */
    @NBSInstrumented
    private class ViewHolder implements View.OnClickListener {
        private ImageView productImage;
        private TextView titleText;
        private TextView priceText;
        private TextView salesText;
        private View divider;

        private DesignProductsManageListBean.Product product;

        public ViewHolder(View convertView) {
            productImage = (ImageView) convertView.findViewById(R.id.iv);
            titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            priceText = (TextView) convertView.findViewById(R.id.tvPrice);
            salesText = (TextView) convertView.findViewById(R.id.tvSales);
            divider = convertView.findViewById(R.id.divider);
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (product != null && !TextUtils.isEmpty(product.routerUrl)) {
                // Opens the product page for request code 1001, and the result goes to the hosting
                // activity.
                Utils.getRouterUtils().openUrlForResult(getActivity(), product.routerUrl, 1001);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private void bindViews(View contentView) {
        emptyView= contentView.findViewById(R.id.tvNop);
        // Pull-to-refresh starts off, and load-more stays off until updatePullState sees more
        // pages; auto-load is on.
        listView = (XListView) contentView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        adapter = new LvAdapter();
        listView.setAdapter(adapter);
    }

    private void bindListener() {
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        View contentView = inflateContent(R.layout.fragment_design_product_manage_list);
        bindViews(contentView);
        bindListener();

        // Adds 320dp of bottom padding to the loading bar, keeping its top, left and right
        // padding.
        loadingBar.setPadding(loadingBar.getPaddingLeft(), loadingBar.getPaddingTop(), loadingBar.getPaddingRight(), BYSystemHelper.dp2px(getContext(), 320.0f));
    }
}
