/*
 * Drives the group-buy channel screen. One signed request fetches the channel model, and
 * setChannelData binds each zone view from it in a fixed order. Unless the channel reports closed,
 * the entry carousel and the first product page are then requested. Products are paged with a code
 * built from the current sort code and category code, and the sort bar and category grid change
 * those codes and restart paging. The isLoading flag is shared by the channel request and the
 * product requests, productRequestSeq lets a restarted list drop answers from older requests, and
 * EventBus events and onResume trigger full reloads.
 */
package com.melrovel.fu.activity.yqp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.CommonPrivilegeDialog;
import com.melrovel.fu.activity.privilege.CommonPrivilegeWaiter;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.activity.yqp.view.YqpChannelCommonPrivilegeView;
import com.melrovel.fu.activity.yqp.view.YqpChannelHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpChannelProductListView;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.activity.yqp.view.YqpGroup3ModuleView;
import com.melrovel.fu.activity.yqp.view.YqpNewCustomerModuleView;
import com.melrovel.fu.activity.yqp.view.YqpWeekNewAndGroupCheaperModuleView;
import com.melrovel.fu.adapter.yqp.YqpChannelCategoryAdapter;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.home.HomeADViewFlipper;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.model.yqp.YqpHomeEntryBean;
import com.melrovel.fu.model.yqp.YqpMergeCategoryErrEvent;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Opened through the ARouter path below. The generated injector fills intercept, identity, index,
 * popNumber and privilegeAmountId from Intent extras.
 */
@NBSInstrumented
@Route(path = "/product/group/channelPage")
public class YqpChannelActivity extends VisitorInterceptActivity implements YqpChannelCommonPrivilegeView.ClosedListener {
    /**
     * Held on the class, so after a manual close it stays false for later instances of this screen
     * in the same process.
     */
    public static boolean showPrivilegeView = true; //用户手动关闭特权金浮层后不再显示
    private AppBarLayout appBarLayout;
    private View noDataView;
    private View mainContent;
    private YqpChannelHeaderView bannerView;
    private YqpChannelCommonPrivilegeView commonPrivilegeView;
    private View floatView;
    private YqpNewCustomerModuleView newCustomView;
    private YqpGroup3ModuleView todayView;
    private YqpWeekNewAndGroupCheaperModuleView weekView;
    private HomeADViewFlipper flipper;
    private View menuTitlePanel;
    private View menuPanelView;
    private TextView tvMenuPanel;
    private LinearLayout llMenuPanel;
    private RecyclerView rvMenuCategory;
    private View llCategory;
    private YqpChannelProductListView productListView;
    /**
     * Shared by loadChannelData and loadProductList, so while either request runs the other
     * returns at once. reloadProductList clears it to force a new product request.
     */
    private boolean isLoading;  //频道数据或商品列表请求进行中
    /**
     * Counts product requests. A response whose number is no longer current is ignored.
     */
    private int productRequestSeq;
    /**
     * Guards loadHomeEntry so only one entry request runs at a time; it is cleared on both success
     * and failure.
     */
    private boolean isLoadingEntry;
    private YqpChannelResultModel channelModel;
    /**
     * Rebuilt by bindMenuPanel, so it holds only the sort items now in llMenuPanel, which
     * sortItemClickListener and updateSortCode work on.
     */
    private ArrayList<YqpChannelSortItemView> sortItemViews = new ArrayList<>();
    /**
     * Sort part of the product request code. bindMenuPanel seeds it from the first non-category
     * menu entry with a defaultCode, and sort clicks change it afterwards.
     */
    private String sortCode;
    private boolean categoryExpanded;
    /**
     * True while categoryCode equals the category item's defaultCode; bindMenuPanel then labels
     * that item 搜索.
     */
    private boolean isDefaultCategory = true;
    private YqpChannelCategoryAdapter categoryAdapter;
    /**
     * Last page number the server confirmed; 0 means nothing is loaded yet, and the next request
     * asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Set by a YqpChannelChangeEvent that is not a close; onResume clears it and reloads the
     * channel once.
     */
    private boolean needRefresh;
    /**
     * Category part of the product request code. It is seeded from the category item's defaultCode
     * and replaced when a grid item is picked.
     */
    private String categoryCode;
    public String intercept;
    public String identity;
    public String index;
    public String popNumber;
    String privilegeAmountId;//特权金id,随请求上传

