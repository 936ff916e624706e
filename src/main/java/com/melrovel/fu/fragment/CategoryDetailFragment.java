/*
 * Shows a paged, sortable and filterable product list for one category, built from responses to
 * API.CATEGORY_PRODUCTS. Every load goes through requestProducts, whose success path runs
 * handleProductData, then setSortValues, showProducts and updatePullLoad; failures show a message,
 * or the error view when nothing is listed yet. Sort clicks, filter dismissal, pull-to-refresh,
 * load-more, retry and category changes all share the fields pageIndex, sortType, sortValue,
 * facetValue, isLoading and products. Two sort bars stay in sync: sortView is a row inside the
 * list, and shadowSortView is a pinned copy from the layout that appears once that row scrolls off
 * the top.
 */
package com.melrovel.fu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.adapter.HomeCategoryProductAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.CategoryProductBean;
import com.melrovel.fu.fragment.home.HomeTopIntervalSpace;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.model.filter.FilterInfoModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsForAdvertisementModel;
import com.melrovel.fu.ui.HomeCategoryInfoView;
import com.melrovel.fu.ui.customview.CategoryMergeSortItemView;
import com.melrovel.fu.ui.customview.filter.FilterFacetView;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.utils.BackToTopUtils;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * XListView calls back onRefresh for pull-to-refresh and onLoadMore for auto or pull loading; both
 * go through requestProducts.
 */
public final class CategoryDetailFragment extends BaseFragment implements XListView.IXListViewListener {

    private View contentContainer;


    private XListView listView;
    /**
     * Rows handed to the adapter, in order: an optional HomeCategoryInfoView, sortView, then
     * either the products or one empty-state view. The adapter keeps this same list instance, so
     * showProducts clears and refills it rather than replacing it.
     */
    private List<Object> listItems;
    /**
     * Product rows gathered across pages: replaced by a page-1 response and appended to by later
     * pages.
     */
    private List<Object> products;
    private HomeCategoryProductAdapter productAdapter;

    private View backToTopView;
    private CategoryMergeSortItemView shadowSortView;
    private CategoryMergeSortItemView sortView;
    private FilterFacetView filterView;

    private HomeCategoryInfoView categoryInfoView;

    private View noMoreDataView;

    /**
     * Blocks overlapping load-more requests; it is cleared on every response and whenever a new
     * page-1 request supersedes a pending one.
     */
    private boolean isLoading;
    private String categoryId;
    private String categoryIndex;
    private IPageContainer pageContainer;

    private CategoryProductBean.CategoryItemBean currentCategoryInfo;


    /**
     * These three hold the values echoed back by the last response (facetValue is set by the
     * filter instead), and load-more and filter changes reuse them.
     */
    private String sortType = "";//排序类型
    private String sortValue = "";//正向/逆向排序
    private String facetValue = "";// 筛选

    /**
     * Page number of the last response; onLoadMore asks for pageIndex + 1.
     */
    private int pageIndex = 1;  //页数

