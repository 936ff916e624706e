/*
 * Drives a group-buy detail screen. loadGroupDetail posts the order id, customer status and error
 * code, then hands the reply to the subclass through bindGroupModel. Unless the customer and group
 * status flags are both "1", it picks one of two product lists. A pay-result subclass whose join
 * succeeded gets a paged merge list in a two-column RecyclerView with category tabs; any other
 * case runs onRefresh to fill the XListView of daily new products. The two lists page
 * independently (pageIndex and loading versus currentPage, totalPages and mergeRequesting), and
 * categoryPositions keeps the tabs and the grid scroll position in step.
 */
package com.melrovel.fu.activity.yqp;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.util.RecyclerViewWorkAroundUtil;
import com.melrovel.fu.activity.yqp.view.WeightBubbleViewGroup;
import com.melrovel.fu.activity.yqp.view.YqpGroupDetailBaseHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpNewProductItemView;
import com.melrovel.fu.adapter.yqp.YqpOperateMergeProductAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.yqp.YqpDayProductItemModel;
import com.melrovel.fu.model.yqp.YqpNewProductListModel;
import com.melrovel.fu.model.yqp.YqpOneDayProductItems;
import com.melrovel.fu.model.yqp.YqpOperateMergeCategoryItemModel;
import com.melrovel.fu.model.yqp.YqpOperateMergeProductItemViewTypeModel;
import com.melrovel.fu.model.yqp.YqpOperateMergeResponseModel;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 拼团详情页基类
 * <p>
 * 组合结构：
 * 1. 拼团信息区（头部）：由子类填充
 * 2. 每日上新商品列表：由本基类实现，是 XListView 的内容
 * <p>
 * 子类可覆盖的扩展点：
 * - bindGroupModel()：绑定拼团信息
 * - getOrderId()：获取订单号
 * - getCustomerStatus()：获取用户状态参数
 * - getErrCode()：获取错误码参数
 */
public abstract class YqpGroupDetailBaseActivity extends TitleBarActivity implements XListView.IXListViewListener {
    protected RecyclerView productListView;
    protected AppBarLayout appBarLayout;
    protected LinearLayout headerLayout;
    protected WeightBubbleViewGroup tabLayout;
    protected XListView newProductList;
    protected View operateMergeLayout;
    protected YqpGroupDetailBaseHeaderView headerView;
    protected NewProductListAdapter newProductAdapter;
    protected YqpTogetherGroupModel groupModel;

    /**
     * One-based page of the daily list: onRefresh resets it to 1, onLoadMore raises it before
     * sending and lowers it again if the request fails.
     */
    protected int pageIndex = 1;
    /**
     * Each daily-list request asks for 4 days of products.
     */
    protected int pageSize = 4;
    /**
     * Set while an onLoadMore request is in flight so that auto-load does not fire a second,
     * overlapping page request.
     */
    protected boolean loading = false;
    /**
     * Products of every loaded day flattened into one list; NewProductListAdapter reads it
     * directly, so it must be changed only before notifyDataSetChanged.
     */
    protected List<YqpDayProductItemModel> productList = new ArrayList<>();
    /**
     * Divider height read from the XListView at the end of setLayout; when it is 0,
     * setDividerVisible never changes anything.
     */
    private int defaultDividerHeight = 0;
    /**
     * Armed by the first collapseAppBar call; only calls made after that actually collapse the
     * bar.
     */
    private boolean appBarCollapsePending = false;
    private int currentPage = 1; // 当前请求页，从 1 开始
    private int totalPages = 0;  // 总页数，由响应中解析
    /**
     * True while a merge-list request is in flight; scroll-triggered loading checks it so the same
     * page is not requested twice.
     */
    private boolean mergeRequesting = false;
    String categoryType; // 当前选中的分类类型
    private YqpOperateMergeProductAdapter mergeProductAdapter;
    /**
     * Category type mapped to the decimal string of the adapter index where that category's rows
     * start. It is filled only from page 1, in the order categories arrive, so its values ascend,
     * which getCategoryTypeForPosition relies on.
     */
    private LinkedHashMap<String, String> categoryPositions;

    /**
     * 子类绑定拼团信息
     *
     * @param model 拼团信息
     */
    protected abstract void bindGroupModel(YqpTogetherGroupModel model);