    /**
     * The scene id must match the one checked in onCommonPrivilegeDialogDismiss. The waiter is
     * started in onResume, cancelled in onPause and released in onDestroy.
     */
    private CommonPrivilegeWaiter privilegeWaiter = new CommonPrivilegeWaiter(this, "YQPPDYTCHD");

    /**
     * Fetches the channel model while hiding the content and showing the loader. It does nothing
     * if any channel or product request is marked as running.
     */
    private void loadChannelData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        mainContent.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.GONE);

        hideNetErrorView();
        showLoading3();

        TextSignParams params = new TextSignParams();
        // An absent id is sent as an empty string rather than left out.
        params.put("privilegeAmountId", privilegeAmountId==null?"":privilegeAmountId);
        Net.postWithTag(API.yqpChannel, params, new GsonCallback2<YqpChannelResultModel>(YqpChannelResultModel.class) {
            @Override
            public void onSuccess(YqpChannelResultModel t) {
                // A null body shows the network error view and releases the flag so that a retry
                // can run.
                if (t == null) {
                    isLoading = false;
                    showNetErrorView();
                    return;
                }

                // setChannelData runs while isLoading is still true. The flag is cleared before
                // loadProductList, which would otherwise stop at its own guard.
                setChannelData(t);
                isLoading = false;
                hideLoading();

                // setChannelData has just set channelModel to t and has already shown the no-data
                // view for this case. Neither entries nor products are requested.
                if ("1".equals(channelModel.isClose)) { //后端返回已歇业
                    return;
                }

                loadHomeEntry();

                // Restarts paging so the first product page is requested.
                pageIndex = 0;
                loadProductList();
            }

            @Override
            public void onFail(BYError error) {
                isLoading = false;
                showNetErrorView();
                showError(error);
                hideLoading();
            }
        }, getTag());
    }

    /**
     * Restarts the list from page one after the sort or category changes. Bumping the sequence
     * here drops earlier answers even when loadProductList then sends nothing because the code is
     * empty. Clearing isLoading lets the new request pass the guard that the old request still
     * holds.
     */
    private void reloadProductList() {
        // Any product page still in flight belongs to the old choice and is ignored.
        productRequestSeq++;
        isLoading = false;
        pageIndex = 0;
        loadProductList();
    }

    /**
     * 分页请求商品列表
     * code由排序码和二级分类码拼接而成
     */
    private void loadProductList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // For sortCode s1 and categoryCode c2 the code is "s1,c2,". With only s1 set it is "s1,",
        // and each part keeps its trailing comma.
        String code = "";
        if (!TextUtils.isEmpty(sortCode)) {
            code += (sortCode + ",");
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            code += (categoryCode + ",");
        }

        // With neither code set, no request is made and the flag is released, so the list stays as
        // it is.
        if(TextUtils.isEmpty(code)){
            isLoading = false;
            return;
        }

        // The full-screen loader appears only for the first page; later pages load without it.
        if (pageIndex == 0) {
            showLoading3();
        }
        // Captured for each request. A callback whose value no longer equals productRequestSeq
        // returns before touching the views or isLoading.
        final int requestSeq = ++productRequestSeq;
        TextSignParams params = new TextSignParams();
        // Server pages are one-based. pageIndex 0 asks for page 1, and after the server answers
        // page 1 the next load-more asks for page 2.
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", String.valueOf(30));
        params.put("code", code);

        Net.postWithTag(API.yqpChannelList, params, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {
            @Override
            public void onSuccess(YqpChannelListResultModel t) {
                // This answer belongs to a request that has been replaced. reloadProductList has
                // already reset isLoading, so the flag is left alone here.
                if (requestSeq != productRequestSeq)
                    return;
                if (t != null && !"1".equals(t.isClose)) {
                    // The second argument is true only for pages after the first.
                    productListView.setProductList(t.list, t.pageIndex > 1);
                    if (!TextUtils.isEmpty(t.isNewUser)) {
                        productListView.setIsNewUser(t.isNewUser);
                    }
                    // Example: page 2 of pageCount 3 leaves more to load, while page 3 of 3 ends
                    // paging.
                    if (t.pageIndex < t.pageCount) {
                        productListView.setHasMore(true);
                    } else {
                        productListView.setHasMore(false);
                    }
                    // The server's page number, not the requested one, becomes the base for the
                    // next request.
                    pageIndex = t.pageIndex;
                    productListView.updateEmptyState();
                } else { //无数据或后端返回已歇业
                    // The whole content area is swapped for the no-data view, not just the list.
                    hideNetErrorView();
                    mainContent.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
                isLoading = false;
                hideLoading();
            }

            @Override
            public void onFail(BYError error) {
                if (requestSeq != productRequestSeq)
                    return;
                // pageIndex is kept. onLoadMore therefore asks for the same page again, while
                // onRetry restarts at page 1.
                productListView.showLoadFailed();
                isLoading = false;
                showError(error);
                hideLoading();
            }
        }, getTag());
    }

    /**
     * Builds the JSON handed to SearchActivity with fixed sourceId and typeId values, serialized
     * through the monitoring agent's JSONObject wrapper.
     */
    private String buildSearchParams(){
        Map map = new HashMap<>();
        map.put("sourceId","10004");
        map.put("typeId", "1");
        JSONObject json = new JSONObject(map);
        String jsonString = NBSJSONObjectInstrumentation.toString(json);
        return jsonString;
    }

    /**
     * 入口轮播
     */
    private void loadHomeEntry() {
        // Returns while an entry request is already running.
        if (isLoadingEntry) {
            return;
        }
        isLoadingEntry = true;
        NetApi.getYqpHomeEntry(new GsonCallback2<YqpHomeEntryBean>(YqpHomeEntryBean.class) {
            @Override
            public void onSuccess(YqpHomeEntryBean t) throws Exception {
                isLoadingEntry = false;
                if (t != null) {
                    // A null body leaves the flipper's entries as they were, and the float view is
                    // then shown or hidden by whatever the flipper still holds.
                    flipper.setYqpEntries(t.list, t.animationInterval);
                }

                //轮播无数据时隐藏浮层
                floatView.setVisibility(!flipper.hasChildren() ? View.GONE:View.VISIBLE);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure only releases the guard, so the float view keeps its current
                // visibility.
                isLoadingEntry = false;
            }
        }, "1", getTag());

    }

    /**
     * 特权金弹窗关闭后刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonPrivilegeDialogDismiss(CommonPrivilegeDialog.CommonPrivilegeDialogDismissEvent event) {
        if (event != null) {
            // Only dismissals for this screen's scene, the id given to privilegeWaiter, reload the
            // channel and reset the app bar offset to 0.
            if ("YQPPDYTCHD".equals(event.sceneId)) {
                loadChannelData();
                resetAppBarOffset();
            }
        }
    }


    @Override
    protected void setLayout() {
        super.setLayout();
        inflateContent(R.layout.activity_yqp_channel);

        setTitle("一起拼");

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        noDataView = findViewById(R.id.noDataView);
        mainContent = findViewById(R.id.mainContent);
        bannerView = (YqpChannelHeaderView) findViewById(R.id.view_banner);
        commonPrivilegeView = (YqpChannelCommonPrivilegeView) findViewById(R.id.view_common_privilege); // 公共特权金浮层
        floatView = findViewById(R.id.view_float);
        newCustomView = (YqpNewCustomerModuleView) findViewById(R.id.view_new_custom);
        todayView = (YqpGroup3ModuleView) findViewById(R.id.view_today);
        weekView = (YqpWeekNewAndGroupCheaperModuleView) findViewById(R.id.view_week);
        flipper = (HomeADViewFlipper) findViewById(R.id.yqpFlipper);
        menuTitlePanel = findViewById(R.id.view_menu_title_panel);
        menuPanelView = findViewById(R.id.view_menu_panel);
        tvMenuPanel = (TextView) findViewById(R.id.tv_menu_panel);
        llMenuPanel = (LinearLayout) findViewById(R.id.ll_menu_panel);
        rvMenuCategory = (RecyclerView) findViewById(R.id.rv_menu_category); //二级分类
        llCategory = findViewById(R.id.ll_category);
        productListView = (YqpChannelProductListView) findViewById(R.id.productListView);
        productListView.getListView().setBackgroundColor(getResources().getColor(R.color.background_color_new));
        productListView.addAppBarScrollListener(appBarLayout);
        // onLoadMore continues from the current pageIndex, while onRetry first resets it so the
        // retry fetches page 1. Both calls are dropped while isLoading is true.
        productListView.setOnLoadMoreListener(new YqpChannelProductListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProductList();
            }

            @Override
            public void onRetry() {
                pageIndex = 0;
                loadProductList();
            }
        });
    }

    @Override
    protected void setEvent() {
        // Registered here and unregistered in onDestroy; the @Subscribe handlers receive nothing
        // before this runs.
        EventBusUtil.register(this);
        productListView.setOnMenuSearchViewClickListener(() -> {
            // Search gets the unused privilege amount from the last channel model. It gets an
            // empty string when there is no model or zone, or when the value is empty.
            String privilegeAmountValue = "";
            if (channelModel != null && channelModel.privilegeZone != null && !TextUtils.isEmpty(channelModel.privilegeZone.unusedPrivilegeAmount)) {
                privilegeAmountValue = channelModel.privilegeZone.unusedPrivilegeAmount;
            }

            SearchActivity.startFromHome(this, 1,buildSearchParams(),privilegeAmountValue);
        });
    }

    @Override
    protected void setGlobalData() {
        Intent intent = getIntent();
        // Reads the same extra that ARouter injection already set, just before the first channel
        // request sends it.
        privilegeAmountId = intent.getStringExtra("privilegeAmountId");
        loadChannelData();
        TaskCompleteManager.getInstance().fetchTaskComplete(this, "10");
    }

    @Override
    protected void onNetRetry() {
        // A retry from the error view reloads the whole channel.
        super.onNetRetry();
        loadChannelData();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpChannelActivity.class.getName());
        super.onResume();
        // A reload deferred by onRightsChangeEvent happens here. The flag is cleared first, so
        // several events before one resume give a single reload.
        if (needRefresh) {
            needRefresh = false;
            loadChannelData();
        }
        // Started on each resume and cancelled on each pause.
        privilegeWaiter.start();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        privilegeWaiter.cancelWaiting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests posted with this screen's tag before the EventBus registration and
        // the waiter are released.
        Net.cancelRequests(getTag());
        EventBusUtil.unregister(this);
        privilegeWaiter.release();
    }

    /**
     * Stores the new sort code and pushes it to each current sort item so their states follow. It
     * runs before reloadProductList so the request is built from the new code.
     */
    private void updateSortCode(String code) {
        sortCode = code;
        for (YqpChannelSortItemView item : sortItemViews) {
            item.setSortCode(code);
        }
    }

    /**
     * Sets the app bar's behavior offset to 0. The catch covers a layout whose behavior is not an
     * AppBarLayout.Behavior, where the cast fails, or is null.
     */
    private void resetAppBarOffset() {
        try {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            behavior.setTopAndBottomOffset(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoDataView() {
        mainContent.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void bindBanner() {
        // The banner shows only for a non-empty list.
        boolean show = channelModel != null && channelModel.banners != null && channelModel.banners.size() != 0;
        if (show) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(channelModel.banners);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void bindNewCustomerZone() {
        // show must be non-empty and not "0"; any other value shows the zone. The same rule holds
        // for the menu panel and the today zone.
        boolean show = channelModel != null && channelModel.newGuyZone != null && !TextUtils.isEmpty(channelModel.newGuyZone.show) && !"0".equals(channelModel.newGuyZone.show);
        if (show) {// 专属新人
            newCustomView.setTitle(channelModel.newGuyZone.title);
            newCustomView.setChannelList(channelModel.newGuyZone.list);
            newCustomView.setVisibility(View.VISIBLE);
        } else {
            newCustomView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the sort bar on each call. It clears the old item views, seeds sortCode and
     * categoryCode if they are empty, then adds one equal-width item per menu entry. It runs again
     * after each category toggle or pick so the category item's title and state refresh.
     */
    private void bindMenuPanel() {
        boolean show = channelModel != null && channelModel.menuPanel != null && !TextUtils.isEmpty(channelModel.menuPanel.show) && !"0".equals(channelModel.menuPanel.show);
        if (show) {
            menuPanelView.setVisibility(View.VISIBLE);
            menuTitlePanel.setVisibility(View.VISIBLE);
            tvMenuPanel.setText(channelModel.menuPanel.title + "");
            llMenuPanel.removeAllViews();
            sortItemViews.clear();
            // Width 0 with weight 1, shared by every item, splits the bar evenly; four items each
            // get a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            if (channelModel.menuPanel.list != null) {
                if (TextUtils.isEmpty(sortCode)) { // 排序码未初始化时取第一个非分类项的默认值
                    // Example: entries of type category with defaultCode c0 and type sales with
                    // defaultCode s0 give sortCode s0. An entry with an empty type is skipped too.
                    for (int i = 0; i < channelModel.menuPanel.list.size(); i++) {
                        YqpChannelResultModel.MenuPanelInfo menuPanelInfo = channelModel.menuPanel.list.get(i);
                        if (!TextUtils.isEmpty(menuPanelInfo.defaultCode) &&
                                !TextUtils.isEmpty(menuPanelInfo.type) && !"category".equals(menuPanelInfo.type)) {
                            sortCode = menuPanelInfo.defaultCode;
                            break;
                        }
                    }
                }
                for (int i = 0; i < channelModel.menuPanel.list.size(); i++) {
                    YqpChannelResultModel.MenuPanelInfo info = channelModel.menuPanel.list.get(i);
                    YqpChannelSortItemView tv = new YqpChannelSortItemView(YqpChannelActivity.this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setData(info);


                    if(tv.isCategory()){ // 分类项用后端返回的defaultCode作为二级分类码的初始值
                        if (TextUtils.isEmpty(categoryCode)) {
                            categoryCode = info.defaultCode;
                        }

                        // The title is the categoryList entry whose code equals categoryCode, and
                        // it stays empty when none matches.
                        String title = "";
                        if(!TextUtils.isEmpty(categoryCode) && info.categoryList != null) {
                            for(YqpChannelResultModel.CategoryInfo item: info.categoryList){
                                if(!TextUtils.isEmpty(item.code) && item.code.equals(categoryCode)){
                                    title = item.title;
                                    break;
                                }
                            }
                        }
                        // While the chosen code is still the default, the title becomes 搜索
                        // whatever the lookup found. Example: defaultCode c0 with categoryCode c0
                        // sets isDefaultCategory true, while a pick of c3 sets it false and shows
                        // c3's title.
                        if(!TextUtils.isEmpty(categoryCode) && categoryCode.equals(info.defaultCode)){
                            isDefaultCategory = true;
                            title = "搜索";
                        }else{
                            isDefaultCategory = false;
                        }
                        tv.updateCategory(!isDefaultCategory, categoryExpanded, title);
                    }else{
                        // Non-category items take the current sortCode so the selected sort is
                        // marked.
                        tv.setSortCode(sortCode);
                    }
                    tv.setLayoutParams(params);

                    tv.setOnClickListener(sortItemClickListener);
                    sortItemViews.add(tv);
                    llMenuPanel.addView(tv);
                }
            }
        } else {
            menuPanelView.setVisibility(View.GONE);
            menuTitlePanel.setVisibility(View.GONE);
        }
    }

    private void bindPrivilegeZone() {
        // The overlay needs the static flag still true and a positive countdown, and this screen
        // hears its close through onClosed.
        boolean show = showPrivilegeView && channelModel != null && channelModel.privilegeZone != null && channelModel.privilegeZone.getCountDownTime() > 0;
        if (show) {
            commonPrivilegeView.setVisibility(View.VISIBLE);
            commonPrivilegeView.setData(channelModel.privilegeZone);
            commonPrivilegeView.setClosedListener(this);
        } else {
            commonPrivilegeView.setVisibility(View.GONE);
        }
    }

    private void bindTodayZone() {
        boolean show = channelModel != null && channelModel.todayZone != null && !TextUtils.isEmpty(channelModel.todayZone.show) && !"0".equals(channelModel.todayZone.show);
        if (show) {
            todayView.setMoreClickPosition(1);

            todayView.setTitle(channelModel.todayZone.title);
            todayView.setSubTitle(channelModel.todayZone.subtitle);
            todayView.setMoreUrl(channelModel.todayZone.moreRouterUrl);
            todayView.setProducts(channelModel.todayZone.list);

            todayView.setTitleColor(R.color.color_bf9e6b);
            todayView.setMoreTextColor(R.color.color_bf9e6b);
            todayView.setTitleBackgroundColor(R.color.color_FEF7E8);
            todayView.setMoreImageResource(R.drawable.icon_yqp_channel_today_more);

            todayView.setVisibility(View.VISIBLE);
            // The top divider shows only when the new-customer zone above is hidden, so
            // bindNewCustomerZone must run first, as setChannelData does.
            todayView.setTopDividerVisible(newCustomView.getVisibility() == View.GONE);
        } else {
            todayView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据模板类型决定商品列表是否显示标签和评价
     */
    void bindProductTplType() {
        // An empty template type is written back into the model as "2". Type "2" hides labels and
        // comments on products, and any other value shows both. channelModel must be set;
        // setChannelData calls this only after assigning a model.
        if (TextUtils.isEmpty(channelModel.productTplType)) {
            channelModel.productTplType = "2";
        }
        productListView.setProductTplType(channelModel.productTplType);
        boolean isTplTwo = "2".equals(channelModel.productTplType);
        productListView.setShowLabelContainer(!isTplTwo);
        productListView.setShowCommentInfo(!isTplTwo);
    }

    /**
     * weekView decides its own visibility from the two zones. todayView's bottom divider shows
     * only when weekView reports no module, so this runs after bindTodayZone.
     */
    private void bindWeekZone() {
        if(channelModel == null){
            weekView.setVisibility(View.GONE);
        }else{
            weekView.setZones(channelModel.weekZone, channelModel.groupZone);

            todayView.setBottomDividerVisible(!weekView.isModuleShown());
        }
    }

    /**
     * Tells this screen the channel changed. closed is package-private, so only code in this
     * package can set it.
     */
    public static class YqpChannelChangeEvent {
        boolean closed;
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. A close switches to
     * the no-data view at once. Any other event, including a null one, only marks the channel for
     * reload on the next onResume.
     */
    @Subscribe
    public void onRightsChangeEvent(YqpChannelChangeEvent event) {
        if (event != null && event.closed) {
            hideNetErrorView();
            mainContent.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            needRefresh = true;
        }
    }

    @Subscribe
    public void onYqpCategoryModuleErrEvent(YqpMergeCategoryErrEvent event) {
        // Skipped while the screen is finishing; otherwise a refresh request reloads the whole
        // channel.
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            if (event.isNeeRefresh()) {
                loadChannelData(); // 全局刷新
            }
        }
    }

    /**
     * Each return path calls onClickEventExit to pair with the onClickEventEnter at the top.
     */
    private View.OnClickListener sortItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (sortItemViews == null || sortItemViews.size() == 0 || !(v instanceof YqpChannelSortItemView)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            YqpChannelSortItemView viewGroup = (YqpChannelSortItemView) v;
            if(viewGroup.isCategory()){
                Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_category_click", null, YqpChannelActivity.this);
                toggleCategoryPanel(viewGroup.panelInfo);  //显示分类

                // The toggle has already rebound the menu. The next bindMenuPanel sets this flag
                // again from categoryCode.
                if(isDefaultCategory){
                    isDefaultCategory = false;
                }
            }else{
                if(viewGroup.isOneWay()){
                    Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_sales_click", null, YqpChannelActivity.this);
                }else if(viewGroup.isTwoWay()){
                    Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_price_click", null, YqpChannelActivity.this);
                }

                // Example: current sortCode s1 and nextCode s1 return without a request. An empty
                // nextCode still goes through and clears sortCode.
                String nextCode = viewGroup.getNextSortCode();
                if (!TextUtils.isEmpty(nextCode) && !TextUtils.isEmpty(sortCode) && nextCode.equals(sortCode)) { // 排序未变化
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                updateSortCode(nextCode);
                reloadProductList(); //必须先更新排序码再请求接口
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Flips the category grid open or closed; with no categoryList the expanded state is left
     * unchanged.
     */
    private void toggleCategoryPanel(YqpChannelResultModel.MenuPanelInfo info) {
        // 无二级分类时不展开
        if(info.categoryList == null || info.categoryList.size() == 0){
            return;
        }


        categoryExpanded = !categoryExpanded;
        if (categoryExpanded) {
            llCategory.setVisibility(View.VISIBLE);
            rvMenuCategory.setVisibility(View.VISIBLE);
            // The adapter, its 4-column grid and its divider decoration are created on the first
            // open only, so the decoration is never added twice. Later opens just mark the current
            // categoryCode.
            if(categoryAdapter == null){
                categoryAdapter = new YqpChannelCategoryAdapter(YqpChannelActivity.this, info.categoryList, categoryCode);
                rvMenuCategory.setLayoutManager(new GridLayoutManager(YqpChannelActivity.this, 4));
                rvMenuCategory.addItemDecoration(new GridDividerItemDecoration(YqpChannelActivity.this, BYSystemHelper.dp2px(YqpChannelActivity.this, 15.0f),BYSystemHelper.dp2px(YqpChannelActivity.this,16.0f)));
            }else{
                categoryAdapter.setSelectedCode(categoryCode);
            }
            rvMenuCategory.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
            // Set again on each open. Picking the selected code again sends no request, while a
            // different code, even an empty one, replaces categoryCode and restarts paging. Either
            // way the grid closes and the menu is rebound to show the new title.
            categoryAdapter.setOnItemClickListener((String code) -> {
                if(!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(code) && categoryCode.equals(code)){
                    categoryCode = code;
                }else{
                    categoryCode = code;
                    reloadProductList();
                }
                categoryExpanded = false;
                llCategory.setVisibility(View.GONE);
                rvMenuCategory.setVisibility(View.GONE);
                bindMenuPanel();
            });
        } else {
            llCategory.setVisibility(View.GONE);
            rvMenuCategory.setVisibility(View.GONE);
        }
        bindMenuPanel(); // 刷新分类项的展开状态
    }

    @Override
    public void onClosed(YqpChannelCommonPrivilegeView view, boolean autoClose) {
        if (!autoClose) { // 用户手动关闭
            showPrivilegeView = false;
        }
    }

    /**
     * Stores the model and binds every zone. The model must be non-null because isClose is read
     * from it. A closed channel keeps the model but shows only the no-data view.
     */
    public void setChannelData(YqpChannelResultModel model) {
        channelModel = model;
        hideNetErrorView();

        if (!TextUtils.isEmpty(model.isClose) && "1".equals(model.isClose)) { //后端返回已歇业
            showNoDataView();
            return;
        }

        noDataView.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);

        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // Always returning true lets the user drag the app bar itself; this callback is set again
        // on each bind.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

        // Order matters. bindTodayZone reads newCustomView's visibility and bindWeekZone sets
        // todayView's bottom divider, so each follows the view it depends on, and the menu is
        // bound last.
        bindBanner();
        bindPrivilegeZone();
        bindNewCustomerZone();
        bindTodayZone();
        bindWeekZone();
        bindProductTplType();
        bindMenuPanel();// 分类解析放最后
    }

    /**
     * This and the lifecycle overrides below wrap the super calls with the monitoring agent's
     * hooks and add no screen logic.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(YqpChannelActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, YqpChannelActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(YqpChannelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpChannelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpChannelActivity.class.getName());
        super.onStop();
    }
}