    /**
     * Copies the two ids from the bundle into fields, so the bundle must be non-null; a missing
     * key leaves its field null.
     */
    public static CategoryDetailFragment newInstance(Bundle arguments) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        fragment.categoryId = arguments.getString("current_category_id");
        fragment.categoryIndex = arguments.getString("current_category_index");
        return fragment;
    }

    @Override
    protected void initData() {
        View rootView = inflateContent(R.layout.fragment_home_category_detail);
        // The views must exist before initListView attaches listeners to them.
        initViews(rootView);
        initListView();
    }

    private void initViews(View rootView) {
        contentContainer = rootView.findViewById(R.id.contentContainer);

        listView = (XListView) rootView.findViewById(R.id.lv_category);
        backToTopView = rootView.findViewById(R.id.backToTop);
        shadowSortView = (CategoryMergeSortItemView) rootView.findViewById(R.id.sortShadow);
        // Built in code rather than found in the layout because it is added to listItems as an
        // adapter row.
        sortView = new CategoryMergeSortItemView(getContext());
        shadowSortView.setContentBackgroundColor(R.color.f8f8f8);
        sortView.setContentBackgroundColor(R.color.f8f8f8);
        shadowSortView.setContentPadding(14.0F, 12.0F);
        // Inflated once so setNoMoreFooter can remove and re-add the same instance.
        noMoreDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_list_no_more_data, null);
        filterView = new FilterFacetView(getActivity());

        // This header counts in getHeaderViewsCount, which getSortViewPosition adds to the row
        // index.
        listView.addHeaderView(new HomeTopIntervalSpace(getContext()));
    }

    private void initListView() {
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; updatePullLoad turns it on after a page that returned
        // products.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(int scrollY) {
                // Example: a 1920 px screen gives a 3840 px threshold; the button shows beyond it
                // and hides below it, and exactly 3840 leaves it as it was.
                int threshold = 2 * BYScreenHelper.getScreenHeight(BYApplication.getAppContext());
                if (scrollY > threshold && backToTopView.getVisibility() != View.VISIBLE) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else if (scrollY < threshold && backToTopView.getVisibility() == View.VISIBLE) {
                    backToTopView.setVisibility(View.GONE);
                }
                updateShadowVisibility();
            }
        });
        initSortListeners();
        backToTopView.setOnClickListener(v -> BackToTopUtils.getInstance().scrollToTop(listView));
        // Closing the filter panel calls refreshFilter, which reloads only when the selected facet
        // changed.
        filterView.setDismissListener(this::refreshFilter);
        filterView.setButtonClickListener(new FilterFacetView.FilterButtonClickListener() {
            @Override
            public void onConfirm() {
                //搜索
                Utils.getBiUtils().getUbUtils().trackUb("click_homecategory_filter_search", null,
                        CategoryDetailFragment.this);
            }

            @Override
            public void onReset() {
                //重置
                Utils.getBiUtils().getUbUtils().trackUb("click_homecategory_filter_reset", null,
                        CategoryDetailFragment.this);
            }
        });
        filterView.setItemClickListener(index -> Utils.getBiUtils().getUbUtils().trackUb("click_homecategory_filter."+index, null, CategoryDetailFragment.this));
    }

    private void initSortListeners() {
        // One listener serves both bars. It drops the pending request and clears isLoading so a
        // later load-more is not blocked, then asks for page 1 with the clicked sort and the
        // current facet, scrolling to the sort bar; the lambda parameters shadow the sortType and
        // sortValue fields.
        CategoryMergeSortItemView.OnSortClickListener onSortClickListener = (sortType, sortValue) -> {
            if ("newProduct".equals(sortType)){
                sortView.setSortNewRedPointVisible(false);
                shadowSortView.setSortNewRedPointVisible(false);
            }
            reportSortClick(sortType);
            // Requests are posted with getTag(), so this cancels any load still in flight, and its
            // stale page cannot arrive after the new sort.
            Net.cancelRequests(getTag());
            isLoading = false;
            showLoading3();
            requestProducts(1, sortType, sortValue, facetValue, true, false);
        };
        CategoryMergeSortItemView.FilterClickListener filterClickListener = () -> {
            filterView.show();
            // 点击筛选 bi 上报
            Utils.getBiUtils().getUbUtils().trackUb("click_homecategory_sort_filter", null, CategoryDetailFragment.this);
        };
        sortView.setSortClickListener(onSortClickListener);
        sortView.setFilterClickListener(filterClickListener);
        shadowSortView.setSortClickListener(onSortClickListener);
        shadowSortView.setFilterClickListener(filterClickListener);
        // Hidden until updateShadowVisibility finds the in-list bar scrolled off the top.
        shadowSortView.setVisibility(View.GONE);
    }

    /**
     * Keeps existing content visible only when products are already loaded, then reloads page 1
     * sorted by "hot" with the filter reset.
     */
    public void refreshContent() {

        if (products != null && products.size() > 0) {
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.GONE);
        }

        showLoading3();
        hideNetErrorView();

        loadHotProducts();
    }

    private void loadHotProducts() {
        // needUpdateFilter is true here, so a page-1 response rebuilds the filter panel and the
        // newest-sort markers and clears facetValue.
        requestProducts(1, "hot", "", "", false, true);
    }

    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks do not reach views that no longer exist.
        Net.cancelRequests(getTag());
    }

    /**
     * Shows the products of another category in place of the current one (the second-level tabs
     * of BYCategoryFragment).
     */
    public void setCurrentCategoryId(String categoryId) {
        // The new id takes effect through onRefresh, which reloads the hot first page.
        this.categoryId = categoryId;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        Net.cancelRequests(getTag());

        isLoading = false;

        loadHotProducts();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the hint only while the fragment is attached to a FragmentManager.
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    protected void onRetry() {
        // Unlike refreshContent, retry always hides the content while it reloads.
        contentContainer.setVisibility(View.GONE);
        hideNetErrorView();
        showLoading3();

        loadHotProducts();
    }

    /**
     * 请求数据
     *
     * @param pageIndex  页码
     * @param sortType   排序类型
     * @param sortValue  正向/逆向排序
     */
    private void requestProducts(int pageIndex, String sortType, String sortValue, String facetValue,
            boolean isScrollToSort, boolean needUpdateFilter) {
        TextSignParams param = new TextSignParams();
        param.put("pageIndex", "" + pageIndex);
        // Each request asks for five products.
        param.put("pageSize", "5");
        param.put("categoryId", categoryId);
        param.put("categoryIndex", categoryIndex);
        param.put("sortType", sortType);
        param.put("sortValue", sortValue);
        param.put("facet", facetValue);
        String ctpStr = getBiCtp();
        // Sends an empty ctp header when getBiCtp returns nothing.
        param.getHeaders().put("ctp", !TextUtils.isEmpty(ctpStr) ? ctpStr : "");

        Net.postWithTag(API.CATEGORY_PRODUCTS, param, new GsonCallback2<CategoryProductBean>(CategoryProductBean.class) {
            @Override
            public void onSuccess(CategoryProductBean t) throws Exception {
                // Stops the refresh and load-more indicators and clears isLoading before handling
                // data, so an exception while building rows still leaves the list able to load
                // again.
                finishLoading();
                isLoading = false;

                hideLoading();

                handleProductData(t, isScrollToSort, needUpdateFilter);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                showMessage(e.getMessage());
                finishLoading();

                hideLoading();

                isLoading = false;
                // With products already listed, a failure leaves them in place and only shows the
                // message; the error view appears only on an empty list.
                if (products == null || products.size() == 0) {
                    showNetError(0, "");
                }
            }
        }, getTag());
    }

    public void showNetError(int errorType, String originErrorMsg) {
        // netErrorView comes from BaseFragment.
        netErrorView.setState(errorType, originErrorMsg);
        showNetErrorView();
    }

    private void handleProductData(CategoryProductBean object, boolean isScrollToSort, boolean needUpdateFilter) {
        if (object == null) {
            return;
        }

        ArrayList<Object> showData = new ArrayList<>();
        // getShowData fills showData with the rows for this page.
        object.getShowData(showData, new IntModel());

        // Example: a response with pageIndex 0 becomes page 1, so showProducts replaces the list
        // instead of appending to it.
        if (object.getPageIndex() <= 0) {
            pageIndex = 1;
        } else {
            pageIndex = object.getPageIndex();
        }
        // Only first-page loads that ask for it (initial load, refresh, retry) reset the
        // newest-sort markers and the filter; sort and filter changes keep the user's current
        // selection.
        if (pageIndex == 1 && needUpdateFilter) {
            sortView.setSortNewVisible(object.couldShowNewest());
            sortView.setSortNewRedPointVisible(object.couldShowNewestRedPoint());
            shadowSortView.setSortNewVisible(object.couldShowNewest());
            shadowSortView.setSortNewRedPointVisible(object.couldShowNewestRedPoint());
            updateFilter(object.filterInfo);
        }
        if (pageIndex == 1) {
            // The category header data is taken only from first-page responses, so later pages
            // keep the same header.
            currentCategoryInfo = object.categoryInfo;
        }
        // Stores the sort the server actually applied and shows it on both bars.
        setSortValues(object.sortType, object.sortValue);
        showProducts(showData, object.sortType);
        updatePullLoad(showData);
        if (isScrollToSort){
            // After a sort or filter change, jumps so the in-list sort bar is the first row.
            listView.setSelection(getSortViewPosition());
        }
    }

    /**
     * True once products of this category have been shown.
     */
    public boolean isDataLoaded() {
        return products != null && !products.isEmpty();
    }

    public void showProducts(ArrayList<Object> productList, String sortType) {

        hideNetErrorView();

        // Later pages append; page 1, or the first batch ever, becomes the list itself.
        if (products != null && pageIndex > 1) {
            products.addAll(productList);
        } else {
            products = productList;
        }

        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        listItems.clear();
        // The header is rebuilt on every call, so categoryInfoView always points at the newest
        // instance.
        if (HomeCategoryInfoView.hasEnoughSubCategories(currentCategoryInfo)) {
            categoryInfoView = new HomeCategoryInfoView(getContext());
            categoryInfoView.setData(currentCategoryInfo);
            listItems.add(categoryInfoView);
        }
        listItems.add(sortView);
        if (products == null || products.size() == 0) {
            // An empty result gets one message when no facet is applied and another when a filter
            // is active.
            if ("".equals(facetValue)) {
                listItems.add(createEmptyView("暂无商品"));
            } else {
                listItems.add(createEmptyView("暂未找到相关商品"));
            }
        } else {
            listItems.addAll(products);
        }

        contentContainer.setVisibility(View.VISIBLE);

        // The adapter is built once around listItems; later calls only notify it, because
        // listItems was changed in place.
        if (productAdapter == null) {
            productAdapter = new HomeCategoryProductAdapter(listItems, getActivity(), null);
            productAdapter.setPageContainer(pageContainer);
            productAdapter.setEventListener(eventListener);
        } else {
            productAdapter.notifyDataSetChanged();
        }

        // Sets the adapter only once, so the scroll position is kept across page loads.
        if (listView.getAdapter() == null) {
            listView.setAdapter(productAdapter);
        }
    }

    private void updatePullLoad(ArrayList<Object> productList) {
        // An empty page ends paging; the footer appears only when earlier pages had products.
        // Example: page 3 returns nothing while 10 products are listed, so load-more is disabled
        // and the footer is shown.
        if (productList == null || productList.size() == 0) {  //没有更多
            listView.setPullLoadEnable(false);
            setNoMoreFooter(products != null && products.size() > 0);
        } else {
            setNoMoreFooter(false);
            listView.setPullLoadEnable(true);
        }
    }

    private void setNoMoreFooter(boolean enable) {
        // Removing first means the footer is never added twice.
        listView.removeFooterView(noMoreDataView);
        if (enable){
            listView.addFooterView(noMoreDataView);
        }
    }

    private View createEmptyView(String content) {
        final TextView emptyView = new TextView(getContext());
        emptyView.setText(content);
        emptyView.setTextSize(12);
        emptyView.setTextColor(0xff666666);
        emptyView.setGravity(Gravity.CENTER);
        // If any needed height is still 0 (not yet measured), the size is computed on the next
        // global layout; otherwise it is set at once.
        if (listView == null || sortView == null
                || listView.getHeight() == 0 || sortView.getHeight() == 0
                || (HomeCategoryInfoView.hasEnoughSubCategories(currentCategoryInfo)
                && (categoryInfoView == null || categoryInfoView.getHeight() == 0))) {
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the resize runs only once.
                    emptyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: list 1600, sort bar 120, no padding, header 300 gives an empty view
                    // 1180 tall, filling the rest of the list.
                    int emptyHeight = listView.getHeight() - sortView.getHeight()
                            - listView.getPaddingTop() - listView.getPaddingBottom();
                    if (HomeCategoryInfoView.hasEnoughSubCategories(currentCategoryInfo) && categoryInfoView != null){
                        emptyHeight -= categoryInfoView.getHeight();
                    }
                    AbsListView.LayoutParams params =
                            new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT, emptyHeight);
                    emptyView.setLayoutParams(params);
                }
            };
            emptyView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            int emptyHeight = listView.getHeight() - sortView.getHeight()
                    - listView.getPaddingTop() - listView.getPaddingBottom();
            if (HomeCategoryInfoView.hasEnoughSubCategories(currentCategoryInfo) && categoryInfoView != null){
                emptyHeight -= categoryInfoView.getHeight();
            }
            AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, emptyHeight);
            emptyView.setLayoutParams(params);
        }
        return emptyView;
    }

    @Override
    public void onLoadMore() {
        // Ignores load-more while a page request is pending.
        if (isLoading) {
            return;
        }

        Net.cancelRequests(categoryId);

        isLoading = true;
        // Loads the next page with the current sort and facet, without scrolling and without
        // resetting the filter.
        requestProducts(pageIndex + 1, sortType, sortValue, facetValue, false, false);
    }

    private void refreshFilter() {
        // Closing the panel without changing the selection does not reload.
        if (facetValue != null && facetValue.equals(getFilterFacetValue())) {
            return;
        }
        facetValue = getFilterFacetValue();
        // Highlights the filter button on both bars while any facet is applied.
        if ("".equals(facetValue)) {
            setFilterSelected(false);
        } else {
            setFilterSelected(true);
        }
        showLoading3();
        requestProducts(1, sortType, sortValue, facetValue, true, false);
    }

    private void updateFilter(FilterInfoModel filterInfo) {
        // Each filter rebuild clears the applied facet, so the new filter starts unselected.
        facetValue = "";
        // The filter is enabled only when isShow is "1" and facets exist; the panel starts
        // expanded when defaultUnfoldStatus is "1".
        if (filterInfo != null && "1".equals(filterInfo.isShow)
                && filterInfo.facet != null && !filterInfo.facet.isEmpty()) {
            boolean isExpand = !TextUtils.isEmpty(filterInfo.defaultUnfoldStatus)
                    && "1".equals(filterInfo.defaultUnfoldStatus);
            filterView.setData(filterInfo.facet, isExpand);
            setFilterEnabled(true);
            setFilterSelected(false);
        } else {
            setFilterEnabled(false);
        }
    }

    private String getFilterFacetValue() {
        // A facet counts only while the filter button is visible on the in-list bar; otherwise the
        // result is "".
        if (sortView.isFilterVisible()) {
            return filterView.getFilterValue();
        }
        return "";
    }

    private void setFilterEnabled(boolean isEnabled) {
        shadowSortView.setFilterEnable(isEnabled);
        sortView.setFilterEnable(isEnabled);
    }

    private void setFilterSelected(boolean isSelected) {
        sortView.setFilterSelect(isSelected);
        shadowSortView.setFilterSelect(isSelected);
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * An advertisement click reports the entry, then hands checkQualification two callbacks: one
     * opens model.routerUrl and the other reloads through refreshContent.
     */
    private TemplateBaseView.IEventListener eventListener = new TemplateBaseView.IEventListener() {
        @Override
        public void onAdvertisementClick(TemplateDoubleRowsForAdvertisementModel model) {
            //埋点
            UBReportUtils.reportEventWithSource("classB_xbuy_entrance", "", getActivity());
            NetApi.checkQualification(getActivity(), () -> {
                Utils.getRouterSmartUtils().openRoute(getActivity(), model.routerUrl);

            }, () -> refreshContent(), getNetTag());
        }
    };

    private void updateShadowVisibility() {
        int self = getSortViewPosition();
        int firstVisibleItem= listView.getFirstVisiblePosition();
        // The pinned bar is shown outright once the first visible row lies past the sort bar's
        // position.
        if (firstVisibleItem <= self) {
            boolean shouldDismiss = true;
            for (int i = 0; i < listView.getChildCount(); i++) {
                final View child = listView.getChildAt(i);
                // The in-list bar counts as visible only while it is a child view on screen; when
                // it is not found, shouldDismiss stays true and the pinned bar hides.
                if (child == sortView) {
                    shouldDismiss = false;
                    int y = (int) sortView.getY();
                    int shadowY = 0;
                    // shadowY is the difference between the two bars' top content paddings.
                    // Example: 12 and 8 give 4, so the pinned bar shows once the row's y drops
                    // below 4, as the in-list content passes beneath the pinned one.
                    if (shadowSortView.getContentViewPaddingTop() > 0 &&
                            sortView.getContentViewPaddingTop() > 0) {
                        shadowY = shadowSortView.getContentViewPaddingTop()
                                - sortView.getContentViewPaddingTop();
                    }
                    shadowSortView.setVisibility(y >= shadowY? View.GONE:View.VISIBLE);
                    break;
                }
            }
            if (shouldDismiss) {
                shadowSortView.setVisibility(View.GONE);
            }
        } else {
            shadowSortView.setVisibility(View.VISIBLE);
        }
    }

    private int getSortViewPosition() {
        if (listItems != null && listItems.indexOf(sortView) != -1) {
            // Header rows come first in the ListView, so they are added to the index in listItems;
            // before the first load the method returns 0.
            return listView.getHeaderViewsCount() + listItems.indexOf(sortView);
        }
        return 0;
    }

    private void reportSortClick(String sortType) {
        String biEvent = "";
        // Sort types other than these four report no event.
        if ("hot".equals(sortType)) {
            biEvent = "click_homecategory_sort_hot";
        } else if ("sales".equals(sortType)) {
            biEvent = "click_homecategory_sort_sales";
        } else if ("newProduct".equals(sortType)) {
            biEvent = "click_homecategory_sort_update";
        } else if ("price".equals(sortType)) {
            biEvent = "click_homecategory_sort_price";
        }
        if (!TextUtils.isEmpty(biEvent)) {
            Utils.getBiUtils().getUbUtils().trackUb(biEvent, null,
                    CategoryDetailFragment.this);
        }
    }

    private void setSortValues(String sortType, String sortDir) {
        this.sortType = sortType;
        this.sortValue = sortDir;
        // Both bars get the same sort so the pinned copy matches the in-list one.
        shadowSortView.setSort(sortType, sortDir);
        sortView.setSort(sortType, sortDir);
    }
}