    /**
     * Because totalPages starts at 0 and currentPage at 1, nothing is requested here until a first
     * response sets the page count. With pageCount "3", pages 1 to 3 load; after page 3 succeeds,
     * currentPage becomes 4, and 4 > 3 ends paging.
     */
    private void loadMoreIfNeeded() {
        if (mergeRequesting) {
            return;
        }
        if (currentPage <= totalPages) {
            requestOperateMergeList();
        } else {
            onLoadComplete();
        }
    }

    /**
     * Fetches page currentPage of the merge list, 30 rows per page, under a request tag that
     * onDestroy cancels.
     */
    private void requestOperateMergeList() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showLoadError(null);
            return;
        }
        // The flag is raised only after the network check, so an offline attempt leaves later
        // scroll-triggered loads free to retry.
        showLoading3();
        mergeRequesting = true;
        NetApi.loadOperateMergePage(currentPage, 30, new GsonCallback2<YqpOperateMergeResponseModel>(YqpOperateMergeResponseModel.class) {
            @Override
            public void onSuccess(YqpOperateMergeResponseModel model) throws Exception {
                mergeRequesting = false;
                hideNetErrorView();
                hideLoading();
                // The response is handled before currentPage moves on, so showMergeProducts and
                // showCategoryTabs still see the number of the page just received; that is how
                // page 1 adds banners and tabs.
                handleMergeResponse(model);
                // A null model leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                if (model != null) {
                    currentPage++;
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                mergeRequesting = false;
                hideLoading();
                showLoadError(null);
            }

            @Override
            protected YqpOperateMergeResponseModel parseJson(String json) throws Exception {
                // Malformed JSON becomes null instead of an exception; handleMergeResponse turns
                // that into a load-error toast.
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, "YqpOperateMerge_req_tag");
    }

    /**
     * 加载完成（无更多数据等场景）
     */
    private void onLoadComplete() {
    }

    /**
     * 获取订单号，默认 null，由子类覆盖
     */
    protected String getOrderId() {
        return null;
    }

    /**
     * 获取用户状态参数，默认空字符串
     */
    protected String getCustomerStatus() {
        return "";
    }

    /**
     * 获取错误码参数，默认空字符串
     */
    protected String getErrCode() {
        return "";
    }

    /**
     * 加载拼团详情数据
     */
    protected void loadGroupDetail() {
        hideNetErrorView();
        showLoading3();
        String orderId = getOrderId();
        String customerStatus = getCustomerStatus();
        String errCode = getErrCode();

        TextSignParams params = new TextSignParams();
        // orderId is sent as the hook returns it, which is null by default, while the other two
        // values are sent as empty strings when the hooks return null.
        params.put("orderId", orderId);
        params.put("customerStatus", customerStatus == null ? "" : customerStatus);
        params.put("errCode", errCode == null ? "" : errCode);

        Net.postWithTag(API.YQP_GROUP_DETAIL, params, new GsonCallback<YqpTogetherGroupModel>(YqpTogetherGroupModel.class) {
            @Override
            public void onSuccess(YqpTogetherGroupModel model) {
                hideLoading();
                hideNetErrorView();
                showGroupInfo(model);
                // Both flags must equal the string "1". A null model or a missing customerInfo or
                // groupInfo counts as not allowed.
                boolean canBuyNewProduct = model != null && model.customerInfo != null
                        && "1".equals(model.customerInfo.currentCustomerStatus)
                        && model.groupInfo != null
                        && "1".equals(model.groupInfo.groupStatus);
                if (!canBuyNewProduct) {
                    // A pay-result screen whose join succeeded swaps to the merge list.
                    // showGroupInfo already returned early in that case, so no daily-list adapter
                    // was attached.
                    if (YqpGroupDetailBaseActivity.this instanceof YqpPayResultActivity
                            && model != null
                            && model.isJoinGroupSuccess()) {
                        newProductList.setVisibility(View.GONE);
                        operateMergeLayout.setVisibility(View.VISIBLE);
                        requestOperateMergeList();
                    } else {
                        // Every other case loads the first page of daily new products.
                        onRefresh();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                // The error view lets the user retry; onNetRetry reruns loadGroupDetail.
                showNetErrorView();
                BYMyToast.makeShortToast(YqpGroupDetailBaseActivity.this, error.getMessage()).show();
            }

            @Override
            protected YqpTogetherGroupModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消yqpTab请求
        Net.cancelRequests("YqpOperateMerge_req_tag");
    }

    @Override
    protected void onNetRetry() {
        // Rapid repeated taps are dropped. Pending requests tagged with this activity are
        // cancelled first, so a late old reply cannot land on top of the new load.
        if (!ReClickHelper.canClick()){
            return;
        }
        Net.cancelRequests(this);
        loadGroupDetail();
    }

    @Override
    public void onRefresh() {
        // The page resets to 1, and applyProductListPage is called with isRefresh true, so it
        // replaces productList. A failure or a null model leaves the list as it was.
        pageIndex = 1;
        Net.postWithTag(API.YQP_NEW_PRODUCT_LIST, buildProductParams(pageIndex, pageSize), new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {
            @Override
            public void onSuccess(YqpNewProductListModel model) {
                if (model != null) {
                    applyProductListPage(model, true);
                }
            }

            @Override
            protected YqpNewProductListModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFail(BYError error) {
            }
        }, this);
    }

    @Override
    protected void setGlobalData() {
        // Entry point of data loading: everything else follows from the group-detail reply.
        loadGroupDetail();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_yqp_together_group_detail);
        // 每日上新商品列表
        newProductList = findViewById(R.id.newProductList);
        // Pull-to-refresh and manual load-more start off; applyProductListPage turns load-more on
        // only while more pages remain, and auto-load then calls onLoadMore.
        newProductList.setPullRefreshEnable(false);
        newProductList.setPullLoadEnable(false);
        newProductList.setAutoLoadEnable(true);
        newProductList.setXListViewListener(this);
        operateMergeLayout = findViewById(R.id.yqpOperateMergeLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        headerLayout = findViewById(R.id.headerLayout);
        tabLayout = findViewById(R.id.tabLayout);
        productListView = findViewById(R.id.productListView);
        RecyclerViewWorkAroundUtil.attach(productListView);

        productListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cached by onScrolled because onScrollStateChanged has no visible-position data of
            // its own.
            private int lastVisiblePosition;
            private int firstVisiblePosition;
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();//获取所有可见项的个数
                int totalItemCount = layoutManager.getItemCount();//获取总的项的个数
                int lastItemPosition = totalItemCount - 1;//获得最后一项的索引
                // Example: with 20 items the last index is 19; once scrolling settles (state 0)
                // with item 19 or beyond visible, the next merge page is requested.
                if (visibleItemCount > 0 && scrollState == 0 && lastVisiblePosition >= lastItemPosition) {
                    // 滚动停止且已到最后一项时加载更多
                    loadMoreIfNeeded();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Only real movement updates the tab, and the highlighted tab follows the first
                // visible row.
                if (dy != 0) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    updateCategoryTab(dy > 0,firstVisiblePosition,lastVisiblePosition);
                }
            }
        });
        // 设置适配器和布局管理器
        mergeProductAdapter = new YqpOperateMergeProductAdapter(this,null);
        mergeProductAdapter.setOnItemClickListener((url, position) -> {
            if (isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(url) && ReClickHelper.canClick()) {
                Utils.getRouterUtils().openUrl(this, url);
            }
        });
        // Two columns; getItemSpan decides from each row's view type how many columns it fills.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemSpan(position);
            }
        });
        productListView.setLayoutManager(layoutManager);
        productListView.setAdapter(mergeProductAdapter);
        mergeProductAdapter.notifyDataSetChanged();

        tabLayout.setListener(model -> {
            if (isFinishing()){
                return;
            }
            if (!ReClickHelper.canClick()){
                return;
            }
            if (model == null){
                return;
            }
            // Kept so that a later page-1 reload of the tabs selects this category again.
            categoryType = model.getCategoryType();
            int index = -1;
            // The chosen type is looked up in categoryPositions to get its start index. A missing
            // entry leaves index at -1 and nothing scrolls; any parse or scroll exception is
            // swallowed.
            if (categoryPositions != null && categoryPositions.size() > 0) {
                try {
                    for (Map.Entry<String, String> stringStringEntry : categoryPositions.entrySet()) {
                        if (stringStringEntry.getKey().equals(model.getCategoryType())) {
                            index = Integer.parseInt(stringStringEntry.getValue());
                            break;
                        }
                    }
                    if (index >= 0) {
                        RecyclerView.LayoutManager lm = productListView.getLayoutManager();
                        // GridLayoutManager extends LinearLayoutManager, so the grid set in this
                        // method takes this branch and jumps without animation.
                        if (lm instanceof LinearLayoutManager) {
                            int scroll = 0;
                            if (index > 0) {
                                // For every category except one starting at index 0, the row is
                                // placed 10dp above the top edge.
                                scroll = -1 * BYSystemHelper.dp2px(this, 10.0f);
                            }
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(index, scroll);
                        } else {
                            productListView.smoothScrollToPosition(index);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Runs after every accepted tab tap, whether or not a scroll happened.
            collapseAppBar();
        });

        // Read after the layout is inflated, so it holds the divider height set in the layout.
        defaultDividerHeight = newProductList.getDividerHeight();
    }

    /**
     * The adapter's view type is used as the span count, capped at 2. Type 1 fills one column, and
     * types 2 or above fill the whole row (type 3 gives 2).
     */
    private int getItemSpan(int position) {
        int type = mergeProductAdapter.getItemViewType(position);
        return type >= 2 ? 2 : type;
    }

    private void updateCategoryTab(boolean scrollUp, int firstVisiblePosition, int lastVisiblePosition) {
        // Hidden tabs are not updated. An empty category (position before the first category)
        // leaves the current selection.
        if (tabLayout.getVisibility() != View.VISIBLE){
            return;
        }
        String s = getCategoryTypeForPosition(firstVisiblePosition);

        if (TextUtils.isEmpty(s)) return;
        tabLayout.setSelectedCategory(s);
    }

    /**
     * Counts the categories whose start index is at or before position and returns the last of
     * them; this works only because the stored indices ascend. Example: {A:"0", B:"7", C:"15"}
     * with position 9 counts 2 and returns "B"; any position before the first start returns "".
     */
    private String getCategoryTypeForPosition(int position) {
        String categoryType = "";
        if (categoryPositions == null || categoryPositions.isEmpty()) {
            return categoryType;
        }
        // 通过遍历 categoryPositions 中的数据，获取当前位置的商品分类
        int count = 0;
        for (Map.Entry<String, String> stringStringEntry : categoryPositions.entrySet()) {
            if (Integer.parseInt(stringStringEntry.getValue()) <= position) {
                count++;
            } else {
                break;
            }
        }
        if (count > 0 && count <= categoryPositions.size()) {
            Object[] objects = categoryPositions.keySet().toArray();
            categoryType = (String) objects[count - 1];
        }
        return categoryType;
    }

    private void collapseAppBar() {
        if (appBarLayout == null) {
            return;
        }
        // The first call only arms the flag and does not collapse; the second and later calls
        // animate the bar closed.
        if (appBarCollapsePending) {
            appBarLayout.setExpanded(false, true);
            return;
        }
        appBarCollapsePending = true;
    }

    /**
     * 展示拼团信息，填充头部区域，并展示每日上新商品列表
     *
     * @param groupModel 拼团信息
     */
    private void showGroupInfo(YqpTogetherGroupModel groupModel) {
        // A null reply leaves the screen as it was; the loading view was already hidden by the
        // caller.
        if (groupModel == null) {
            return;
        }
        this.groupModel = groupModel;
        bindGroupModel(groupModel);
        // This check runs after bindGroupModel, so a headerView assigned there receives the
        // loading bar.
        if (headerView != null) {
            headerView.setLoadingBar(loadingBar);
        }
        // On a pay-result screen whose join succeeded, the daily list is not set up, because
        // loadGroupDetail shows the merge list instead.
        if (this instanceof YqpPayResultActivity&&groupModel.isJoinGroupSuccess()){
            return;
        }
        // The adapter is created once and reused when the detail is reloaded after a retry.
        if (newProductAdapter == null) {
            newProductAdapter = new NewProductListAdapter();
            newProductList.setAdapter(newProductAdapter);
        }

        updateProductListView();
    }

    /**
     * A null or non-numeric pageCount makes Integer.parseInt throw, and totalPages becomes 0,
     * which ends paging after the current page.
     */
    private void updatePageCount(YqpOperateMergeResponseModel data) {
        // 解析服务器返回的 pageCount 作为总页数
        try {
            totalPages = Integer.parseInt(data.getPageCount());
        } catch (NumberFormatException e) {
            totalPages = 0;
        }
    }

    private void showCategoryTabs(List<YqpOperateMergeCategoryItemModel> categoryListDtoList) {
        // Tabs are built only from page 1, because currentPage has not yet advanced when this
        // runs.
        if (currentPage == 1) {
            tabLayout.setCategoryItems(categoryListDtoList, categoryType);
        }
    }

    /**
     * The category product lists from the reply are changed in place. On page 1, each non-empty
     * category gets a banner row first, and a divider row ahead of it when the adapter already
     * holds rows. Example: 5 products in the first category give [banner, p1..p5] starting at 0;
     * the next category starts [divider, banner, ...] at 6.
     */
    private void showMergeProducts(YqpOperateMergeResponseModel data) {
        List<YqpOperateMergeCategoryItemModel> categoryListDtoList = data.getCategoryList();

        if (categoryListDtoList != null && !categoryListDtoList.isEmpty()) {
            boolean hasProducts = false;
            for (YqpOperateMergeCategoryItemModel categoryListDto : categoryListDtoList) {
                // Categories without products add no rows and get no tab position.
                if (categoryListDto.getProductList() == null || categoryListDto.getProductList().isEmpty()) {
                    continue;
                }
                hasProducts = true;
                if (currentPage <= 1) {
                    YqpOperateMergeProductItemViewTypeModel bannerItem = new YqpOperateMergeProductItemViewTypeModel();
                    bannerItem.image = categoryListDto.getBannerUrl();
                    bannerItem.type = "banner";
                    bannerItem.categoryType = categoryListDto.getCategoryType();
                    if (categoryPositions == null) {
                        categoryPositions = new LinkedHashMap<>();
                    }
                    categoryListDto.getProductList().add(0, bannerItem);
                    if (mergeProductAdapter.getItemCount() > 0) {
                        YqpOperateMergeProductItemViewTypeModel dividerItem = new YqpOperateMergeProductItemViewTypeModel();
                        dividerItem.type = "divider";
                        categoryListDto.getProductList().add(0, dividerItem);
                    }
                    // If a category type comes twice, the first start index is kept.
                    if (!categoryPositions.containsKey(bannerItem.categoryType)) {
                        categoryPositions.put(bannerItem.categoryType, String.valueOf(mergeProductAdapter.getItemCount()));
                    }
                }
                mergeProductAdapter.appendItems(categoryListDto.getProductList());
            }
            // If no category had products, the list is hidden on page 1, and later pages fall
            // through to onLoadComplete.
            if (hasProducts) {
                mergeProductAdapter.notifyDataSetChanged();
            } else {
                hideOperateMergeList();
            }
        } else {
            hideOperateMergeList();
        }
    }

    private void applyProductListPage(YqpNewProductListModel model, boolean isRefresh) {
        // Example: pageIndex 2 with pageCount 3 keeps load-more on; at pageIndex 3 it turns off.
        if (pageIndex < model.pageCount) {
            newProductList.setPullLoadEnable(true);
        } else {
            newProductList.setPullLoadEnable(false);
        }
        if (model != null && model.productList != null) {
            if (isRefresh) {
                productList.clear();
            }
            // Each day's product list is appended in order; null days and days without items are
            // skipped.
            for (int i = 0; i < model.productList.size(); i++) {
                YqpOneDayProductItems item = model.productList.get(i);
                if (item != null && item.item != null) {
                    productList.addAll(item.item);
                }
            }
        }
        updateProductListView();
    }

    /**
     * Both values are sent as decimal strings.
     */
    private TextSignParams buildProductParams(int pageIndex, int pageSize) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    @Override
    public void onLoadMore() {
        if (isLoading()) {
            return;
        }
        // The page is raised before sending so the request asks for the next page; onFail takes it
        // back.
        setLoading(true);
        pageIndex++;
        Net.postWithTag(API.YQP_NEW_PRODUCT_LIST, buildProductParams(pageIndex, pageSize), new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {
            @Override
            public void onSuccess(YqpNewProductListModel model) {
                newProductList.stopLoadMore();
                if (model != null) {
                    hideNetErrorView();
                    applyProductListPage(model, false);
                } else if (model != null) {
                    if (pageIndex < model.pageCount) {
                        newProductList.setPullLoadEnable(true);
                    } else {
                        newProductList.setPullLoadEnable(false);
                    }
                } else {
                    // An unparseable page turns auto-load off, so the user is not sent into
                    // repeated failing requests.
                    newProductList.setAutoLoadEnable(false);
                }
                setLoading(false);
            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                newProductList.stopLoadMore();
                // Rolls the page back so the next load-more asks for the same page again.
                pageIndex--;
                BYMyToast.makeShortToast(YqpGroupDetailBaseActivity.this, error.getMessage()).show();
            }

            @Override
            protected YqpNewProductListModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, this);
    }

    private void handleMergeResponse(YqpOperateMergeResponseModel data) {
        if (data != null) {
            updatePageCount(data);
            // When isYqpClose is "1", the page count is still stored, but no products or tabs are
            // shown.
            if (!"1".equals(data.getIsYqpClose())) {
                showMergeProducts(data);
                showCategoryTabs(data.getCategoryList());
            }
        } else {
            showLoadError(null);
        }
    }

    private void showLoadError(BYError error) {
        // A null error falls back to the app's generic network-error text.
        String errorMsg = error == null ? StringUtil.getString(R.string.net_error_msg) : error.getMessage();
        BYMyToast.makeShortToast(this, errorMsg).show();
        // Only a failure on the first page hides the grid; rows already shown for earlier pages
        // stay.
        if (currentPage <= 1) {
            productListView.setVisibility(View.GONE);
        }
    }

    private void hideOperateMergeList() {
        // 首页无数据时隐藏列表
        if (currentPage <= 1) {
            productListView.setVisibility(View.GONE);
        } else {
            onLoadComplete();
        }
    }

    private boolean isLoading() {
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The divider and the daily-new header row are shown only when productList has items. This
     * needs newProductAdapter and headerView to be set, which showGroupInfo and bindGroupModel
     * provide.
     */
    private void updateProductListView() {
        if (productList.size() > 0) {
            setDividerVisible(true);
            headerView.setDayNewProductTopViewVisible(true);
        } else {
            setDividerVisible(false);
            headerView.setDayNewProductTopViewVisible(false);
        }
        newProductAdapter.notifyDataSetChanged();
    }

    private void setDividerVisible(boolean visible) {
        // The height is changed only when it differs from the wanted state: the captured default
        // when visible, 0 when hidden.
        if (defaultDividerHeight > 0) {
            int currentDividerHeight = newProductList.getDividerHeight();
            if (visible) {
                if (currentDividerHeight == 0) {
                    newProductList.setDividerHeight(defaultDividerHeight);
                }
            } else if (currentDividerHeight > 0) {
                newProductList.setDividerHeight(0);
            }
        }
    }

    //新品列表适配器
    @NBSInstrumented
    private class NewProductListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            if (productList == null) {
                return 0;
            }
            return productList.size();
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
            YqpNewProductItemView view;
            // A new row gets the adapter as its click listener once; a recycled row keeps it and
            // is only given new data.
            if (convertView == null) {
                view = new YqpNewProductItemView(YqpGroupDetailBaseActivity.this);
                view.setOnClickListener(this);
            } else {
                view = (YqpNewProductItemView) convertView;
            }
            view.setData(productList.get(position));
            return view;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The product comes from the clicked row's own data, so a recycled row always opens
            // the product it currently shows; an empty routerUrl does nothing.
            if (v instanceof YqpNewProductItemView) {
                YqpDayProductItemModel productItem = ((YqpNewProductItemView) v).data;
                if (productItem != null && !TextUtils.isEmpty(productItem.routerUrl)) {
                    Utils.getRouterUtils().openUrl(YqpGroupDetailBaseActivity.this, productItem.routerUrl);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
