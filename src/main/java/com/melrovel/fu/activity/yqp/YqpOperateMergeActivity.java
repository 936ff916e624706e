/*
 * Shows a paged, two-column product grid grouped by category, with a tab strip that follows the
 * scroll position and an optional countdown banner for a bonus amount. requestData fetches pages
 * of 30 under a tag that onDestroy cancels. handleResponse sets the title and countdown, then
 * shows either the closed state or appends products; it runs before pageNo is incremented on
 * success. On the first page, bindProductList inserts a full-width banner ahead of each category
 * and stores its adapter position in categoryPositions, which tab clicks, scroll syncing and click
 * tracking all read. Reaching the end of the list calls loadNextPage, which pageRequestPending and
 * pageCount guard.
 */
package com.melrovel.fu.activity.yqp;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.WeightBubbleViewGroup;
import com.melrovel.fu.activity.yqp.view.YqpOperateMergeTabView;
import com.melrovel.fu.adapter.yqp.YqpOperateMergeProductAdapter;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.yqp.YqpMergeCategoryErrEvent;
import com.melrovel.fu.model.yqp.YqpOperateMergeCategoryItemModel;
import com.melrovel.fu.model.yqp.YqpOperateMergeProductItemClickEvent;
import com.melrovel.fu.model.yqp.YqpOperateMergeProductItemViewTypeModel;
import com.melrovel.fu.model.yqp.YqpOperateMergeResponseModel;
import com.melrovel.fu.model.yqp.YqpOperateMergeTabClickEvent;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is opened through the router path shown. The setLayout, setEvent and setGlobalData
 * overrides below build the views, wire the listeners and send the first request.
 */
@NBSInstrumented
@Route(path = "/product/togetherGroup/operateCollection")
public class YqpOperateMergeActivity extends VisitorInterceptActivity {

    private static final String TAG = YqpOperateMergeActivity.class.getSimpleName();

    /**
     * The field is static, so once the banner is closed it stays closed for every later instance
     * in the same process: setEvent skips the close listener and setupPrivilegeCountDown returns
     * early.
     */
    private static boolean privilegeClosed = false;// 运营merge页特权金条是否被一次关闭

    @Autowired(name = "intercept")
    public String intercept;

    @Autowired(name = "identity")
    public String identity;

    @Autowired(name = "index")
    public String index;

    @Autowired
    public String popNumber;

    /**
     * Category to select in the tab strip. It is injected from the "type" extra, set again in
     * setGlobalData, and overwritten by each tab click.
     */
    @Autowired(name = "type")
    String mCategoryType;

    /**
     * Next page to request, starting at 1. It advances only after a non-null response, so it stays
     * 1 until the first page loads; the error and empty-result paths use this to tell a first-page
     * failure from a later one.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the server, or 0 if that value cannot be parsed. loadNextPage
     * requests only while pageNo <= pageCount, so 0 stops paging.
     */
    private int pageCount = 0;
    /**
     * Set when the first page has no products. It is cleared at each request and read on destroy
     * to decide whether to post the category error event.
     */
    private boolean noDataPending = false;
    /**
     * True while a request is in flight, so scroll-triggered loadNextPage cannot start a second
     * request at the same time.
     */
    private boolean pageRequestPending = false;

    // ui
    private ConstraintLayout privilegeLayout; // 限时特权金层
    private TextView privilegeAmountView; // 特权金显示
    private TextView privilegeTimeView; // 限时特权金结束倒计时
    private ImageView privilegeCloseView; // 特权金关闭
    private View noDataView;

    private WeightBubbleViewGroup tabLayout;
    private RecyclerView productRecyclerView;
    private YqpOperateMergeProductAdapter productAdapter;

    // data
    private LinkedHashMap<String, String> categoryPositions;
    private BYCountDownTimer countDownTimer;

