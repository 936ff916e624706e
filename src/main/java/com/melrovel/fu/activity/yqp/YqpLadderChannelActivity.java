/*
 * Shows a channel page of products: loadChannelData fetches the channel config, then bindChannel
 * fills the title, banners, product template and the sort and category menu. After that,
 * loadProducts pages through products filtered by the current sortCode and categoryCode. Menu
 * clicks and category picks change those two fields, reset pageIndex to 1 and reload, while the
 * product list view calls back for load-more and retry. productRequestSeq and loadingProducts
 * together make sure only the newest product request updates the list. All requests share one tag
 * so onDestroy can cancel them together.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.activity.yqp.view.YqpChannelHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpChannelProductListView;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.adapter.yqp.YqpChannelCategoryAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

@Route(path = "/product/ladderGroup/channelPage")
@NBSInstrumented
public class YqpLadderChannelActivity extends TitleBarActivity {

    private AppBarLayout appBarLayout;   // 头部
    private YqpChannelHeaderView bannerView; // banner区域
    private View menuPanelView;    // menu区域
    private LinearLayout menuPanelLayout;
    private RecyclerView categoryRecycler;  // 分类recycleview
    private View categoryContainer;  // 分类容器
    private YqpChannelProductListView productListView;
    private View noDataView;
    /**
     * True from sending a product request until its current-sequence callback arrives; it only
     * blocks load-more, never a reload from page 1.
     */
    private boolean loadingProducts;
    /**
     * Incremented for every product request sent; callbacks of an older request are ignored.
     */
    private int productRequestSeq;
    /**
     * Channel config from the last successful channel request; the bind methods after
     * bindChannel's null check read it without checking again.
     */
    private YqpChannelResultModel channelResult;
    /**
     * Next page to request, starting at 1; set to the server's page plus one after each successful
     * page, and reset to 1 on every filter change or retry.
     */
    private int pageIndex = 1;
    /**
     * Active sort code, sent as the first part of the product filter; filled from the menu's first
     * non-category default while it is empty.
     */
    private String sortCode;
    private boolean categoryVisible;   // 分类是否显示
    private YqpChannelCategoryAdapter categoryAdapter;
    /**
     * Sort buttons built by bindMenuPanel, kept so setSortCode can update each one's selected
     * state; cleared on every rebuild.
     */
    private ArrayList<YqpChannelSortItemView> sortItemViews = new ArrayList<>();
    /**
     * Selected category code, appended after the sort code in the filter; defaults to the category
     * menu item's defaultCode.
     */
    private String categoryCode;
    /**
     * True while categoryCode equals the category item's default, which makes the menu button show
     * the fixed label; recomputed on each menu rebuild.
     */
    private boolean categorySelected = true;    // menu 分类是否选中

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_yqp_ladder_channel);
        // Must follow inflateContent, since initViews19 looks up its views in the inflated layout.
        initViews19();
    }

    /**
     * 切换模板
     */
    void bindProductTemplate() {
        // An empty template type falls back to "2", which is also the type that hides the group
        // button below.
        if (TextUtils.isEmpty(channelResult.productTplType)) {
            channelResult.productTplType = "2";
        }

        productListView.setProductTplType(channelResult.productTplType);
        boolean teamType = "2".equals(channelResult.productTplType);
        productListView.setShowGroupBtn(!teamType);  // 根据模板类型展示"一键拼团"按钮
    }

    @Override
    protected void setGlobalData() {
        loadChannelData();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Without a network the retry only shows a toast and leaves the error view in place.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }
        loadChannelData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the channel and product requests, all sent with this tag, so no callback reaches
        // views of a destroyed activity.
        Net.cancelRequests("YqpLadderChannel_req_tag");
    }

    private void loadChannelData() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            // A null error makes showLoadError use the generic network message.
            showLoadError(null);
            return;
        }
        showLoading3();
        NetApi.requestLadderChannelInfo(new GsonCallback2<YqpChannelResultModel>(YqpChannelResultModel.class) {
            @Override
            public void onSuccess(YqpChannelResultModel yqpChannelResultModel) {
                hideNetErrorView();
                hideLoading();
                channelResult = yqpChannelResultModel;
                // bindChannel handles a null model by showing the error view.
                bindChannel();
            }

            @Override
            public void onFail(BYError byError) {
                showNetErrorView();
                showError(byError);
            }
        }, "YqpLadderChannel_req_tag");
    }

    private void loadProducts() {
        // A pending load-more blocks another one; a reload from page 1 replaces the pending request.
        if (loadingProducts && pageIndex > 1) {
            return;
        }
        loadingProducts = true;
        // Builds a comma-ended filter: sortCode "s1" with categoryCode "c9" gives "s1,c9,", and
        // either part is skipped when empty.
        String sort = !TextUtils.isEmpty(sortCode) ? sortCode +  "," : "";  // menuPanel 参数 ：排序
        // menuPanel  参数：分类参数（类目id，英文逗号）
        if (!TextUtils.isEmpty(categoryCode)) {
            sort += (categoryCode + ",");
        }

        // With neither code set there is nothing to filter by, so no request is sent and the flag
        // is released.
        if (TextUtils.isEmpty(sort)) {
            loadingProducts = false;
            return ;
        }
        // Each request takes a new sequence number; callbacks compare it with the latest, so a
        // response to a replaced page-1 request is dropped.
        final int requestSeq = ++productRequestSeq;
        if (pageIndex == 1) {
            // Only a fresh list shows the full-page loader; load-more pages do not.
            showLoading3();
        }
        NetApi.requestLadderChannelProducts(sort, pageIndex, 30, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {
            @Override
            public void onSuccess(YqpChannelListResultModel yqpChannelListResultModel) {
                if (requestSeq != productRequestSeq) {
                    return;
                }
                loadingProducts = false;
                hideNetErrorView();
                hideLoading();
                if (yqpChannelListResultModel != null) {
                    // 追加商品
                    productListView.setProductList(yqpChannelListResultModel.list, yqpChannelListResultModel.pageIndex > 1);
                    // 是否还有更多
                    productListView.setHasMore(yqpChannelListResultModel.pageIndex < yqpChannelListResultModel.pageCount);
                    // The next page is the server-reported page plus one: page 2 of 5 sets hasMore
                    // true and pageIndex to 3. The pre-increment also changes the model's own
                    // field.
                    pageIndex = ++yqpChannelListResultModel.pageIndex;

                    productListView.updateEmptyState();
                } else {
                    // A null body shows the list's failure state instead of clearing it.
                    productListView.showLoadFailed();
                }
            }

            @Override
            public void onFail(BYError byError) {
                // A stale failure returns without clearing loadingProducts, which the newer
                // request still owns.
                if (requestSeq != productRequestSeq) {
                    return;
                }
                productListView.showLoadFailed();
                loadingProducts = false;
                showError(byError);
            }
        }, "YqpLadderChannel_req_tag");
    }

    private void showLoadError(BYError error) {
        String message = error == null ? StringUtil.getString(R.string.net_error_check_msg) : error.getMessage();
        BYMyToast.makeShortToast(this, message).show();
        // On later pages the loaded list stays and only the toast shows.
        if (pageIndex <= 1) {
            showNetErrorView();
        }
    }

    private void initViews19() {
        appBarLayout = findViewById(R.id.appBarLayout);
        bannerView = findViewById(R.id.view_banner);
        menuPanelView = findViewById(R.id.view_menu_panel);
        menuPanelLayout = findViewById(R.id.ll_menu_panel);

        categoryRecycler = findViewById(R.id.rv_menu_category);
        categoryContainer = findViewById(R.id.ll_category);

        productListView = findViewById(R.id.productListView);
        productListView.getListView().setBackgroundColor(getResources().getColor(R.color.background_color_new));
        productListView.addAppBarScrollListener(appBarLayout);
        productListView.setOnLoadMoreListener(new YqpChannelProductListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts();
            }

            @Override
            public void onRetry() {
                // Retry restarts from page 1, which also gets past the load-more guard in
                // loadProducts.
                pageIndex = 1;
                loadProducts();
            }
        });
        noDataView = findViewById(R.id.noDataView);
    }

    private void bindChannel() {

        if (channelResult == null) {
            showNetErrorView();
            return;
        } else {
            bindTitle();
        }

        // A closed channel shows the no-data view and skips the banners, menu and product loading.
        if ("1".equals(channelResult.isClose)) {
            showNoDataView();
            return;
        }

        // 允许AppBarLayout始终可拖动
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Assumes the layout gives the app bar a Behavior; a canDrag that returns true lets the
        // header be dragged directly instead of only by the list's scrolling.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

        // Order matters: bindMenuPanel fills the default sortCode and categoryCode, which
        // loadProducts needs to build a non-empty filter.
        bindBanners();
        bindProductTemplate();// 商品展示模板切换
        bindMenuPanel();

        pageIndex = 1;
        loadProducts();
    }

    private void bindTitle() {
        if (TextUtils.isEmpty(channelResult.title)) {
            setTitle("");
        } else {
            setTitle(channelResult.title);
        }
    }

    private void showNoDataView() {
        if (noDataView.getVisibility() != View.VISIBLE) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void bindBanners() {
        if (channelResult.banners == null || channelResult.banners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(channelResult.banners);
        }
    }

    private void bindMenuPanel() {
        if (channelResult.menuPanel == null) {
            menuPanelView.setVisibility(View.GONE);
            return;
        }
        menuPanelView.setVisibility(View.VISIBLE);
        // Rebuilds the menu from scratch on each call; it runs again after category toggles and
        // picks so every button reflects categoryVisible and categorySelected.
        menuPanelLayout.removeAllViews();
        sortItemViews.clear();

        // 平分
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1;
        if (channelResult.menuPanel.list != null) {
            // The default sort is the first item with a non-empty defaultCode and a type other
            // than "category"; a sortCode kept from an earlier build wins.
            if (TextUtils.isEmpty(sortCode)) {
                for (int i = 0; i < channelResult.menuPanel.list.size(); i++) {
                    YqpChannelResultModel.MenuPanelInfo item = channelResult.menuPanel.list.get(i);
                    if (!TextUtils.isEmpty(item.defaultCode)
                            && !TextUtils.isEmpty(item.type)
                            && !"category".equals(item.type)) {
                        sortCode = item.defaultCode;
                        break;
                    }
                }
            }

            for (int i = 0; i < channelResult.menuPanel.list.size(); i++) {
                YqpChannelResultModel.MenuPanelInfo item = channelResult.menuPanel.list.get(i);
                YqpChannelSortItemView itemView = new YqpChannelSortItemView(this);
                itemView.setGravity(Gravity.CENTER);
                itemView.setData(item);

                if (itemView.isCategory()) {
                    // A category already chosen survives rebuilds; only an empty code takes the
                    // item's default.
                    if (TextUtils.isEmpty(categoryCode)) {
                        categoryCode = item.defaultCode;
                    }

                    // The button title comes from the categoryList entry whose code matches
                    // categoryCode, and stays empty if none matches.
                    String defaultTitle = "";
                    if (!TextUtils.isEmpty(categoryCode) && item.categoryList != null) {
                        for (YqpChannelResultModel.CategoryInfo info : item.categoryList) {
                            if (!TextUtils.isEmpty(info.code) && info.code.equals(categoryCode)) {
                                defaultTitle = info.title;
                                break;
                            }
                        }
                    }

                    // When the chosen code is still the item's default, the fixed label replaces
                    // the matched title.
                    if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(item.defaultCode)) {
                        categorySelected = true;
                        defaultTitle = "分类";
                    } else {
                        categorySelected = false;
                    }
                    itemView.updateCategory(categoryVisible, categorySelected, defaultTitle);
                } else {
                    // Sort buttons compare their own code with the active sortCode to show their
                    // state.
                    itemView.setSortCode(sortCode);
                }
                itemView.setLayoutParams(itemParams);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clicks during an empty menu list do nothing.
                        if (sortItemViews == null || sortItemViews.size() == 0) {
                            return;
                        }

                        if (v instanceof YqpChannelSortItemView) {
                            YqpChannelSortItemView itemView = (YqpChannelSortItemView) v;
                            if (itemView.isCategory()) {  // 分类按钮
                                Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_category_click", null, YqpLadderChannelActivity.this);
                                showCategoryPanel(itemView.panelInfo); // 展示
                                // Opening the panel drops the default-selected state; the rebuild
                                // inside showCategoryPanel recomputes it from categoryCode.
                                if (categorySelected) {
                                    categorySelected = false;
                                }
                            } else {  // 列表 , 刷新
                                if (itemView.isOneWay()) {
                                    Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_sales_click", null, YqpLadderChannelActivity.this);
                                } else if (itemView.isTwoWay()) {
                                    Utils.getBiUtils().getUbUtils().trackUb("yqp_channel.event_price_click", null, YqpLadderChannelActivity.this);
                                }
                                // A next code equal to the active sort means nothing changed, so
                                // no reload is sent.
                                String itemCode = itemView.getNextSortCode();
                                if (!TextUtils.isEmpty(itemCode) &&
                                        !TextUtils.isEmpty(sortCode)
                                        && itemCode.equals(sortCode)) {
                                    return;
                                }

                                // Updates every sort button before reloading, so only one shows as
                                // active.
                                setSortCode(itemCode);
                                pageIndex = 1;
                                loadProducts();
                            }
                        }

                    }
                });
                sortItemViews.add(itemView);
                menuPanelLayout.addView(itemView);
            }
        }
    }

    private void setSortCode(String sortCode) {
        this.sortCode = sortCode;
        for (YqpChannelSortItemView itemView : sortItemViews) {
            itemView.setSortCode(sortCode);
        }
    }

    private void showCategoryPanel(YqpChannelResultModel.MenuPanelInfo panelInfo) {

        // Without categories the click does nothing, not even toggle the panel.
        if (panelInfo.categoryList == null || panelInfo.categoryList.size() == 0) {
            return;
        }

        categoryVisible = !categoryVisible;
        if (categoryVisible) {
            categoryContainer.setVisibility(View.VISIBLE);
            categoryRecycler.setVisibility(View.VISIBLE);
            // The adapter, four-column grid and divider are set up once; later openings only pass
            // the current selection, so decorations do not pile up.
            if (categoryAdapter == null) {
                categoryAdapter = new YqpChannelCategoryAdapter(this, panelInfo.categoryList, categoryCode);
                categoryRecycler.setLayoutManager(new GridLayoutManager(this, 4));
                categoryRecycler.addItemDecoration(new GridDividerItemDecoration(
                        this, BYSystemHelper.dp2px(this, 15.0F),
                        BYSystemHelper.dp2px(this, 16.0F)
                ));
            } else {
                categoryAdapter.setSelectedCode(categoryCode);
            }

            categoryRecycler.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
            // The listener is set again on every opening and always closes the panel after a pick.
            categoryAdapter.setOnItemClickListener(code -> {
                // A different or empty code reloads from page 1; picking the current code only
                // closes the panel.
                if (TextUtils.isEmpty(categoryCode) || TextUtils.isEmpty(code) || !categoryCode.equals(code)) {
                    pageIndex = 1;
                    categoryCode = code;
                    loadProducts();
                } else {
                    categoryCode = code;
                }

                categoryVisible = false;
                categoryContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);

                // 改变menu分类的展开按钮
                bindMenuPanel();
            });
        } else {
            categoryContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
        }

        // 改变menu分类的展开按钮
        bindMenuPanel();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing hooks wrap each lifecycle call: the begin hook runs before super and the end
        // hook after.
        NBSTraceEngine.startTracing(YqpLadderChannelActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, YqpLadderChannelActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(YqpLadderChannelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpLadderChannelActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpLadderChannelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpLadderChannelActivity.class.getName());
        super.onStop();
    }

}
