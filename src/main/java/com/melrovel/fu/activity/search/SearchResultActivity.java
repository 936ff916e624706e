/*
 * Search result screen. It takes a query from its launch extras or from a SearchEvent, calls
 * NetApi.search, and turns the returned SearchResultBean into a flat list of
 * SearchResultItemWrapper rows that SearchResultAdapter shows in a one-column grid. rebuildItems
 * rebuilds that list from searchResult, blockDataList and visibleBlocks each time: recommendation
 * row, sort panel, sub-category row, tips, then blocks up to the first one with more pages, closed
 * by a load-more row of viewType 101. Paging merges the next page of currentBlock into the
 * response before a rebuild, and a scroll listener drives the collapsing title bar, pinned sort
 * bar, floating next-block title and back-to-top button. isLoading and isLoadingMore allow at most
 * one search and one page request at a time.
 */
package com.melrovel.fu.activity.search;

import android.animation.ValueAnimator;
import com.melrovel.utils.UBReportUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.CommonPrivilegeWaiter;
import com.melrovel.fu.activity.search.view.ItemLoadMoreView;
import com.melrovel.fu.activity.search.view.ItemTitleView;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.activity.search.view.SearchScreeningView;
import com.melrovel.fu.activity.search.view.SearchSortView;
import com.melrovel.fu.activity.search.view.SearchSubCategoryView;
import com.melrovel.fu.activity.search.view.SearchVView;
import com.melrovel.fu.activity.search.view.SortItemView;
import com.melrovel.fu.activity.search.view.TemplateDoubleProductView;
import com.melrovel.fu.activity.search.view.TemplateImageView;
import com.melrovel.fu.activity.search.view.TemplateSingleProductView;
import com.melrovel.fu.activity.search.view.TemplateStoreView;
import com.melrovel.fu.activity.search.view.TemplateTextView;
import com.melrovel.fu.activity.search.view.TemplateYqpSingleProductView;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.SystemBarUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 搜索结果页
 */