    /**
     * Instrumentation calls bracket super.onCreate to time the activity's creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(YqpOperateMergeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        inflateContent(R.layout.activity_yqp_operate_merge);
        setupViews();
    }

    /**
     * Must run after the content layout is inflated, because every lookup here depends on it. The
     * adapter starts with null data and is filled later through appendItems.
     */
    private void setupViews() {
        privilegeLayout = findViewById(R.id.layout_yqp_operate_merge_privilege);
        privilegeAmountView = findViewById(R.id.tv_yqp_operate_merge_privilege_amount);
        privilegeTimeView = findViewById(R.id.tv_yqp_operate_merge_privilege_time);
        privilegeCloseView = findViewById(R.id.iv_yqp_operate_merge_privilege_close);
        noDataView = findViewById(R.id.noDataView);

        tabLayout = findViewById(R.id.tab_layout);
        productRecyclerView = findViewById(R.id.product_recyclerView);

        productAdapter = new YqpOperateMergeProductAdapter(this, null);
        productAdapter.setPageContainer(this);

        // Two-column grid in which each item's width comes from spanSizeForPosition, so banners
        // can fill a row while products take one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeForPosition(position);
            }
        };
        // Caching span indexes lets GridSpaceItemDecoration call getSpanIndex for every item
        // without recomputing from the top of the list.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        productRecyclerView.setLayoutManager(gridLayoutManager);
        productRecyclerView.addItemDecoration(new GridSpaceItemDecoration());
        productRecyclerView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();

        // The same light color goes to the status bar, the window and the title bar so that they
        // blend.
        int whiteColor = ContextCompat.getColor(this, R.color.f8f8f8);
        setStatusBarStyle(getTitleBar(), whiteColor, true);
        setWindowContentBackgroundColor(whiteColor);
        getTitleBar().setLeftBtnImageResource(R.mipmap.icon_order_list_title_back);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.f8f8f8));
        getTitleBar().setDividerShow(false);
    }

    @Override
    protected void setEvent() {
        EventBusUtil.register(this);

        // onScrolled stores the last visible position and keeps the tabs in sync.
        // onScrollStateChanged reads that stored value to detect the end of the list.
        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstVisiblePosition;
            private int lastVisiblePosition;
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                // 加载更多
                if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= --totalCount) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // dy is 0 for callbacks without vertical movement, such as after a layout pass, so
                // the tabs are only updated during real vertical scrolls.
                if (dy != 0) {
                    boolean upScroll = dy > 0;
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    updateCategoryTab(upScroll, firstVisiblePosition, lastVisiblePosition);
                }
            }
        });

        // The listener is attached only if the banner has not yet been closed in this process.
        // Closing stops the timer so that it no longer updates a hidden view.
        if (!privilegeClosed) {
            privilegeCloseView.setOnClickListener(view -> {
                if (countDownTimer != null) {
                    countDownTimer.stop();
                }
                privilegeClosed = true;
                privilegeLayout.setVisibility(View.GONE);
            });
        }
    }

    @Override
    protected void setGlobalData() {
        // Reads the type extra again before the first request, so the initial tab selection
        // matches the intent.
        mCategoryType = getIntent().getStringExtra("type");
        requestData();
    }

    /**
     * Without a network this goes straight to the error path and sends nothing. Otherwise it
     * requests page pageNo with 30 items under a tag that onDestroy cancels.
     */
    private void requestData() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            handleLoadError(null);
            return;
        }
        // Cleared so that only the latest first-page result decides whether the empty flag gets
        // set.
        noDataPending = false;
        pageRequestPending = true;
        showLoading3();
        NetApi.loadOperateMergePage(pageNo, 30, new GsonCallback2<YqpOperateMergeResponseModel>(YqpOperateMergeResponseModel.class) {
            @Override
            public void onSuccess(YqpOperateMergeResponseModel yqpOperateMergeResponseModel) throws Exception {
                pageRequestPending = false;
                hideNetErrorView();
                hideLoading();
                handleResponse(yqpOperateMergeResponseModel);
                // A null model, for example from unparsable JSON, leaves pageNo unchanged, so the
                // same page is asked for next time. handleResponse has already run with pageNo
                // equal to the page just loaded.
                if (yqpOperateMergeResponseModel != null) {
                    ++pageNo;
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                pageRequestPending = false;
                hideLoading();
                handleLoadError(byError);
            }

            // Parse errors are swallowed and return null. The null model then reaches onSuccess
            // and handleResponse's error branch, not onFail.
            @Override
            protected YqpOperateMergeResponseModel parseJson(String json) throws Exception {
                YqpOperateMergeResponseModel responseModel  = null;
                try {
                     responseModel = NBSGsonInstrumentation.fromJson(new Gson(),json,mClazz);
                } catch (Exception e){
                }
                return  responseModel;
            }
        }, "YqpOperateMerge_req_tag");
    }

    /**
     * A retry sends a request only once the network is back. Otherwise it shows a toast and leaves
     * the screen as it is.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        requestData();
    }

    /**
     * A null error means either no network or an unparsable response, and both show the generic
     * network message.
     */
    private void handleLoadError(BYError byError) {
        String errMsg = byError == null ? StringUtil.getString(R.string.net_error_check_msg) : byError.getMessage();
        BYMyToast.makeShortToast(this, errMsg).show();
        // 避免出现没有加载出第一页的情况，这里进行处理
        if (pageNo <= 1) {
            showNetErrorView();
        }
    }

    /**
     * The page count is parsed first so that loadNextPage sees it. The title and countdown come
     * next, then either the closed state or the product list and tabs.
     */
    private void handleResponse(YqpOperateMergeResponseModel dateResponse) {
        if (dateResponse != null) {
            parsePageCount(dateResponse);
            // 设置页面标题
            setPageTitle(dateResponse.getPageTitle());
            // 动态设置特权金
            setupPrivilegeCountDown(dateResponse);

            // The value "1" marks the feature as closed. The empty view is shown and a channel
            // event is posted instead of binding products.
            if ("1".equals(dateResponse.getIsYqpClose())) {
                showNoDataView();
                postChannelChangeEvent();
            } else {
                bindProductList(dateResponse);
                applyCategoryList(dateResponse.getCategoryList());
            }
        } else {
            handleLoadError(null);
        }
    }

    private void noOp() {
    }

    /**
     * Sets the view visible only if it is not already.
     */
    private void showNoDataView() {
        if (noDataView.getVisibility() != View.VISIBLE) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted on destroy when the first page came back empty or the tab strip reports hidden tabs.
     */
    private void postCategoryErrEvent() {
        if (noDataPending || tabLayout.hasHiddenTabs()) {
            EventBusUtil.post(new YqpMergeCategoryErrEvent(true));
        }
    }

    /**
     * Tab clicks arrive on the main thread and are debounced through ReClickHelper. The clicked
     * category becomes mCategoryType, then the list jumps so that this category's banner sits at
     * the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabItemClick(YqpOperateMergeTabClickEvent event) {
        if (isFinishing() || event == null) {
            return;
        }

        if (!ReClickHelper.canClick()) {
            return;
        }
        YqpOperateMergeCategoryItemModel categoryItem = event.getCategoryItem();
        if (categoryItem == null) {
            return;
        }
        mCategoryType = categoryItem.getCategoryType();
        // No positions exist until the first page has bound products, so an earlier click only
        // changes mCategoryType.
        if (categoryPositions == null || categoryPositions.size() <= 0) {
            return;
        }
        // The catch absorbs a NumberFormatException from a stored position and leaves the list
        // where it is.
        try {
            int itemPosition = -1;
            Set<Map.Entry<String, String>> entries = categoryPositions.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry.getKey().equals(categoryItem.getCategoryType())) {
                    itemPosition = Integer.parseInt(entry.getValue());
                    break;
                }
            }
            if (itemPosition >= 0) {
                RecyclerView.LayoutManager layoutManager = productRecyclerView.getLayoutManager();
                // True for the grid set in setupViews. An offset of 0 puts the banner's top at the
                // list's top; smoothScrollToPosition would only scroll until it is visible.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
                    linear.scrollToPositionWithOffset(itemPosition, 0);
                } else {
                    productRecyclerView.smoothScrollToPosition(itemPosition);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Debounced like tab clicks. Records a tracking event for the category of the clicked
     * position, then opens the item's router URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListItemClick(YqpOperateMergeProductItemClickEvent event) {
        if (isFinishing() || event == null) {
            return;
        }
        if (!ReClickHelper.canClick()) {
            return;
        }
        uploadItemClickStatic(event.getPos());
        Utils.getRouterUtils().openUrl(this, event.getRouterUrl());
    }

    /**
     * Tabs are built only from the first page's categories, with mCategoryType as the first
     * selection; later pages only add products.
     */
    private void applyCategoryList(List<YqpOperateMergeCategoryItemModel> list) {
        if (pageNo == 1) {
            tabLayout.setCategoryItems(list, mCategoryType);
            updateTitleFromTab();
        }
    }
    /**
     * Selects the tab of the last category whose banner is at or above the first visible item.
     * Nothing happens while the tab strip is hidden or before any positions are stored.
     */
    private void updateCategoryTab(boolean upScroll, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        if (tabLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        String currCategoryType = getCategoryTypeAt(firstVisibleItemPosition);
        Utils.getLogUtils().logDebugWithTag(TAG, "onScrolled upScroll = " + upScroll + ", firstVisibleItemPosition = " + firstVisibleItemPosition + ", lastVisibleItemPosition = " + lastVisibleItemPosition + ", categoryType = " + currCategoryType);
        if (TextUtils.isEmpty(currCategoryType)) {
            return;
        }
        tabLayout.setSelectedCategory(currCategoryType);
    }

    /**
     * With exactly one tab, that tab's category title replaces the page title, falling back to the
     * same fixed text as setPageTitle. It runs after setPageTitle in handleResponse, so its title
     * wins.
     */
    private void updateTitleFromTab() {
        if (tabLayout.getChildCount() == 1) {
            View firstChild = tabLayout.getChildAt(0);
            if (firstChild instanceof YqpOperateMergeTabView) {
                YqpOperateMergeTabView tabView = (YqpOperateMergeTabView) firstChild;
                YqpOperateMergeCategoryItemModel itemModel = tabView.getCategoryItem();
                if (itemModel != null) {
                    String title = itemModel.getCategoryTitle();
                    titleBar.setTitle(TextUtils.isEmpty(title) ? "精选" : title);
                }
            }
        }
    }

    /**
     * Only the first page's response sets the title; an empty title falls back to fixed text.
     */
    private void setPageTitle(String title) {
        if (pageNo == 1) {
            titleBar.setTitle(TextUtils.isEmpty(title) ? "精选" : title);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for both null and non-numeric text, so either
     * case sets the count to 0 and stops paging.
     */
    private void parsePageCount(YqpOperateMergeResponseModel dateResponse) {
        try {
            pageCount = Integer.parseInt(dateResponse.getPageCount());
        } catch (NumberFormatException e) {
            pageCount = 0;
        }
    }

    /**
     * The banner shows only when it has not been closed, has an amount text and has a nonzero
     * countdown. Any running timer is stopped before a new one is made, so only one timer updates
     * the views.
     */
    private void setupPrivilegeCountDown(YqpOperateMergeResponseModel dateResponse) {
        if (dateResponse == null || privilegeClosed || TextUtils.isEmpty(dateResponse.getCommonPrivilegeAmountStr()) || dateResponse.getCountDownTime() == 0) {
            return;
        }
        privilegeLayout.setVisibility(View.VISIBLE);
        privilegeAmountView.setText(dateResponse.getCommonPrivilegeAmountStr() + "元特权金");
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        countDownTimer = new BYCountDownTimer(dateResponse.getCountDownTime()) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                //如果倒计时大于等于一天 -> X天hh:mm:ss后过期， 小于一天->hh:mm:ss后过期
                if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                    // The day form is used only for a nonempty day that is not zero: a day of "02"
                    // gives the day form, while "00" or "0" gives the hours-only form.
                    privilegeTimeView.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后过期", day, hour, minute, second, millisecond));
                } else {
                    privilegeTimeView.setText(String.format("%1$s : %2$s : %3$s . %4$s 后过期", hour, minute, second, millisecond));
                }
            }

            @Override
            public void onFinish() {
                // The banner hides when the countdown reaches its end.
                privilegeLayout.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Skips when a request is running or all pages are loaded. For example, with pageCount 3,
     * pageNo becomes 4 once page 3 succeeds, and no further request is sent.
     */
    private void loadNextPage() {
        if (!pageRequestPending && pageNo <= pageCount) {
            requestData();
        } else {
            noOp();
        }
    }

    /**
     * On the first page, each category with products gets a banner item inserted at index 0 of its
     * own list. Its adapter position, meaning the item count before appending, goes into
     * categoryPositions. Example: category "2" with 4 products puts a banner at 0, so the banner
     * of category "3" lands at 5. Categories without products are skipped. If no category has
     * products, the empty-result path runs.
     */
    private void bindProductList(YqpOperateMergeResponseModel dateResponse) {
        List<YqpOperateMergeCategoryItemModel> categorys = dateResponse.getCategoryList();
        if (categorys == null || categorys.isEmpty()) {
            handleEmptyResult();
            return;
        }
        boolean hasData = false;
        for (YqpOperateMergeCategoryItemModel category : categorys) {
            if (category.getProductList() != null && !category.getProductList().isEmpty()) {
                hasData = true;
                // 1、首次进行设置Banner View Type
                if (pageNo <= 1) {
                    YqpOperateMergeProductItemViewTypeModel bannerItem = new YqpOperateMergeProductItemViewTypeModel();
                    bannerItem.image = category.getBannerUrl();
                    bannerItem.type = "banner";
                    bannerItem.categoryType = category.getCategoryType();
                    if (categoryPositions == null) {
                        categoryPositions = new LinkedHashMap<>();
                    }
                    category.getProductList().add(0, bannerItem);
                    // If a category type repeats, the first position is kept, so stored positions
                    // stay in ascending order as getCategoryTypeAt needs.
                    if (!categoryPositions.containsKey(bannerItem.categoryType)) {
                        categoryPositions.put(bannerItem.categoryType, String.valueOf(productAdapter.getItemCount()));
                    }
                }
                // 2、添加商品数据
                productAdapter.appendItems(category.getProductList());
            }
        }
        // One notify is made after all categories have been appended.
        if (hasData) {
            productAdapter.notifyDataSetChanged();
        } else {
            handleEmptyResult();
        }


    }

    /**
     * Only an empty first page shows the empty view and sets noDataPending; an empty later page
     * changes nothing.
     */
    private void handleEmptyResult() {
        if (pageNo <= 1) {
            noDataPending = true;
            showNoDataView();
        } else {
            noOp();
        }
    }

    /**
     * Posts an EventBus event with closed set to true for the channel screen.
     */
    private void postChannelChangeEvent() {
        YqpChannelActivity.YqpChannelChangeEvent channelChangeEvent = new YqpChannelActivity.YqpChannelChangeEvent();
        channelChangeEvent.closed = true;
        EventBusUtil.post(channelChangeEvent);
    }

    /**
     * The adapter's view type serves as the column count, capped at 2. For example, type 1 gives
     * half width and type 5 fills the row.
     */
    private int spanSizeForPosition(int pos) {
        int itemViewType = productAdapter.getItemViewType(pos);
        // 视图类型即所占列数，最多占满两列
        int spanSize = itemViewType >= 2 ? 2 : itemViewType;
        Utils.getLogUtils().logDebugWithTag(TAG, "setSpanSize pos = " + pos + ", spanSize = " + spanSize );
        return spanSize;
    }

    /**
     * Counts the stored banner positions at or before position, relying on their ascending
     * insertion order, and returns the key of the last one. Example: with {"2":0,"3":5}, position
     * 3 gives "2" and position 7 gives "3". Returns an empty string when nothing is stored.
     */
    private String getCategoryTypeAt(int position) {
        String categoryType = "";
        if (categoryPositions == null || categoryPositions.isEmpty()) {
            return categoryType;
        }
        int resultIndex = 0;
        Iterator<Map.Entry<String, String>> iterator = categoryPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            int pos = Integer.parseInt(iterator.next().getValue());
            if (pos <= position) {
                ++resultIndex;
                continue;
            }
            break;
        }
        if (resultIndex > 0 && resultIndex <= categoryPositions.size()) {
            categoryType = (String) categoryPositions.keySet().toArray()[resultIndex - 1];
        }
        return categoryType;
    }


    /**
     * Only categories "2", "3" and "4" have tracking keys. Clicks in other categories, or before
     * positions are stored, send nothing.
     */
    private void uploadItemClickStatic(int position) {
        String categoryType = getCategoryTypeAt(position);
        Utils.getLogUtils().logDebugWithTag(TAG, "uploadItemClickStaticInfo categoryType = " + categoryType);
        if (TextUtils.isEmpty(categoryType)) {
            return;
        }
        String clkBiKey = "";

        switch (categoryType) {
            case "2":
            {
                clkBiKey = "yqp_recommendNO.2.event_all_click";
                break;
            }
            case "3":
            {
                clkBiKey = "yqp_recommendNO.3.event_all_click";
                break;
            }
            case "4":
            {
                clkBiKey = "yqp_recommendNO.4.event_all_click";
                break;
            }
        }
        if (!TextUtils.isEmpty(clkBiKey)) {
            Utils.getBiUtils().getUbUtils().trackUb(clkBiKey, null, this);
        }
    }

    /**
     * Full-width items get no side inset and a top gap except at position 0. Product cells get
     * edgeSpacing on the outer side and half of sideSpacing, by integer division, toward their
     * neighbor, plus a bottom gap of sideSpacing. Example: in two columns, the left cell gets
     * edgeSpacing on the left and sideSpacing/2 on the right.
     */
    private static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpacing = BYSystemHelper.dpToPx(12.0F);
        private int topSpacing = BYSystemHelper.dpToPx(5.0F);
        private int sideSpacing = BYSystemHelper.dpToPx(7.0F);
        private int edgeSpacing = BYSystemHelper.dpToPx(10.0F);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                int spanCount = gridLayoutManager.getSpanCount();
                int spanSize = spanSizeLookup.getSpanSize(position);
                int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
                if (spanSize == spanCount) {
                    // banner
                    outRect.left = 0;
                    outRect.top = position == 0 ? 0 : topSpacing;
                    outRect.right = 0;
                    outRect.bottom = bottomSpacing;
                } else {
                    // product
                    outRect.left = spanIndex == 0 ? edgeSpacing : (sideSpacing / 2);
                    outRect.right = spanIndex == spanCount - 1 ? edgeSpacing : (sideSpacing / 2);
                    outRect.top = 0;
                    outRect.bottom = sideSpacing;
                }
            }
        }
    }

    /**
     * Posts the category error event, cancels any tagged request still in flight so its callbacks
     * do not reach destroyed views, unregisters from EventBus and stops the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        postCategoryErrEvent();
        Net.cancelRequests("YqpOperateMerge_req_tag");
        EventBusUtil.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, YqpOperateMergeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like the other lifecycle overrides below, this wraps the super call with tracing
     * instrumentation calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(YqpOperateMergeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpOperateMergeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpOperateMergeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpOperateMergeActivity.class.getName());
        super.onStop();
    }
}
