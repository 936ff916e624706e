/*
 * Shows a designer channel page made of a header, a category and sort tab bar, and a paged product
 * list, all fed by two kinds of request. requestChannelData fetches the channel, and
 * handleChannelData resets the page from it using the header info, category list and search URL.
 * loadProducts then fetches 20-item pages for the current categoryId and tabPosition, and
 * handleProductPage and fillCategoryData rebuild adapterData as the category list followed by
 * product rows. Pull-to-refresh, load-more, tab clicks and category clicks each cancel in-flight
 * requests before starting their own, and the refreshing and loadingMore flags gate them. While
 * the list scrolls, the single tab view is moved between its slot inside the list and a fixed
 * overlay so that it stays pinned at the top.
 */
package com.melrovel.fu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.design.module.ChannelBean;
import com.melrovel.design.view.channel.ChannelCategoryWindow;
import com.melrovel.design.view.channel.ChannelHeaderView;
import com.melrovel.design.view.channel.ChannelTabView;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.DesignerProductAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.DoubleProduct;
import com.melrovel.fu.model.mine.ChannelProductBean;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DesignChannelFragment extends Fragment implements XListView.IXListViewListener, ChannelTabView.OnTabClickListener {
    /**
     * Implemented by the host activity to receive the designer search URL each time channel data
     * arrives; an activity that does not implement it is skipped.
     */
    public interface SetDesignChannelCallback {
        void onDesignSearchRouterUrl(String designSearchRouterUrl);
    }

    private XListView productList;
    private ChannelHeaderView headerView;
    private ChannelCategoryWindow categoryWindow;
    private ChannelTabView tabView;
    /**
     * Row handed to the adapter: an outer frame whose only child is a 42dp frame that holds
     * tabView whenever the tab is not pinned.
     */
    private FrameLayout tabContainer;

    private BYLoadingProgressBar loadingBar;
    private NetErrorView errorView;
    private View contentLayout;
    /**
     * Fixed overlay that holds tabView while it is pinned; it is empty and GONE otherwise.
     */
    private FrameLayout categoryContainer;

    private ChannelBean channelBean;
    private ArrayList<DoubleProduct> products;
    /**
     * Items passed to the adapter: index 0 is the whole category list, followed by one entry per
     * product pair.
     */
    private ArrayList<Object> adapterData;
    private DesignerProductAdapter adapter;

    /**
     * Height of the content area, recorded after the first layout pass; it stays 0 until then.
     */
    private int contentHeight;
    /**
     * Sort or type tab index passed to every product request.
     */
    private int tabPosition;
    /**
     * Page number reported by the last product response; load-more asks for this value plus one.
     */
    private int pageIndex;
    private int categoryIndex;
    /**
     * Also the tag of product requests, so Net.cancelRequests(categoryId) drops them.
     */
    private String categoryId;
    /**
     * Same tag that getDesignChannel is given, so cancelling it drops the channel request.
     */
    private String requestTag;
    private boolean refreshing;
    private boolean loadingMore;

    public static DesignChannelFragment newInstance() {
        DesignChannelFragment fragment = new DesignChannelFragment();
        return fragment;
    }

    private void bindViews(View view) {
        productList = view.findViewById(R.id.productList);
        categoryContainer = view.findViewById(R.id.categoryContainer);
        errorView = view.findViewById(R.id.netErrorView);
        loadingBar = view.findViewById(R.id.loadingBar);
        contentLayout = view.findViewById(R.id.layoutContent);

        headerView = new ChannelHeaderView(getContext());
        tabView = new ChannelTabView(getContext());
        // tabContainer must exist before refreshProductAdapter first builds the adapter with it.
        tabContainer = createCategoryContainer();

        setupListView();
    }

    private void setupListView() {
        productList.setPullRefreshEnable(true);
        // Load-more stays off until handleProductPage learns that a later page exists.
        productList.setPullLoadEnable(false);
        productList.setAutoLoadEnable(true);
        // The header is added before any adapter is set, which older ListView versions require.
        productList.addHeaderView(headerView);
    }

    private void setupListeners() {
        productList.setXListViewListener(this);
        tabView.setOnTabClickListener(this);
        // Retry re-requests the channel; this view only appears while no channel has been loaded.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showLoading();
                requestChannelData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        productList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The tab has a slot in the list only once the adapter exists, so pinning is
                // skipped until then.
                if (adapter == null){
                    return;
                }
                // From position 2 on, the tab moves to the overlay. This runs on every scroll
                // event, but pinTabView and restoreTabView only act when the tab is in the other
                // place.
                if (firstVisibleItem > 1){
                    pinTabView();
                }else {
                    restoreTabView();
                }
            }
        });
    }

    // 拉取渠道页数据接口
    private void requestChannelData() {
        // With no network no request is sent. In both failure paths the error screen appears only
        // if no channel was loaded yet; otherwise a toast shows and the indicators stop.
        if (BYNetworkHelper.isNetworkAvailable(getContext())) {
            hideNetErrorView();
            NetApi.getDesignChannel(new GsonCallback<ChannelBean>(ChannelBean.class) {
                @Override
                public void onSuccess(ChannelBean bean) throws Exception {
                    // A null channel only stops the indicators and leaves the current page as it
                    // is.
                    if (bean == null) {
                        finishLoading();
                        return;
                    }
                    handleChannelData(bean);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Once a channel is shown, a failed refresh keeps it on screen.
                    if (channelBean == null){
                        showNetErrorView();
                    }
                    refreshing = false;
                    finishLoading();
                    showMessage(error.getMessage());
                }
            }, DesignChannelFragment.class.getSimpleName());
        } else {
            if (channelBean == null){
                showNetErrorView();
            }
            refreshing = false;
            finishLoading();
            showShortToast(R.string.net_error_check_msg);
        }
    }

    /**
     * Replaces the stored channel, clears the product rows and resets selection to the first
     * category. This method requests no products itself; product pages are requested from
     * onTypeSelected, onCategorySelected and onLoadMore.
     */
    private void handleChannelData(ChannelBean channelBean) {
        this.channelBean = channelBean;
        //刷新header
        headerView.setData(channelBean.getDesignInfo());

        if (products == null) {
            products = new ArrayList<>();
        }
        products.clear();
        // Stays disabled until a product page reports more pages.
        productList.setPullLoadEnable(false);

        // 传递设计师搜索入口
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SetDesignChannelCallback){
            ((SetDesignChannelCallback)activity).onDesignSearchRouterUrl(channelBean.designSearchRouterUrl);
        }

        List<ChannelBean.CategoryListBean> categoryList = channelBean.getCategoryList();
        // With no categories, the list is emptied, the header shows an empty view sized to
        // contentHeight, and no product request is made.
        if (categoryList == null || categoryList.size() == 0) {
            finishLoading();
            resetHeaderAndList();
            return;
        }

        categoryIndex = 0;
        // getCategoryIdAt indexes the list, so index 0 is valid only because the list is non-empty
        // here.
        categoryId = getCategoryIdAt(categoryIndex);
        updateCategoryWindow(categoryList, categoryIndex);
        // Resets the tab view's sort selection for the new channel.
        tabView.selectSaleType();
    }

    /**
     * Requests one page of 20 products, tagged with categoryId so that the category, tab and
     * refresh handlers can cancel it. Both outcomes stop every indicator and clear loadingMore and
     * refreshing.
     */
    private void loadProducts(final int tabPosition, String categoryId, int pageIndex) {
        NetApi.loadCategoryProducts(categoryId, tabPosition, pageIndex, 20, new GsonCallback<ChannelProductBean>(ChannelProductBean.class) {
            @Override
            public void onSuccess(ChannelProductBean bean) throws Exception {
                handleProductPage(bean);
                // 填充列表
                fillCategoryData();
                finishLoading();
                loadingMore = false;
                refreshing = false;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showMessage(error.getMessage());
                // On failure, the list is still rebuilt when refreshing (handleChannelData already
                // cleared the products) or when no adapter was ever set, so the category row and
                // tab appear even without products.
                refreshIfNeeded();
                finishLoading();
                loadingMore = false;
                refreshing = false;
            }
        }, categoryId);
    }

    private void refreshIfNeeded() {
        if (refreshing || productList.getAdapter() == null) {
            fillCategoryData();
        }
    }

    /**
     * Example: a response for page 1 of 3 replaces the products and enables load-more; page 3 of 3
     * appends and disables it; a pageCount of 0 also disables it. A null bean changes nothing, and
     * pageIndex keeps its old value.
     */
    private void handleProductPage(ChannelProductBean bean) {
        if (bean == null) return;

        pageIndex = bean.getPageIndex();
        if (pageIndex == 1) {
            products.clear();
        }
        products.addAll(bean.getDoubleProduct());

        int pageCount = bean.getPageCount();

        if (pageCount == 0 || pageIndex >= pageCount) {
            productList.setPullLoadEnable(false);
        }

        if (pageIndex < pageCount) {
            productList.setPullLoadEnable(true);
        }
    }

    /**
     * Used when the channel has no categories: the header fills the visible height with an empty
     * view and the list loses every row, including the category row.
     */
    private void resetHeaderAndList() {
        if (adapterData == null) {
            adapterData = new ArrayList<>();
        }

        // contentHeight is still 0 if this runs before the first layout pass.
        headerView.showEmptyView(contentHeight);
        adapterData.clear();
        refreshProductAdapter();
    }

    /**
     * Needs channelBean to be set, since row 0 is its category list; product rows follow in the
     * order their pages arrived.
     */
    private void fillCategoryData() {
        if (adapterData == null) {
            adapterData = new ArrayList<>();
        }

        headerView.hideEmptyView();
        adapterData.clear();
        adapterData.add(channelBean.getCategoryList());
        adapterData.addAll(products);
        refreshProductAdapter();
    }

    private void refreshProductAdapter() {
        if (adapter == null || productList.getAdapter() == null) {
            // Built with tabContainer, the tab's slot in the list, when the list has no adapter (first
            // bind or a rebuilt view); later calls only swap items.
            adapter = new DesignerProductAdapter(adapterData, getContext(), tabContainer, new DesignerProductAdapter.ItemClickListener() {
                @Override
                public void onPlaceholderClick() {
                    // onPlaceholderClick moves the tab view back from the overlay into its list
                    // slot.
                    restoreTabView();
                }
            });
            productList.setAdapter(adapter);
        }else {
            adapter.setItems(adapterData);
            adapter.notifyDataSetChanged();
        }

        // A list already scrolled past position 1 is set to position 2, the first position at
        // which the scroll listener pins the tab, so new data does not leave it at an old offset.
        int firstVisiblePos = productList.getFirstVisiblePosition();
        // HeaderView吸顶问题: 如果位置大于HeaderView，且正在加载更多数据，不控制位置
        if (loadingMore == false && firstVisiblePos > 1){
            productList.setSelection(2);
        }
    }

    public void showShortToast(int id) {
        showResourceToast(id, 0);
    }

    /**
     * Null or empty messages are dropped, so a failure without text shows no toast.
     */
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg, 0);
        }
    }

    public void showLoading() {
        loadingBar.setVisible(true);
    }

    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    /**
     * Ends both the pull-to-refresh and the load-more animation, whichever one was running.
     */
    public void finishLoading() {
        hideLoading();
        productList.stopRefresh();
        productList.stopLoadMore();
    }

    /**
     * Also hides the loading bar, since the error view takes its place.
     */
    public void showNetErrorView() {
        loadingBar.setVisible(false);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideNetErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Any failure here, such as a missing resource id or no attached activity, is printed and
     * rethrown as IllegalArgumentException.
     */
    private void showResourceToast(int id, int len) {
        try {
            showToast(getActivity().getResources().getText(id).toString(), len);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("resource not find! in method showToast(int resId, int timeLength)");
        }
    }

    private void showToast(String msg, int len) {
        BYMyToast.makeToast(getActivity(), msg, len).show();
    }

    /**
     * Returns null when the channel has no categories; otherwise position must be inside the list.
     */
    private String getCategoryIdAt(int position) {
        List<ChannelBean.CategoryListBean> categoryList = channelBean.getCategoryList();
        return categoryList != null && categoryList.size() != 0 ?
                categoryList.get(position).getCategoryId()
                : null;
    }

    /**
     * Does nothing until the window is first opened; onCategoryClick fills it at that point.
     */
    private void updateCategoryWindow(List<ChannelBean.CategoryListBean> categoryList, int categoryIndex) {
        if (categoryWindow != null) {
            categoryWindow.setCategories(categoryList, categoryIndex);
        }
    }

    /**
     * pinTabView and restoreTabView reach the 42dp slot as child 0 of the returned frame, so it
     * must remain the only child.
     */
    private FrameLayout createCategoryContainer() {
        FrameLayout parentView = new FrameLayout(getContext());
        FrameLayout parentFrameLayout = new FrameLayout(getContext());
        parentFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(getContext(), 42.0F)));
        parentView.addView(parentFrameLayout);
        return parentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS tracing calls surround the super call here, as they do in onCreateView, onStart,
        // onResume and onPause.
        NBSTraceEngine.startTracingInFragment(DesignChannelFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(DesignChannelFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DesignChannelFragment.class.getName(), "com.melrovel.fu.fragment.DesignChannelFragment", container);
        View view = inflater.inflate(R.layout.fragment_design, null);
        bindViews(view);
        setupListeners();

        // 获取内容高度，用于空白
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is recorded on the first layout and the listener then removes itself;
                // below API 16 that removal method does not exist, so contentHeight is updated on
                // every layout.
                contentHeight = contentLayout.getHeight();
                if (Build.VERSION.SDK_INT >= 16) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(DesignChannelFragment.class.getName(), "com.melrovel.fu.fragment.DesignChannelFragment");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the first channel request so that onLoadMore can cancel it.
        requestTag = DesignChannelFragment.class.getSimpleName();
        // The first load shows the full loading bar; later refreshes use the list's own indicator.
        showLoading();
        requestChannelData();
    }

    /**
     * Acts only when the list slot is empty, so repeated calls do nothing; the overlay is cleared
     * first because a view can have only one parent.
     */
    private void restoreTabView() {
        ViewGroup parent = (ViewGroup) tabContainer.getChildAt(0);
        if (parent.getChildCount() == 0) {
            categoryContainer.removeAllViews();
            categoryContainer.setVisibility(View.GONE);
            parent.addView(tabView);
        }
    }

    /**
     * The reverse of restoreTabView, guarded by the overlay being empty; the list slot is emptied
     * before adding, since tabView cannot have two parents.
     */
    private void pinTabView() {
        if (categoryContainer.getChildCount() == 0) {
            ViewGroup parent = (ViewGroup) tabContainer.getChildAt(0);
            parent.removeAllViews();
            categoryContainer.addView(tabView);
            categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels product requests and any load-more, then re-fetches the channel, which resets the
     * categories and products.
     */
    @Override
    public void onRefresh() {
        Net.cancelRequests(categoryId);
        productList.stopLoadMore();
        loadingMore = false;

        refreshing = true;
        requestChannelData();
    }

    /**
     * Ignored while a page is already loading. Otherwise it cancels the channel request and asks
     * for pageIndex + 1, for example page 3 after page 2 has loaded.
     */
    @Override
    public void onLoadMore() {
        if (loadingMore) return;

        Net.cancelRequests(requestTag);
        productList.stopRefresh();
        refreshing = false;

        loadingMore = true;
        int currPage = pageIndex + 1;
        loadProducts(tabPosition, categoryId, currPage);
    }

    /**
     * Requires channelBean to be loaded. The window is built once and reused; later channel loads
     * update it through updateCategoryWindow.
     */
    @Override
    public void onCategoryClick() {
        if (categoryWindow == null) {
            categoryWindow = new ChannelCategoryWindow(getContext(), new ChannelCategoryWindow.OnCategoryListener() {
                @Override
                public void onCategorySelected(int index) {
                    showLoading();
                    // Cancels requests under the old categoryId before it is replaced below; after
                    // that, the switch reloads page 1 with the current tab.
                    Net.cancelRequests(categoryId);
                    productList.stopLoadMore();
                    loadingMore = false;
                    categoryIndex = index;
                    tabView.setCategoryChecked(false);
                    categoryId = getCategoryIdAt(categoryIndex);
                    pageIndex = 1;
                    loadProducts(tabPosition, categoryId, pageIndex);
                }
            });

            categoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Unchecks the category tab when the window closes by dismissal, matching what
                    // selection does.
                    tabView.setCategoryChecked(false);
                }
            });
            categoryWindow.setCategories(channelBean.getCategoryList(), 0);
        }
        categoryWindow.showAsDropDown(tabView);
    }

    @Override
    public void onTypeSelected(int position) {
        Net.cancelRequests(categoryId);
        productList.stopLoadMore();
        loadingMore = false;
        tabPosition = position;
        pageIndex = 1;

        if (refreshing == false){
            showLoading();
        }
        loadProducts(tabPosition, categoryId, pageIndex);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DesignChannelFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DesignChannelFragment.class.getName(), "com.melrovel.fu.fragment.DesignChannelFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DesignChannelFragment.class.getName(), "com.melrovel.fu.fragment.DesignChannelFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DesignChannelFragment.class.getName(), "com.melrovel.fu.fragment.DesignChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DesignChannelFragment.class.getName(), "com.melrovel.fu.fragment.DesignChannelFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DesignChannelFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