@Route(path = "/product/browse/searchResult")
@NBSInstrumented
public class SearchResultActivity extends TitleBarActivity implements
        SearchScreeningView.OnScreeningOkClickListener,
        SearchResultAdapter.OnViewBindListener {

    /**
     * 搜索来源类型
     */
    private int fromType;

    /**
     * Filled from the "resultWord" extra by the injector; setGlobalData reads that same extra into
     * query, which is what the first search sends.
     */
    @Autowired(name = "resultWord")
    String resultWord;
    @Autowired(name = "sp")
    String sp;
    @Autowired(name = "sch")
    String sch;
    @Autowired(name = "privilegeAmount")
    protected String privilegeAmount;
    @Autowired(name = "sugp")
    protected String sugp;
    /**
     * Sent with every search; setGlobalData re-reads it with a default of 0, and a SearchEvent
     * overwrites it.
     */
    @Autowired(name = "queryFrom")
    protected int queryFrom;
    /**
     * Sent with every search; setGlobalData replaces this "" with the extra's value, which is null
     * when the extra is missing.
     */
    @Autowired(name = "supplierId")
    String supplierId = "";
    // 供应商筛选无数据提示
    private RelativeLayout supplierNoDataView;
    private LinearLayout supplierNoDataContainer;
    /**
     * Latest RecyclerView scroll state; while it is SCROLL_STATE_DRAGGING, updateStickyTitle turns
     * isSticky on.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    // 列表位于顶部时最后一个可见item的位置
    private int lastVisiblePosition;
    private View noDataView;
    private View filtrateItemView;
    private ImageView backButton;
    private SearchInputView searchInputView;
    private ItemTitleView nextBlockTitle;
    private View nextBlockTitleShadow;
    private View nextBlockTitleContainer;
    private View titleBarContainer;
    private View subTitleBarContainer;
    private View backToTopButton;
    private NetErrorView resultNetErrorView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SearchResultAdapter adapter;
    private DrawerLayout drawerLayout;
    private SearchScreeningView screeningView;
    private RelativeLayout resultRootView;

    /**
     * The four search arguments of the last search call, never null after it because search stores
     * "" for null; retry, sorting, filtering and the drawer reuse them. keyword is the raw
     * parameter sent, such as "q=..." or an sp value.
     */
    private String keyword;
    private String sortCode;
    private String facetValue = "";
    private String filterParam;
    /**
     * Last bound response; null before the first successful search and after resetSearch, which
     * makes a failed search show the full net error view.
     */
    public SearchResultBean searchResult;

    /**
     * Turned on by a drag and off by back-to-top or a floating-title tap; the floating next-block
     * title shows only while it is on.
     */
    private boolean isSticky;
    /**
     * In-list sort bar row, or null when the response has no enabled top panel; topSortViewShadow
     * is the pinned copy shown once this row scrolls under the title bar.
     */
    private SearchSortView stickySortView;
    private SearchSortView topSortViewShadow;

    /**
     * Blocks the user opened from the floating title. addTipsWrapper continues past a block with
     * more pages only to a block in this list, and checkLoadMore drops opened blocks whose rows
     * start below the screen.
     */
    private ArrayList<SearchResultBean.BlockDataItem> visibleBlocks = new ArrayList<>();

    // 搜索结果中使用templates展示的数据
    private ArrayList<SearchResultItemWrapper> itemWrappers = new ArrayList<>();
    // 搜索结果中的区块数据
    private ArrayList<SearchResultBean.BlockDataItem> blockDataList = new ArrayList<>();
    // 当前展示的所有block的开始位置和结束位置
    private ArrayList<ShowingBlockItemInfo> showingBlocks = new ArrayList<>();

    /**
     * Set before a search request and cleared in every callback branch; while set, search and
     * loadMoreBlock do nothing.
     */
    private boolean isLoading;
    /**
     * Title bar slide animation; animTargetY is its destination, so a repeated request for the
     * same destination does not restart it.
     */
    private ValueAnimator offsetAnimator;
    private int animTargetY;
    private CommonPrivilegeWaiter privilegeWaiter;

    /**
     * First titled block after the rows on screen, recomputed by updateNextBlock; the floating
     * title shows it and a tap on the title opens it.
     */
    private SearchResultBean.BlockDataItem nextBlock;
    /**
     * Last block that addTipsWrapper put into the list; loadMoreBlock always fetches the next page
     * of this block.
     */
    private SearchResultBean.BlockDataItem currentBlock;
    /**
     * Copied from the response's bottomHanging; 0 keeps the floating title hidden, and only 1
     * makes its container visible.
     */
    private int bottomHangingType;
    /**
     * Response sid, sent with each next-page request.
     */
    private String searchId = "";
    private boolean isLoadingMore;
    /**
     * Request tags: loadingTag goes with searches, and loadingMoreTag lets cancelLoadingMore
     * cancel page requests through Net.cancelRequests.
     */
    private String loadingTag = getTag() + "_loading";
    private String loadingMoreTag = getTag() + "_loadingMore";

    public SearchResultActivity() {
        // Started in onResume, released in onPause and cancelled in onDestroy.
        privilegeWaiter = new CommonPrivilegeWaiter(this, "SSJGYTCHD");
    }

    /**
     * Raw sch value saved before setGlobalData URL-encodes sch; it is passed unencoded to
     * SearchActivity when the search box is tapped.
     */
    private String schParam;

    /**
     * 打开搜索结果页
     */
    public static void startSearchPage(Activity activity, String searchWord, int requestCode,
                                       String sch, String privilegeAmount, String suGp, int queryFrom) {
        // Opens the screen with an empty supplierId and sp, so setGlobalData falls back to the
        // search word.
        Utils.getRouterUtils().openSearchResult(activity, searchWord, requestCode,
                sch, privilegeAmount, suGp, queryFrom, "", "");
    }

    /**
     * 打开搜索结果页，可指定供应商和sp参数
     */
    public static void startSearchPageWithSp(Activity activity, String searchWord, int requestCode,
                                             String sch, String privilegeAmount,
                                             String suGp, int queryFrom,
                                             String supplierId, String sp) {

        Utils.getRouterUtils().openSearchResult(activity, searchWord, requestCode,
                sch, privilegeAmount, suGp, queryFrom, supplierId, sp);

    }

    /**
     * Shows the query returned by the server, or clears the box when it is missing, replacing the
     * text doSearch put there.
     */
    public void setSearchInputText() {
        String resultWord = "";
        if (null != searchResult && !TextUtils.isEmpty(searchResult.query)) {
            resultWord = searchResult.query;
        }
        searchInputView.setSearchText(resultWord);
    }

    /**
     * Builds one vertical container holding a SearchVView per recommendation and adds it as a
     * single viewType 9 row that carries its own content view.
     */
    private void buildVModelList() {
        if (null == searchResult || null == searchResult.vmodelList || searchResult.vmodelList.isEmpty()) {
            return;
        }
        LinearLayout vModelRecommend = new LinearLayout(this);
        vModelRecommend.setOrientation(LinearLayout.VERTICAL);
        vModelRecommend.setGravity(Gravity.CENTER);
        for (int i = 0; i < searchResult.vmodelList.size(); i++) {
            SearchResultBean.VModel vModel = searchResult.vmodelList.get(i);
            // A null entry ends the whole method, so no row is added even if earlier views were
            // built.
            if (null == vModel) {
                return;
            }
            SearchVView itemView = new SearchVView(this);
            itemView.setData(vModel);
            if (!StringUtils.isEmpty(vModel.vhomePageUrl)) {
                // Exposure tracking is attached only when the item has a home page URL.
                Utils.getBiUtils().getExpUtils().trackSpot(itemView, vModel.vhomePageUrl, this);
            }
            itemView.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(vModel.vhomePageUrl)) {
                    Utils.getRouterUtils().openUrl(this, vModel.vhomePageUrl);
                }
            });
            // MATCH_PARENT width and WRAP_CONTENT height; only the first item gets a 12 dp top
            // margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            if (i == 0) {
                params.topMargin = BYSystemHelper.dp2px(this, 12.0f);
            }
            vModelRecommend.addView(itemView, params);
        }
        SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
        wrapper.viewType = 9;
        wrapper.contentView = vModelRecommend;
        itemWrappers.add(wrapper);
    }

    private void buildTopPanel() {
        // Without an enabled top panel the pinned copy is hidden and stickySortView is nulled,
        // which makes the scroll listener skip sort-bar updates.
        if (null == searchResult || null == searchResult.topPanel || searchResult.topPanel.onOff == 0) {
            topSortViewShadow.setVisibility(View.GONE);
            stickySortView = null;
            return;
        }
        stickySortView = new SearchSortView(this);
        // One listener serves both the in-list bar and its pinned copy, so a tap on either behaves
        // the same.
        SearchSortView.onItemClickListener listener = new SearchSortView.onItemClickListener() {
            @Override
            public void onSortItemClick(SortItemView sortItemView) {
                String nextSort = sortItemView.getNextSortCode();
                // A sort tap runs a new search with the next sort code and keeps the current facet
                // and filter.
                search(keyword, nextSort, facetValue, filterParam);
            }

            @Override
            public void onFiltrateClick() {
                if (drawerLayout == null) {
                    return;
                }
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        };
        stickySortView.setListener(listener);
        // Only the in-list bar gets the 2 dp bottom padding.
        stickySortView.setPadding(stickySortView.getPaddingLeft(), stickySortView.getPaddingTop(), stickySortView.getPaddingRight(), SizeUtils.dp2px(2.0f));
        topSortViewShadow.setListener(listener);
        stickySortView.setData(searchResult.topPanel);
        topSortViewShadow.setData(searchResult.topPanel);
        stickySortView.setOrderBy(searchResult.orderBy);
        topSortViewShadow.setOrderBy(searchResult.orderBy);
        // The filter button shows as selected when any facet value is selected.
        stickySortView.setFiltrateSelected(hasSelectedFacet(searchResult.topPanel.facet));
        topSortViewShadow.setFiltrateSelected(hasSelectedFacet(searchResult.topPanel.facet));
        SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
        wrapper.viewType = 9;
        wrapper.contentView = stickySortView;
        itemWrappers.add(wrapper);
    }

    /**
     * Returns true as soon as any value of any facet has selected == 1; a null list returns false.
     */
    private boolean hasSelectedFacet(ArrayList<SearchResultBean.FacetItem> facetList) {
        if (facetList == null) {
            return false;
        }
        for (SearchResultBean.FacetItem facetItem : facetList) {
            for (SearchResultBean.FacetItemValue value : facetItem.values) {
                if (value.selected == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void buildSubCategory() {
        if (null == searchResult) {
            return;
        }
        // The sub-category row is added only when imageFilters is non-empty.
        if (null != searchResult.imageFilters && searchResult.imageFilters.size() > 0) {
            SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
            wrapper.viewType = 9;
            SearchSubCategoryView subCategoryView = new SearchSubCategoryView(this);
            subCategoryView.setShowData(searchResult.imageFilters);
            subCategoryView.setListener(subCategoryClickListener);
            wrapper.contentView = subCategoryView;
            itemWrappers.add(wrapper);
        }
    }

    private void addTipsWrapper() {
        // Tips become one viewType 7 row placed before all blocks.
        if (null != searchResult && null != searchResult.tips && searchResult.tips.size() > 0) {
            SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
            wrapper.viewType = 7;
            wrapper.tipItems = searchResult.tips;
            itemWrappers.add(wrapper);
        }
        // Blocks are added in response order until one with more pages is reached. From there the
        // list jumps to the next block the user opened, or ends with a load-more row. Example:
        // blocks A (hasMore 1), B, C and visibleBlocks {C}: A is added, B is skipped, C is added
        // next.
        for (int i = 0; i < blockDataList.size(); i++) {
            SearchResultBean.BlockDataItem item = blockDataList.get(i);
            addBlockItems(item);
            // currentBlock ends as the last block added, which is the one loadMoreBlock pages.
            currentBlock = item;
            // 当前区块还有更多数据时，跳过未展开的区块，找不到已展开的区块则追加加载更多项并结束
            if (item.hasMore == 1) {
                SearchResultBean.BlockDataItem nextVisible = null;
                // With no opened blocks this loop never runs, so the first block with more pages
                // closes the list with the footer. Each pass skips one block that was not opened.
                while (i + 1 < blockDataList.size() && visibleBlocks.size() > 0) {
                    SearchResultBean.BlockDataItem nextBlock = blockDataList.get(i + 1);
                    if (containsBlock(visibleBlocks, nextBlock)) {
                        nextVisible = nextBlock;
                        break;
                    }
                    i++;
                }
                if (nextVisible == null) {
                    SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
                    wrapper.viewType = 101;
                    itemWrappers.add(wrapper);
                    // The list ends here, so no block after a paged block appears unless it was
                    // opened. When the last processed block has hasMore 0, no footer is added.
                    return;
                }
            }
        }
    }

    /**
     * Matches by blockId and not by object; blocks with a null id never match.
     */
    private boolean containsBlock(ArrayList<SearchResultBean.BlockDataItem> list, SearchResultBean.BlockDataItem item) {
        if (item == null) {
            return false;
        }
        for (SearchResultBean.BlockDataItem candidate : list) {
            if (candidate.blockId != null && item.blockId != null && candidate.blockId.equals(item.blockId)) {
                return true;
            }
        }
        return false;
    }

    private void addBlockItems(SearchResultBean.BlockDataItem item) {
        // Records the half-open range [start, end) of wrapper indexes the block occupies. Example:
        // with 3 rows already present, a title plus 4 template rows gives start 3 and end 8.
        // checkLoadMore compares start with the visible positions.
        int startPosition = itemWrappers.size();
        // The title row, viewType 1, is added only for a non-empty title; scrollToBlock and
        // updateNextBlock look for these rows.
        if (null != item.title && item.title.size() > 0) {
            SearchResultItemWrapper wrapper = new SearchResultItemWrapper();
            wrapper.viewType = 1;
            wrapper.blockData = item;
            itemWrappers.add(wrapper);
        }
        itemWrappers.addAll(SearchResultItemWrapper.buildWrappers(item.templates, item.pageIndex, item.hasMore));
        int endPosition = itemWrappers.size();
        ShowingBlockItemInfo info = new ShowingBlockItemInfo();
        info.item = item;
        info.startPosition = startPosition;
        info.endPosition = endPosition;
        showingBlocks.add(info);
    }

    private void setScrollState(int state) {
        scrollState = state;
    }

    /**
     * Runs on each bind and attaches the matching click listener by view class. The load-more
     * row's click calls loadMoreBlock, so it also serves as retry after a failure.
     */
    @Override
    public void onViewBinded(View view) {
        if (view instanceof TemplateTextView) {
            ((TemplateTextView) view).setOnItemClikListener(textItemClickListener);
        } else if (view instanceof TemplateImageView) {
            ((TemplateImageView) view).setOnItemClickListener(imageItemClickListener);
        } else if (view instanceof TemplateDoubleProductView) {
            ((TemplateDoubleProductView) view).setOnItemClickListener(doubleProductClickListener);
        } else if (view instanceof TemplateStoreView) {
            ((TemplateStoreView) view).setOnItemListener(storeItemClickListener);
        } else if (view instanceof TemplateSingleProductView) {
            ((TemplateSingleProductView) view).setOnItemClickListener(singleProductClickListener);
        } else if (view instanceof TemplateYqpSingleProductView) {
            ((TemplateYqpSingleProductView) view).setOnItemClickListener(yqpSingleProductClickListener);
        } else if (view instanceof ItemLoadMoreView) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    loadMoreBlock();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private TemplateTextView.OnItemClickListener textItemClickListener = new TemplateTextView.OnItemClickListener() {
        @Override
        public void onItemClick(TemplateTextView view, SearchResultBean.Button button) {
            if (button == null) {
                return;
            }
            // Text, image and store items all go through handleRoute; products go through
            // openProduct.
            handleRoute(button.route);
        }
    };

    private TemplateStoreView.OnItemClickListener storeItemClickListener = new TemplateStoreView.OnItemClickListener() {
        @Override
        public void onStoreClick(TemplateStoreView view, SearchResultBean.TemplateItemStore store) {
            if (store == null) {
                return;
            }
            handleRoute(store.route);
        }

        @Override
        public void onProductClick(TemplateStoreView view, SearchResultBean.TemplateItemProduct product) {
            if (product == null) {
                return;
            }
            openProduct(product.redirectUrl, product.trackParam);
        }
    };

    /**
     * Only "searchPage" and "newPage" route types act; any other type is ignored.
     */
    private void handleRoute(SearchResultBean.RouteInfo route) {
        if (route == null) {
            return;
        }
        if ("searchPage".equals(route.type)) {
            if (TextUtils.isEmpty(route.routeUrl)) {
                return;
            }
            // A search-page route starts a fresh search with the URL's sp value as keyword and
            // empty sort, facet and filter; the route is ignored when there is no sp value.
            String spParam = extractSpParam(route.routeUrl);
            if (TextUtils.isEmpty(spParam)) {
                return;
            }
            search(spParam, "", "", "");
            trackProductClick(route.trackParam, route.routeUrl);
        } else if ("newPage".equals(route.type)) {
            String routeUrl = route.routeUrl;
            if (!TextUtils.isEmpty(routeUrl)) {
                // The new-user discount list opens for result with request code 100, so
                // onActivityResult repeats the last search when it returns.
                if (routeUrl.contains("/product/browse/newUserDiscountList")) {
                    // 新人专享点击
                    Utils.getRouterUtils().openUrlForResult(this,routeUrl,100);
                } else {
                    Utils.getRouterUtils().openUrl(this,routeUrl);
                }
            }
            // Tracking runs for every newPage route, even one with an empty URL.
            trackProductClick(route.trackParam, routeUrl);
            if (!TextUtils.isEmpty(routeUrl) && routeUrl.contains("/product/browse/newUserDiscountList")) {
                // 拉新/搜索结果页新人专享点击
                UBReportUtils.reportEvent("newuser_hot.event_click1", "", this);
            }
        }
    }

    private TemplateSingleProductView.OnItemClickListener singleProductClickListener = new TemplateSingleProductView.OnItemClickListener() {
        @Override
        public void onItemClick(TemplateSingleProductView view, final SearchResultBean.TemplateItemProduct productItem) {
            if (productItem == null) {
                return;
            }
            // Items with customFlag 1 report an extra event before the lookup.
            if (1 == productItem.customFlag) {
                UBReportUtils.reportEvent("search_designkpu", null, SearchResultActivity.this);
            }
            // The product-type lookup gates navigation: the product opens only on success, and the
            // returned JSON is not read. A failure with a message shows it as a toast. The request
            // carries getNetTag().
            NetApi.getProductTypeInfo(productItem.suId, "", new GsonCallback2<JSONObject>(JSONObject.class) {
                @Override
                public void onSuccess(JSONObject jsonObject) throws Exception {
                    openProduct(productItem.redirectUrl, productItem.trackParam);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(SearchResultActivity.this, error.getMessage()).show();
                    }
                }
            }, SearchResultActivity.this.getNetTag());
        }
    };

    private TemplateYqpSingleProductView.OnItemClickListener yqpSingleProductClickListener = new TemplateYqpSingleProductView.OnItemClickListener() {
        @Override
        public void onItemClick(TemplateYqpSingleProductView view, final SearchResultBean.TemplateItemProduct productItem) {
            if (productItem == null) {
                return;
            }
            if (1 == productItem.customFlag) {
                UBReportUtils.reportEvent("search_designkpu", null, SearchResultActivity.this);
            }
            // Same flow as the single-product listener: lookup first, open only on success.
            NetApi.getProductTypeInfo(productItem.suId, "", new GsonCallback2<JSONObject>(JSONObject.class) {
                @Override
                public void onSuccess(JSONObject jsonObject) throws Exception {
                    openProduct(productItem.redirectUrl, productItem.trackParam);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(SearchResultActivity.this, error.getMessage()).show();
                    }
                }
            }, SearchResultActivity.this.getNetTag());
        }
    };

    private TemplateDoubleProductView.OnItemClickListener doubleProductClickListener = new TemplateDoubleProductView.OnItemClickListener() {
        @Override
        public void onItemClick(TemplateDoubleProductView view, SearchResultBean.TemplateItemProduct product) {
            if (product == null) {
                return;
            }
            openProduct(product.redirectUrl, product.trackParam);
        }
    };

    private TemplateImageView.OnItemClickListener imageItemClickListener = new TemplateImageView.OnItemClickListener() {
        @Override
        public void onItemClick(TemplateImageView view, SearchResultBean.TemplateItemImage itemImage) {
            if (itemImage == null) {
                return;
            }
            handleRoute(itemImage.route);
        }
    };

    /**
     * An empty URL opens nothing and records no click.
     */
    private void openProduct(String url, String trackParam) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utils.getRouterUtils().openUrl(this, url);
        trackProductClick(trackParam, url);
    }

    private void trackProductClick(String trackParam, String url) {
        // The event carries trackParam alone.
        UBReportUtils.reportEvent("search_show.result.product", trackParam, this);
    }

    /**
     * Toggles one image filter: tapping the selected one clears it and searches with an empty
     * filter; tapping another clears all, selects it and searches with its param as filter.
     * Example: X selected, tap Y: X becomes "0", Y "1", search uses Y.param.
     */
    private SearchSubCategoryView.OnItemClickListener subCategoryClickListener = (view, itemView, imageFilter) -> {
        String categoryName = "";
        if ("1".equals(imageFilter.selected)) {
            imageFilter.selected = "0";
        } else {
            if (null != searchResult && null != searchResult.imageFilters) {
                for (SearchResultBean.ImageFilter filter : searchResult.imageFilters) {
                    filter.selected = "0";
                }
            }
            imageFilter.selected = "1";
            categoryName = imageFilter.param;
        }
        // The row is redrawn at once, before the new response replaces imageFilters.
        view.refreshItems();
        search(keyword, sortCode, facetValue, categoryName);
    };

    /**
     * Full refresh after a new result: input text, rows, floating title, then drawer state from
     * the facets.
     */
    @Override
    public void onDataRefresh() {
        setSearchInputText();
        rebuildItems();
        updateNextBlockTitle();
        updateDrawerLock();
    }

    private void setLoadingMoreText(String text) {
        // Scans from the end for the load-more row and redraws only that row; with no footer
        // nothing changes.
        for (int i = itemWrappers.size() - 1; i >= 0; i--) {
            SearchResultItemWrapper wrapper = itemWrappers.get(i);
            if (wrapper.viewType == 101) {
                wrapper.loadMoreHint = text;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void appendBlockData(SearchResultBean.BlockDataItem data) {
        // Merges a fetched page into the matching block of searchResult.blockData by blockId; a
        // page for an unknown block is dropped.
        if (data == null || searchResult == null || searchResult.blockData == null) {
            return;
        }
        SearchResultBean.BlockDataItem target = null;
        for (SearchResultBean.BlockDataItem item : searchResult.blockData) {
            if (data.blockId.equals(item.blockId)) {
                target = item;
                break;
            }
        }
        if (target == null) {
            return;
        }
        target.hasMore = data.hasMore;
        target.pageIndex = data.pageIndex;
        // blockDataList holds the same block objects as searchResult.blockData, so the rebuild
        // below sees the merged templates and the new hasMore.
        target.templates.addAll(data.templates);
        refreshItems();
    }

    /**
     * Lighter than onDataRefresh: it leaves the search box and drawer as they are.
     */
    private void refreshItems() {
        rebuildItems();
        updateNextBlockTitle();
    }

    private void rebuildItems() {
        // Both lists are cleared together so showingBlocks ranges match the new wrapper indexes.
        // The build order below sets the row order.
        itemWrappers.clear();
        showingBlocks.clear();
        buildVModelList();
        buildTopPanel();
        buildSubCategory();
        addTipsWrapper();
        adapter.setItems(itemWrappers);
    }

    /**
     * A null keyword is ignored. The box shows the raw word while the server gets "q=" plus the
     * URL-encoded word.
     */
    private void doSearch(String keyword) {
        if (keyword == null) {
            return;
        }
        searchInputView.setSearchText(keyword);
        String param = buildQueryParam(keyword);
        search(param, "", "", "");
    }

    private String buildQueryParam(String keyword) {
        // The one-argument URLEncoder.encode uses the platform default charset; "red shoe" becomes
        // "q=red+shoe".
        String query = "q=" + URLEncoder.encode(keyword);
        String param = "";
        param += query;
        return param;
    }

    /**
     * Returns the raw sp value from a URL's query, e.g. "page?sp=abc&x=1" gives "abc". It returns
     * null when the URL has no "?" or more than one, when no pair is named sp, or on any
     * exception. A pair whose value is empty or contains "=" is skipped.
     */
    private String extractSpParam(String routeUrl) {
        if (TextUtils.isEmpty(routeUrl)) {
            return null;
        }
        try {
            String[] parts = routeUrl.split("\\?");
            if (parts == null || parts.length != 2) {
                return null;
            }
            String queryString = parts[1];
            if (TextUtils.isEmpty(queryString)) {
                return null;
            }
            parts = queryString.split("&");
            if (parts == null) {
                return null;
            }
            for (String part : parts) {
                String[] keyValue = part.split("=");
                if (keyValue == null || keyValue.length != 2) {
                    continue;
                }
                if (keyValue[0].equals("sp")) {
                    return keyValue[1];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void showNetErrorView() {
        resultNetErrorView.setVisibility(View.VISIBLE); //显示无网络视图
    }

    @Override
    public void hideNetErrorView() {
        resultNetErrorView.setVisibility(View.GONE); //隐藏无网络视图
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            // A clickable drawer consumes touches instead of passing them to the views beneath.
            drawerView.setClickable(true);
        }

        // Searching happens here and not in onOkClick, which only closes the drawer. Nothing runs
        // when the drawer selection equals the current facet or both are empty; otherwise the
        // search runs with the new facet and the current keyword, sort and filter.
        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            if (screeningView != null) {
                String filterValue = screeningView.selectedFilter;
                filtrateItemView.setSelected(!TextUtils.isEmpty(filterValue));
                if ((facetValue != null && facetValue.equals(filterValue)) ||
                        (TextUtils.isEmpty(facetValue) && TextUtils.isEmpty(filterValue))) {
                    return;
                }
                search(keyword, sortCode, filterValue, filterParam);
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    private void setupDrawerListener() {
        // setDrawerListener keeps a single listener, so repeated calls from updateDrawerLock do
        // not stack listeners.
        drawerLayout.setDrawerListener(drawerListener);
    }

    // 获取View在窗口中的纵坐标
    private int getWindowTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Remember the trigger index of the last scroll-triggered page load, so it fires once per
        // list length.
        public int lastLoadTriggerIndex;
        public boolean loadTriggered;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // The updates are posted to run after this callback. updateStickyTitle also recomputes
            // nextBlock before the footer and title-bar checks run.
            titleBarContainer.post(new Runnable() {
                @Override
                public void run() {
                    updateSortVisibility();
                    updateStickyTitle();
                    checkLoadMoreFooter();
                    updateBackToTopState(dy);
                    updateBackToTopVisibility();
                }
            });
        }

        private int scrolledDistance;
        private int lastScrollDelta;
        // 200 dp in pixels, the minimum one-direction scroll before the title bar reacts.
        private final int minScrollThreshold = BYSystemHelper.dp2px(BYApplication.getContext(), 200f);

        private void updateSortVisibility() {
            if (stickySortView == null) {
                return;
            }
            // Once the in-list bar is detached (scrolled off and recycled), the pinned copy stays
            // shown.
            if (!stickySortView.isAttachedToWindow()) {
                topSortViewShadow.setVisibility(View.VISIBLE);
                return;
            }
            // The pinned copy appears once the in-list bar's top reaches the bottom edge of the
            // subtitle bar.
            if (getWindowTop(stickySortView) <= getWindowTop(subTitleBarContainer)
                    + subTitleBarContainer.getHeight()) {
                topSortViewShadow.setVisibility(View.VISIBLE);
            } else {
                topSortViewShadow.setVisibility(View.GONE);
            }
        }

        private void checkLoadMoreFooter() {
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition < 0) {
                return;
            }
            if (lastVisiblePosition == itemWrappers.size() - 1) {
                View child = layoutManager.findViewByPosition(lastVisiblePosition);
                // The footer gets bottom padding equal to the floating title's height while that
                // title is visible.
                if (child instanceof ItemLoadMoreView) {
                    ((ItemLoadMoreView) child).setBottomPadding(nextBlockTitleContainer.getVisibility() == View.VISIBLE ? nextBlockTitle.getHeight() : 0);
                }
            }
            // A load fires once the last visible row passes size - 4, i.e. within the last three
            // rows. Example: 20 rows gives 16, so it fires when row 17 shows. The latch resets
            // after scrolling back above that point or when the row count changes.
            int triggerIndex = itemWrappers.size() - 4;
            if ((lastVisiblePosition < triggerIndex || triggerIndex != lastLoadTriggerIndex) && loadTriggered) {
                loadTriggered = false;
            }
            if (lastVisiblePosition > triggerIndex && !loadTriggered) {
                loadTriggered = true;
                lastLoadTriggerIndex = triggerIndex;
                loadMoreBlock();
            }
        }

        private void updateStickyTitle() {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // The search runs from the last completely visible row down to just after the first
            // visible row.
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
                return;
            }
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isSticky = true;
            }
            boolean findItemTitle = false;
            for (int i = lastVisiblePosition; i > firstVisiblePosition; i--) {
                View child = layoutManager.findViewByPosition(i);
                if (child instanceof ItemTitleView) {
                    updateTitleOffset((ItemTitleView) child);
                    findItemTitle = true;
                    break;
                }
            }
            // With no block title on screen, the floating title returns to its layout top and its
            // shadow shows.
            if (!findItemTitle) {
                nextBlockTitle.setY(nextBlockTitle.getTop());
                nextBlockTitleShadow.setVisibility(View.VISIBLE);
            }
            updateNextBlockTitle();
        }

        private void updateBackToTopState(int dy) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition < 0) {
                return;
            }
            // At the top of the list the title bar is always shown.
            if (firstVisiblePosition == 0) {
                showTitleBar();
                return;
            }
            // The first movement adopts its own delta, so it counts as a continuation. A zero dy,
            // as sent by setupInitialScrollCheck, gives a zero product and resets the distance.
            if (lastScrollDelta == 0) {
                lastScrollDelta = dy;
            }
            if (lastScrollDelta * dy > 0) {
                scrolledDistance += Math.abs(dy);
            } else {
                scrolledDistance = 0;
            }
            // Distance builds up only while the direction stays the same. Example: with a
            // threshold of 600 px and 30 px steps downward, the bar hides on the 21st step (630 >
            // 600). An upward run shows it.
            if (scrolledDistance > Math.max(recyclerView.getPaddingTop(), minScrollThreshold)) {
                if (dy < 0) {
                    showTitleBar();
                } else {
                    hideTitleBar();
                }
            }
            lastScrollDelta = dy;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            setScrollState(newState);
            checkLoadMore(newState);
        }

        // When scrolling stops, opened blocks whose first row lies below the last visible row are
        // closed and the list is rebuilt, so the list ends again at the paged block.
        private void checkLoadMore(int newState) {
            if (visibleBlocks == null || visibleBlocks.size() == 0) {
                return;
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            ArrayList<SearchResultBean.BlockDataItem> blocksToRemove = new ArrayList<>();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            for (int i = 0; i < showingBlocks.size(); i++) {
                ShowingBlockItemInfo info = showingBlocks.get(i);
                if (info.startPosition > lastVisiblePosition) {
                    blocksToRemove.add(info.item);
                }
            }
            ArrayList<SearchResultBean.BlockDataItem> removed = new ArrayList<>();
            for (SearchResultBean.BlockDataItem item : blocksToRemove) {
                if (visibleBlocks.indexOf(item) != -1) {
                    removed.add(item);
                }
            }
            if (removed.size() > 0) {
                visibleBlocks.removeAll(removed);
                refreshItems();
            }
        }
    };

    private void hideTitleBar() {
        // Hiding slides the title container up by the subtitle's height, and only while the pinned
        // sort bar is visible.
        int animTargetY = -subTitleBarContainer.getHeight();
        if (animTargetY == titleBarContainer.getY()) {
            return;
        }
        if (topSortViewShadow.getVisibility() == View.VISIBLE) {
            animateTitleBarY(animTargetY);
        }
    }

    private void showTitleBar() {
        if (0 == titleBarContainer.getY()) {
            return;
        }
        animateTitleBarY(0);
    }

    private void setupSubTitleLayoutListener() {
        ViewTreeObserver observer = subTitleBarContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                // Padding is adjusted only when the subtitle height actually changes.
                if (subTitleBarContainer.getHeight() != lastHeight) {
                    lastHeight = subTitleBarContainer.getHeight();
                    adjustListPadding();
                }
            }
        });
    }

    private void adjustListPadding() {
        // The list's top padding follows the visible bar height: subtitle height plus the
        // container's Y, which is negative while sliding up. Example: height 150 and Y -60 give
        // padding 90.
        int titleBarHeight = (int) (subTitleBarContainer.getHeight() + titleBarContainer.getY());
        int offset = titleBarHeight - recyclerView.getPaddingTop();
        if (offset == 0) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        recyclerView.setPadding(0, titleBarHeight, 0, 0);
        // When the first row is fully visible and the padding grew, the list is scrolled back by
        // that growth so the top row stays in view.
        if (firstVisibleItemPosition == 0 && offset > 0) {
            recyclerView.scrollBy(0, -offset);
        }
    }

    private void setupInitialScrollCheck() {
        // Each layout pass replays the scroll handler with zero delta, so the overlays follow data
        // changes that happen without scrolling.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollListener.onScrolled(recyclerView, 0, 0);
            }
        });
    }

    private void animateTitleBarY(int y) {
        // Skips when the bar is already at y or already animating there; an animation toward
        // another target is cancelled first.
        if (y == titleBarContainer.getY()) {
            return;
        }
        if (offsetAnimator != null && offsetAnimator.isRunning() && animTargetY == y) {
            return;
        }
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        animTargetY = y;
        offsetAnimator = ValueAnimator.ofFloat(titleBarContainer.getY(), y);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                titleBarContainer.setY(val);
                // Padding is recomputed on every frame so the list edge follows the sliding bar.
                adjustListPadding();
            }
        });
        offsetAnimator.setDuration(200);
        offsetAnimator.start();
    }

    private void setupBackToTop() {
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                scrollToItem(0);
                // Clears stickiness so the floating title hides after the jump.
                isSticky = false;
                updateNextBlockTitle();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void updateBackToTopVisibility() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition < 0) {
            backToTopButton.setVisibility(View.GONE);
            return;
        }
        if (firstVisiblePosition == 0) {
            // The threshold is refreshed on every pass at the top, so it tracks the current
            // screen's row count.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            backToTopButton.setVisibility(View.GONE);
        } else {
            if (firstVisiblePosition >= lastVisiblePosition) {
                backToTopButton.setVisibility(View.VISIBLE);
            } else {
                backToTopButton.setVisibility(View.GONE);
            }
        }
    }

    private void scrollToItem(int position) {
        // Jumping down hides the title bar and jumping up shows it.
        if (position > layoutManager.findFirstVisibleItemPosition()) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
        updateNextBlockTitle();
        updateBackToTopVisibility();
        // The posted repeat positions the row again after the pending layout has run.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    private void updateTitleOffset(ItemTitleView next) {
        int[] nextLocation = new int[2];
        int[] viewLocation = new int[2];
        next.getLocationInWindow(nextLocation);
        nextBlockTitle.getLocationInWindow(viewLocation);
        // Moves the in-list title's Y into the floating title's parent coordinates. When it covers
        // the floating title's rest position, the floating title sits just below it and its shadow
        // hides. Example: rest top 1000, in-list title at 960 with height 80: floating Y becomes
        // 1040.
        int offset = (int) (nextBlockTitle.getY() - (viewLocation[1] - nextLocation[1]));
        int viewTop = nextBlockTitle.getTop();
        if (offset <= viewTop && next.getHeight() + offset >= viewTop) {
            nextBlockTitle.setY(offset + next.getHeight());
            nextBlockTitleShadow.setVisibility(View.INVISIBLE);
        } else {
            nextBlockTitle.setY(viewTop);
            nextBlockTitleShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds a block by the blockId of its title row; a block without a title row, or not in the
     * list, causes no scroll.
     */
    private void scrollToBlock(SearchResultBean.BlockDataItem item) {
        int index = -1;
        for (int i = 0; i < itemWrappers.size(); i++) {
            SearchResultItemWrapper wrapper = itemWrappers.get(i);
            if (wrapper.viewType == 1) {
                if (wrapper.blockData == null || item == null) {
                    continue;
                }
                if (wrapper.blockData.blockId.equals(item.blockId)) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            return;
        }
        scrollToItem(index);
    }

    /**
     * @description: 重置搜索结果数据
     */
    private void resetSearch() {
        // Clears every piece of result and overlay state before a new search, so stale rows,
        // opened blocks and stickiness do not carry over. It also shows the title bar.
        searchResult = null;
        blockDataList.clear();
        itemWrappers.clear();

        adapter.clearItems();

        topSortViewShadow.setVisibility(View.GONE);
        stickySortView = null;

        showingBlocks.clear();
        visibleBlocks.clear();
        nextBlock = null;
        bottomHangingType = 0;
        isSticky = false;
        nextBlockTitleContainer.setVisibility(View.GONE);

        currentBlock = null;

        backToTopButton.setVisibility(View.GONE);
        showTitleBar();
    }

    private void bindSearchResult(SearchResultBean result) {
        if (result == null) {
            return;
        }
        // The server sets the floating-title mode and the sid used for paging.
        bottomHangingType = result.bottomHanging;
        searchId = result.sid;

        this.searchResult = result;
        // A copy of the list, but its items are the same objects as in the response, which
        // appendBlockData relies on.
        blockDataList.clear();
        if (null != searchResult.blockData) {
            blockDataList.addAll(searchResult.blockData);
        }
        // A new result starts with no opened blocks, so it ends at its first block with more
        // pages.
        visibleBlocks.clear();
        onDataRefresh();

        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    private void updateNextBlock() {
        SearchResultBean.BlockDataItem nextBlock = null;
        // Takes the first title row after the last completely visible row; if none, the next
        // titled block after currentBlock in the full response, i.e. one not yet listed. A
        // negative position keeps the previous nextBlock.
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisiblePosition < 0) {
            return;
        }
        for (int i = lastVisiblePosition + 1; i < itemWrappers.size(); i++) {
            SearchResultItemWrapper wrapper = itemWrappers.get(i);
            if (wrapper.viewType == 1) {
                nextBlock = wrapper.blockData;
                break;
            }
        }
        if (nextBlock == null && searchResult != null && searchResult.blockData != null) {
            int currentBlockIndex = searchResult.blockData.indexOf(currentBlock);
            if (currentBlockIndex != -1) {
                for (int i = currentBlockIndex + 1; i < searchResult.blockData.size(); i++) {
                    SearchResultBean.BlockDataItem candidate = searchResult.blockData.get(i);
                    if (candidate.title != null && candidate.title.size() > 0) {
                        nextBlock = candidate;
                        break;
                    }
                }
            }
        }
        this.nextBlock = nextBlock;
    }

    private void updateNextBlockTitle() {
        updateNextBlock();
        // The floating title needs a next block, a non-zero mode and stickiness. Mode 1 makes it
        // visible; other non-zero modes only update its text.
        if (nextBlock != null && bottomHangingType != 0 && isSticky) {
            if (isSticky && bottomHangingType == 1) {
                nextBlockTitleContainer.setVisibility(View.VISIBLE);
            }
            nextBlockTitle.setTitle(nextBlock.title);
        } else {
            nextBlockTitleContainer.setVisibility(View.GONE);
        }
    }

    private void updateDrawerLock() {
        if (null != searchResult && null != searchResult.topPanel && null != searchResult.topPanel.facet
                && searchResult.topPanel.facet.size() > 0) {
            // The filter drawer unlocks only when the response has facets, and it receives the
            // current box text with them.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            screeningView.setFacetData(searchResult.topPanel.facet, searchInputView.getEditText().getText().toString());
            screeningView.setOnScreeningOkClickListener(this);
            setupDrawerListener();
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onOkClick(String selectedFilterValue) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    private void search(String keyword, String sortCode, String facetValue, String filterValue) {
        // A call during a running search is ignored, not queued. A running page request is
        // cancelled first, and null arguments are stored as "".
        if (isLoading) {
            return;
        }
        cancelLoadingMore();
        showLoading3();
        noDataView.setVisibility(View.GONE);
        hideNetErrorView();
        isLoading = true;
        this.keyword = keyword == null ? "" : keyword;
        this.sortCode = sortCode == null ? "" : sortCode;
        this.facetValue = facetValue == null ? "" : facetValue;
        this.filterParam = filterValue == null ? "" : filterValue;
        NetApi.search(new GsonCallback<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(SearchResultBean searchResultBean) throws Exception {
                SearchResultActivity.this.hideLoading();
                if (searchResultBean == null) {
                    isLoading = false;
                    return;
                }
                // 供应商筛选搜索无结果
                if ("6".equals(String.valueOf(fromType))
                        && !searchResultBean.isShowResult()) {
                    supplierNoDataContainer.setVisibility(View.VISIBLE);
                    isLoading = false;
                    return;
                }
                supplierNoDataContainer.setVisibility(View.GONE);
                // For source 1, the no-data view shows only when there are neither blocks nor
                // recommendations; all other sources bind any response.
                if ("1".equals(String.valueOf(fromType))) {
                    if (null == searchResultBean.blockData || searchResultBean.blockData.size() <= 0) {
                        if (null == searchResultBean.vmodelList || searchResultBean.vmodelList.isEmpty()) {
                            //关联商品和内容均为空时，显示无结果视图
                            topSortViewShadow.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            //有关联商品的话，列表项可展示
                            recyclerView.setVisibility(View.VISIBLE);
                            bindSearchResult(searchResultBean);
                        }
                    } else {
                        //有blockData数据时列表项可展示
                        recyclerView.setVisibility(View.VISIBLE);
                        bindSearchResult(searchResultBean);
                    }
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    bindSearchResult(searchResultBean);
                }
                hideNetErrorView();
                isLoading = false;
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                SearchResultActivity.this.showError(byError);
                // The full error view shows only when nothing has been displayed yet; otherwise
                // the old results stay under the error message.
                if (searchResult == null) {
                    showNetErrorView();
                }
                // 请求网络失败
                isLoading = false;
            }
        }, this.keyword, this.sortCode, this.facetValue, this.filterParam,
                getBiStp(), getBiCtp(), sch, String.valueOf(fromType), privilegeAmount, sugp, queryFrom, supplierId, loadingTag);
        TaskCompleteManager.getInstance().fetchTaskComplete(this, "14");
    }

    private void loadMoreBlock() {
        // Skipped during a search or another page load, and when the current block has no more
        // pages. Example: pageIndex 2 requests page 3 with the same blockId and searchId.
        if (isLoading || isLoadingMore) {
            return;
        }
        if (currentBlock == null || currentBlock.hasMore == 0) {
            return;
        }
        isLoadingMore = true;
        setLoadingMoreText("加载中...");
        int nextPage = currentBlock.pageIndex + 1;
        String blockId = currentBlock.blockId;
        NetApi.searchNextPage(new GsonCallback<SearchResultBean.BlockDataItem>(SearchResultBean.BlockDataItem.class) {
            @Override
            public void onSuccess(SearchResultBean.BlockDataItem data) throws Exception {
                isLoadingMore = false;
                if (data == null) {
                    return;
                }
                appendBlockData(data);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                isLoadingMore = false;
                BYMyToast.makeShortToast(SearchResultActivity.this, error.getMessage()).show();
                // The footer switches to a retry hint, and tapping it calls loadMoreBlock again.
                setLoadingMoreText("加载失败，点击重试");
            }
        }, blockId, nextPage, searchId, sch, loadingMoreTag);
    }

    private static class ShowingBlockItemInfo {
        SearchResultBean.BlockDataItem item;
        int startPosition;
        /**
         * Exclusive end index in itemWrappers.
         */
        int endPosition;
    }

    private View.OnClickListener nextBlockTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (nextBlock == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            cancelLoadingMore();
            // nextBlock is saved first because refreshItems recomputes nextBlock.
            SearchResultBean.BlockDataItem item = nextBlock;
            // Opening the block rebuilds the list so its rows exist before scrolling to its title.
            if (visibleBlocks.indexOf(nextBlock) == -1) {
                visibleBlocks.add(nextBlock);
                refreshItems();
            }
            scrollToBlock(item);
            isSticky = false;
            updateNextBlockTitle();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void cancelLoadingMore() {
        Net.cancelRequests(loadingMoreTag);
        // The flag is cleared here so a later loadMoreBlock is not blocked by the cancelled
        // request.
        isLoadingMore = false;
    }

    public static class SearchEvent {
        public int fromType;
        public int targetHash;
        public String keyword;
        public String sugp;
        public int queryFrom;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        // Only the instance whose hashCode was handed to SearchActivity from onInputClick reacts;
        // events for other instances are ignored.
        if (event.targetHash != hashCode()) {
            return;
        }
        fromType = event.fromType;
        sugp = event.sugp;
        queryFrom = event.queryFrom;
        // New search parameters, then reset, then search, then the drawer's selection and keyword
        // are cleared.
        resetSearch();
        doSearch(event.keyword);
        if (screeningView != null) {
            screeningView.resetSelection();
            screeningView.currentKeyword = "";
        }
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchInputView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onSearch(String keyword) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onInputClick() {
                // For source 6 tapping the box closes the screen; otherwise it opens
                // SearchActivity with this instance's hash so the reply comes back as a
                // SearchEvent.
                if ("6".equals(String.valueOf(fromType))) {
                    finish();
                } else {
                    //点击搜索框,直接跳转搜索页
                    SearchActivity.startFromSearchResult(SearchResultActivity.this, searchInputView.getInputText(),
                            SearchResultActivity.this.hashCode(), fromType, schParam);
                }
            }
        });

        resultNetErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry repeats the last search with its stored arguments.
                search(keyword, sortCode, facetValue, filterParam);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping the supplier empty view switches the source to 7 and searches the original query
        // again.
        supplierNoDataView.setOnClickListener(v -> {
            fromType = 7;
            doSearch(query);
        });
    }

    @Autowired(name = "query")
    String query = "";

    @Override
    protected void setGlobalData() {
        // The launch extras are read again here, overriding the injected values, and the source
        // type comes from "isFromYqpChannel" with a default of 0.
        query = getIntent().getStringExtra("resultWord");
        this.fromType = getIntent().getIntExtra("isFromYqpChannel", 0);
        String spParentPage = getIntent().getStringExtra("sp");
        this.sch = getIntent().getStringExtra("sch");
        this.schParam = this.sch;
        this.privilegeAmount = getIntent().getStringExtra("privilegeAmount");
        this.sugp = getIntent().getStringExtra("sugp");
        this.queryFrom = getIntent().getIntExtra("queryFrom", 0);
        this.supplierId = getIntent().getStringExtra("supplierId");

        if (null != sch) {
            try {
                // sch is sent URL-encoded as UTF-8, while schParam keeps the raw value.
                sch = URLEncoder.encode(sch,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        resetSearch();
        // An sp extra wins and is sent as the keyword unchanged; otherwise the query goes through
        // doSearch, which wraps it as "q=...".
        if (!TextUtils.isEmpty(spParentPage)) {
            search(spParentPage, this.sortCode, this.facetValue, this.filterParam);
        } else if (!TextUtils.isEmpty(query)) {
            doSearch(query);
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_search_result);
        getTitleBar().setVisibility(View.GONE);
        setSwipeBackEnable(false);

        resultRootView = (RelativeLayout) this.findViewById(R.id.rl_root_view);

        supplierNoDataContainer = (LinearLayout) findViewById(R.id.noDataViewForSupplier);
        supplierNoDataView = (RelativeLayout) findViewById(R.id.rlSupplierNoData);
        filtrateItemView = LayoutInflater.from(this).inflate(R.layout.view_search_result_filtrate_item, null);
        ((LinearLayout) filtrateItemView).setGravity(Gravity.CENTER);
        backButton = (ImageView) findViewById(R.id.imgBack);
        searchInputView = (SearchInputView) findViewById(R.id.searchView);
        nextBlockTitleShadow = findViewById(R.id.nextBlockTitleShadow);
        nextBlockTitle = (ItemTitleView) findViewById(R.id.nextBlockTitle);
        nextBlockTitle.setOnClickListener(nextBlockTitleClickListener);
        nextBlockTitleContainer = findViewById(R.id.nextBlockTitleContainer);
        backToTopButton = findViewById(R.id.btnBackToTop);
        setupBackToTop();
        resultNetErrorView = (NetErrorView) findViewById(R.id.netErrorview);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerSearchScreening);
        screeningView = (SearchScreeningView) findViewById(R.id.linSearchScreeningView);
        // The drawer stays locked until updateDrawerLock finds facets.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        topSortViewShadow = (SearchSortView) findViewById(R.id.sortViewShadow);
        titleBarContainer = findViewById(R.id.titleBarContainer);
        subTitleBarContainer = findViewById(R.id.subTitleBarContainer);
        setupSubTitleLayoutListener();
        noDataView = findViewById(R.id.noDataView);
        recyclerView = (RecyclerView) findViewById(R.id.listSearchResult);
        // A one-column grid, so each wrapper takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new SearchResultAdapter(this);
        adapter.setPageContainer(this);
        adapter.setOnViewBindListener(this);
        recyclerView.setAdapter(adapter);
        // setOnScrollListener keeps only this listener.
        recyclerView.setOnScrollListener(scrollListener);
        setupInitialScrollCheck();

        Utils.getBiUtils().getExpUtils().trackScrollable(getContentLayout());
        // 状态栏设置
        SystemBarUtil.setStatusBarAlpha(this, 0.0f);
        SystemBarUtil.setStatusBarLightMode(this, true);
        SystemBarUtil.fitStatusBar(this, resultRootView);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SearchResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Registered for SearchEvent here and unregistered in onDestroy.
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchResultActivity.class.getName());
        super.onResume();
        privilegeWaiter.start();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the new-user discount list from handleRoute; coming back from it repeats the
        // last search.
        if (requestCode == 100) {
            search(keyword, sortCode, facetValue, filterParam);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        privilegeWaiter.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        privilegeWaiter.cancelWaiting();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchResultActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
