/*
 * Shows a channel page in two stages: a header request fetches the item card and menu data, then a
 * paged product request fills the list using the current sort and category codes. loadHeadData
 * hands its result to bindHeadData. bindHeadData picks the full or compact item card from the app
 * bar's last scroll offset and builds the menu row. Menu and category taps change sortCode or
 * categoryCode and restart paging through reloadProducts. The loading flag is shared by both kinds
 * of request, so a new load of either kind is refused while one is in flight, and
 * productRequestSeq drops product responses that arrive after a newer request. An offset listener
 * swaps the two card views as the header collapses, keeping only the visible card's countdown
 * running.
 */
package com.melrovel.fu.activity.yqp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.activity.yqp.view.JoinGroupChannelProductListView;
import com.melrovel.fu.activity.yqp.view.WholeGroupItemCardLabelView;
import com.melrovel.fu.activity.yqp.view.WholeGroupSimpleCardView;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.adapter.yqp.YqpChannelCategoryAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.yqp.WholeGroupChannelHeadModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/product/group/wholeGroupChannelPage")
@NBSInstrumented
public class WholeGroupChannelPageActivity extends BYBaseActivity{

    /**
     * Item views of the menu row now on screen. buildMenuPanel clears and refills it, and
     * applySortCode and the click listener walk it.
     */
    private ArrayList<YqpChannelSortItemView> sortItemViews = new ArrayList<>();

    /**
     * Shared by the header and product requests: while true, loadHeadData and loadProducts return
     * without sending anything. Callbacks clear it, except product responses dropped as stale.
     */
    private boolean loading;

    private JoinGroupChannelProductListView productListView;

    private TextView ruleView;
    private FrameLayout scrollArea;
    private WholeGroupItemCardLabelView itemCardView;
    private WholeGroupSimpleCardView simpleCardView;
    private NetErrorView netErrorView;
    private View mainContent;

    private View menuPanelView;
    private LinearLayout menuPanelLayout;

    private View menuSearchView;
    private View categoryLayout;
    private RecyclerView categoryRecyclerView;

    private ImageView backButton;

    private BYLoadingProgressBar loadingProgressBar;

    private boolean categoryExpanded;
    private YqpChannelCategoryAdapter categoryAdapter;

    private AppBarLayout appBarLayout;
    /**
     * Collapse point in pixels, compared against the app bar's vertical offset.
     */
    private int collapseThreshold;
    /**
     * Last offset reported by the app bar, kept so bindHeadData can show the card that matches the
     * current scroll position.
     */
    private int verticalOffset;

    /**
     * Left package-private; the ARouter injector in this package writes it, and setGlobalData also
     * reads the same extra directly.
     */
    String itemCardId;

    private ViewStub noDataStub;

    /**
     * Last header response. It is null until the first successful header load, and several
     * handlers return early while it is null.
     */
    private WholeGroupChannelHeadModel headModel;


    /**
     * categoryCode and sortCode are joined into the product request code. Each starts null and is
     * filled from the menu panels' default codes in buildMenuPanel.
     */
    private String categoryCode;
    /**
     * True while the chosen category is the panel's default; the category item then shows a fixed
     * label instead of a category title.
     */
    private boolean searchSelected = true;
    private String sortCode;
    /**
     * Page number of the last successful product response as reported by the server, starting at
     * 1; load-more asks for the one after it.
     */
    private int pageIndex = 1;
    /**
     * Counts product requests. A response whose number is no longer current is ignored.
     */
    private int productRequestSeq;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_whole_group_channel);
        setSwipeBackEnable(false);

        appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        noDataStub = (ViewStub)findViewById(R.id.noDataStub);
        backButton = (ImageView)findViewById(R.id.iv_back);
        ruleView = (TextView)findViewById(R.id.tv_rule);
        scrollArea = (FrameLayout)findViewById(R.id.fl_canScrollArea);
        itemCardView = (WholeGroupItemCardLabelView) findViewById(R.id.wholeGroupItemCardView);
        simpleCardView = (WholeGroupSimpleCardView) findViewById(R.id.wholeGroupSimpleCardView);
        mainContent = findViewById(R.id.mainContent);
        menuPanelView = findViewById(R.id.view_menu_panel);
        menuPanelLayout = (LinearLayout) findViewById(R.id.ll_menu_panel);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.rv_menu_category);
        categoryLayout = findViewById(R.id.ll_category);
        loadingProgressBar = (BYLoadingProgressBar)findViewById(R.id.loadingProgressBar);
        netErrorView = (NetErrorView)findViewById(R.id.netErrorView);
        productListView = (JoinGroupChannelProductListView)findViewById(R.id.productListView);
        productListView.getListView().setBackgroundColor(0xfff4f4f4);
        productListView.bindAppBarLayout(appBarLayout);
        productListView.setPage("WholeGroupChannel");
        itemCardView.setPage("WholeGroupChannel");
        productListView.setLoadingProgressBar(loadingProgressBar);
        // Load-more asks for the page after the last confirmed one; retry restarts from page 1.
        productListView.setOnLoadMoreListener(new JoinGroupChannelProductListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts(pageIndex + 1);
            }

            @Override
            public void onRetry() {
                pageIndex = 1;
                loadProducts(pageIndex);
            }
        });

        // Every product tap records one fixed tracking event.
        productListView.setOnItemClickListener(item -> Utils.getBiUtils().getUbUtils().trackUb("yqp_landing.event_ct_button",null, this));

        menuSearchView = findViewById(R.id.menuSearchView);
    }

    @Override
    protected void setEvent() {

        // Opens search with the fixed request extra built by buildRequestExtra.
        menuSearchView.setOnClickListener(v -> SearchActivity.startFromHome(this, 1, buildRequestExtra(), null));

        backButton.setOnClickListener(v -> onBackPressed());
        ruleView.setOnClickListener(v -> {
            // ReClickHelper gates rapid repeat taps. With no header loaded yet the tap does
            // nothing, and a header without a rule link shows the network error message.
            if (ReClickHelper.canClick()) {
                if (headModel == null)
                    return;
                if (!TextUtils.isEmpty(headModel.ruleRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, headModel.ruleRouterUrl);
                } else {
                    BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_msg)).show();
                }
            }
        });
        // Retry re-runs the header load, which in turn reloads page 1 of the products if the
        // channel is open.
        netErrorView.setRetryClickListener(v -> {
            if (ReClickHelper.canClick())
                loadHeadData();
        });
        // The card's refresh reloads the whole header, so the card is rebound from fresh data.
        itemCardView.setOnRefreshListener(this::loadHeadData);
    }

    @Override
    protected void setGlobalData() {
        // Negative because the app bar offset is 0 when fully expanded and goes more negative
        // while collapsing; 86 dp of collapse triggers the card swap.
        collapseThreshold = BYSystemHelper.dp2px(this, -86);

        itemCardId = getIntent().getStringExtra("itemCardId");

        // Whichever card finishes, both card views are hidden and the reserved scroll height is
        // dropped.
        itemCardView.finishListener = () -> {
            hideItemCard();
        };
        simpleCardView.finishListener = () -> {
            hideItemCard();
        };

        // Swap between the full card and the compact card as the header collapses
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Offset callbacks can still arrive while the activity is finishing; they are ignored
            // then.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Recorded before the checks below, so bindHeadData sees the real position even while
            // no card is shown.
            this.verticalOffset = verticalOffset;
            // No swapping without card data, or when the exchange button is shown; in that case
            // the full card stays.
            if (headModel == null || headModel.itemCardZone == null || "1".equals(headModel.itemCardZone.showExchangeBtn))
                return;

            // Collapsed: switch only if the full card is the one on screen, so repeated callbacks
            // on the same side do nothing.
            if (verticalOffset <= collapseThreshold) {
                if (itemCardView.getVisibility() == View.VISIBLE && simpleCardView.getVisibility() != View.VISIBLE) {
                    simpleCardView.setVisibility(View.VISIBLE);
                    simpleCardView.setCardZone(headModel.itemCardZone);
                    simpleCardView.startCountDown(headModel.itemCardZone.obtainRemainTime());
                    // INVISIBLE keeps the full card's space in the layout while only the compact
                    // card's countdown runs.
                    itemCardView.setVisibility(View.INVISIBLE);
                    itemCardView.cancelCountDown();
                }
            } else {
                // Expanded again: refill the full card from headModel, restart its countdown and
                // stop the compact one.
                if (itemCardView.getVisibility() != View.VISIBLE && simpleCardView.getVisibility() == View.VISIBLE) {
                    itemCardView.setVisibility(View.VISIBLE);
                    itemCardView.setData(headModel.itemCardZone);
                    itemCardView.startCountDown(headModel.itemCardZone.obtainRemainTime());
                    simpleCardView.stopCountDown();
                    simpleCardView.setVisibility(View.GONE);
                }
            }
        });
        // First header load; the rest of the page follows from its response.
        loadHeadData();
    }

    private void loadHeadData() {
        // A load already in flight, header or product, makes this call a no-op.
        if (loading)
            return;
        loading = true;
        // Content is hidden and only the progress bar shows until the response chooses between
        // content, no-data and error views.
        mainContent.setVisibility(View.INVISIBLE);
        noDataStub.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingProgressBar.setVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("itemCardId", itemCardId);
        Net.postWithTag(API.wholeGroupChannelHead, params, new GsonCallback2<WholeGroupChannelHeadModel>(WholeGroupChannelHeadModel.class) {
            @Override
            public void onSuccess(WholeGroupChannelHeadModel t) {
                // Cleared before loadProducts below, which would otherwise return at its own
                // loading check.
                loading = false;
                loadingProgressBar.setVisible(false);
                // A null body is treated like a failure and shows the retry view.
                if (t == null) {
                    netErrorView.setVisibility(View.VISIBLE);
                    return;
                }
                bindHeadData(t);
                // A closed channel stops here after bindHeadData showed the no-data view;
                // otherwise paging restarts at page 1.
                if (!"1".equals(headModel.isClose)) {
                    pageIndex = 1;
                    loadProducts(pageIndex);
                }
            }

            @Override
            public void onFail(BYError error) {
                loading = false;
                netErrorView.setVisibility(View.VISIBLE);
                showError(error);
                loadingProgressBar.setVisible(false);
            }
        }, getNetTag());
    }

    /**
     * Stores the header and lays out the page from it. It runs again on every header reload, so
     * each branch sets both card views explicitly instead of relying on their earlier state.
     */
    public void bindHeadData(@NonNull WholeGroupChannelHeadModel t) {
        headModel = t;
        netErrorView.setVisibility(View.GONE);
        // A closed channel shows only the no-data view and leaves the cards and menu untouched.
        if (!TextUtils.isEmpty(headModel.isClose) && "1".equals(headModel.isClose)) {
            showNoData();
            return;
        }
        noDataStub.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        // Lets the user drag the app bar itself. The layout params may carry no behavior, hence
        // the null check.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
        if (headModel.itemCardZone != null) {
            // The scroll area's minimum height depends on the exchange button: 0 when it is shown,
            // 28 dp otherwise.
            if ("1".equals(headModel.itemCardZone.showExchangeBtn)) {
                scrollArea.setMinimumHeight(0);
            } else {
                scrollArea.setMinimumHeight(BYSystemHelper.dpToPx(28f));
            }
            // initTime runs before every obtainRemainTime call below, which start the countdowns.
            headModel.itemCardZone.initTime();
            if (!"1".equals(headModel.itemCardZone.showExchangeBtn)) {
                if(!TextUtils.isEmpty(headModel.itemCardZone.expRouterUrl)){
                    // Exposure tracking is registered only for the swappable card, and only when
                    // it has a non-empty exposure URL.
                    Utils.getBiUtils().getExpUtils().trackSpot(itemCardView,headModel.itemCardZone.expRouterUrl, this);
                }
                // Uses the last recorded offset, so a rebind while collapsed shows the compact
                // card. The full card is still filled but hidden with its countdown cancelled, so
                // one countdown runs at a time.
                if (verticalOffset <= collapseThreshold) {
                    simpleCardView.setVisibility(View.VISIBLE);
                    simpleCardView.setCardZone(headModel.itemCardZone);
                    simpleCardView.startCountDown(headModel.itemCardZone.obtainRemainTime());

                    itemCardView.setData(headModel.itemCardZone);
                    itemCardView.setVisibility(View.INVISIBLE);
                    itemCardView.cancelCountDown();
                } else {
                    itemCardView.setVisibility(View.VISIBLE);
                    itemCardView.setData(headModel.itemCardZone);
                    itemCardView.startCountDown(headModel.itemCardZone.obtainRemainTime());

                    simpleCardView.setCardZone(headModel.itemCardZone);
                    simpleCardView.stopCountDown();
                    simpleCardView.setVisibility(View.GONE);
                }
            } else {
                // Exchange-button mode always shows the full card; the compact card is filled but
                // stopped and gone.
                itemCardView.setVisibility(View.VISIBLE);
                itemCardView.setData(headModel.itemCardZone);
                itemCardView.startCountDown(headModel.itemCardZone.obtainRemainTime());

                simpleCardView.setCardZone(headModel.itemCardZone);
                simpleCardView.stopCountDown();
                simpleCardView.setVisibility(View.GONE);
            }
        } else {
            // No card data: both cards are hidden and no space is reserved.
            hideItemCard();
        }
        configureProductList();
        buildMenuPanel();
    }

    /**
     * Fixed display settings for this page's product list, applied on each header bind.
     */
    private void configureProductList() {
        productListView.setProductTplType("1");
        productListView.setShowLabelContainer(true);
        productListView.setShowCommentInfo(true);
    }

    private void showNoData() {
        mainContent.setVisibility(View.GONE);
        noDataStub.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the menu row from scratch on each call, from headModel and the current codes and
     * flags. A missing or empty panel list hides the row.
     */
    private void buildMenuPanel() {
        if (headModel == null || headModel.menuPanelList == null || headModel.menuPanelList.size() == 0) {
            menuPanelView.setVisibility(View.GONE);
            return;
        }

        menuPanelView.setVisibility(View.VISIBLE);
        menuPanelLayout.removeAllViews();
        sortItemViews.clear();

        // Default sort: the first non-category panel that has a default code
        if (TextUtils.isEmpty(sortCode)) {
            for (YqpChannelResultModel.MenuPanelInfo info : headModel.menuPanelList) {
                // Panels without a default code are skipped. For example, if only the category
                // panel has a default, sortCode stays empty and loadProducts sends only the
                // category code.
                if (TextUtils.isEmpty(info.defaultCode))
                    continue;
                if (!TextUtils.isEmpty(info.type) && !"category".equals(info.type)) {
                    sortCode = info.defaultCode;
                    break;
                }
            }
        }

        // One params object is shared by every item. Width 0 with weight 1 splits the row evenly,
        // so four panels each take a quarter.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        for (YqpChannelResultModel.MenuPanelInfo info : headModel.menuPanelList) {
            YqpChannelSortItemView view = new YqpChannelSortItemView(this);
            view.setGravity(Gravity.CENTER);
            view.setData(info);
            if (view.isCategory()) {
                String categoryName = "";

                // The panel default becomes categoryCode only while none is chosen, so a user's
                // choice survives rebuilds.
                if (TextUtils.isEmpty(categoryCode)) {
                    categoryCode = info.defaultCode;
                }

                // The label is the title of the category whose code matches; with no match it
                // stays empty.
                if (!TextUtils.isEmpty(categoryCode) && info.categoryList != null) {
                    for (YqpChannelResultModel.CategoryInfo categoryInfo : info.categoryList) {
                        if (!TextUtils.isEmpty(categoryInfo.code) && categoryInfo.code.equals(categoryCode)) {
                            categoryName = categoryInfo.title;
                            break;
                        }
                    }
                }
                // Choosing the default category counts as the search state and shows the fixed
                // label; any other choice clears searchSelected.
                if (!TextUtils.isEmpty(categoryCode) && categoryCode.equals(info.defaultCode)) {
                    searchSelected = true;
                    categoryName = "搜索";
                } else {
                    searchSelected = false;
                }

                // categoryExpanded lets the item show whether the grid is open.
                view.updateCategory(categoryExpanded, searchSelected, categoryName);

            } else {
                // Sort items mark themselves from the current sortCode.
                view.setSortCode(sortCode);
            }
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(sortClickListener);
            sortItemViews.add(view);
            menuPanelLayout.addView(view);
        }
    }


    /**
     * Every return path calls onClickEventExit to pair the enter call at the top.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (sortItemViews == null || sortItemViews.size() == 0 || !(v instanceof YqpChannelSortItemView)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            YqpChannelSortItemView view = (YqpChannelSortItemView) v;
            // Category taps toggle the grid instead of changing the sort. searchSelected is
            // cleared after the grid call, overriding what its buildMenuPanel set.
            if (view.isCategory()) {
                showCategoryGrid(view.panelInfo);
                if (searchSelected)
                    searchSelected = false;
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Tapping the active sort again yields the same code and is ignored; a different or
            // empty code is applied and products restart at page 1.
            String newSortCode = view.getNextSortCode();
            if (!TextUtils.isEmpty(newSortCode) && !TextUtils.isEmpty(sortCode) && newSortCode.equals(sortCode)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            applySortCode(newSortCode);
            reloadProducts();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Toggles the category grid; a panel with no categories ignores the tap.
     */
    private void showCategoryGrid(YqpChannelResultModel.MenuPanelInfo info) {
        if (info.categoryList == null || info.categoryList.size() <= 0)
            return;
        categoryExpanded = !categoryExpanded;
        if (categoryExpanded) {
            categoryLayout.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is created once from the list passed on the first opening; later
            // openings only move its selection to categoryCode.
            if (categoryAdapter == null) {
                categoryAdapter = new YqpChannelCategoryAdapter(this, info.categoryList, categoryCode);
                // Four columns. The divider is added only together with the adapter, because
                // adding it on each opening would stack the spacing.
                categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                categoryRecyclerView.addItemDecoration(new GridDividerItemDecoration(this,
                        BYSystemHelper.dp2px(this, 15), BYSystemHelper.dp2px(this, 16)));
            } else {
                categoryAdapter.setSelectedCode(categoryCode);
            }
            categoryRecyclerView.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();

            // The listener is replaced on each opening. A different or empty code reloads
            // products, while picking the current code only closes the grid; either way the row is
            // rebuilt to show the new label.
            categoryAdapter.setOnItemClickListener(code -> {
                if(TextUtils.isEmpty(categoryCode) || TextUtils.isEmpty(code) || !categoryCode.equals(code)){
                    categoryCode = code;
                    reloadProducts();
                }else {
                    categoryCode = code;
                }
                categoryExpanded = false;
                categoryLayout.setVisibility(View.GONE);
                categoryRecyclerView.setVisibility(View.GONE);
                buildMenuPanel();
            });
        } else {
            categoryLayout.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.GONE);
        }

        // Rebuilds the row so the category item reflects the new categoryExpanded value.
        buildMenuPanel();
    }

    private void reloadProducts() {
        // Any product page still in flight belongs to the old choice and is ignored.
        productRequestSeq++;
        // Cleared so the guard in loadProducts does not refuse the new first page while an older
        // request is still pending.
        loading = false;
        pageIndex = 1;
        loadProducts(pageIndex);
    }

    /**
     * Updates every current menu item in place instead of rebuilding the row.
     */
    private void applySortCode(String newSortCode) {
        sortCode = newSortCode;
        for (YqpChannelSortItemView itemView : sortItemViews) {
            itemView.setSortCode(sortCode);
        }
    }

    /**
     * The parameter shadows the field: it is the requested page, while the field changes only when
     * a response arrives.
     */
    private void loadProducts(int pageIndex) {
        if (loading)
            return;
        loading = true;
        // Taking a new number here makes any earlier product request stale, even when the call
        // does not come through reloadProducts.
        final int requestSeq = ++productRequestSeq;
        // Request code is the sort code and the category code, each followed by a comma
        String code = "";
        if (!TextUtils.isEmpty(sortCode))
            code += (sortCode + ",");
        if (!TextUtils.isEmpty(categoryCode))
            code += (categoryCode + ",");
        // Neither code is set, so there is nothing to request; the flag is released and the list
        // is left as it is.
        if (TextUtils.isEmpty(code)) {
            loading = false;
            return;
        }
        // Only first pages show the progress bar.
        if (pageIndex == 1)
            loadingProgressBar.setVisible(true);

        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(30));
        params.put("code", code);
        Net.postWithTag(API.wholeGroupChannelProductList, params, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {
            @Override
            public void onSuccess(YqpChannelListResultModel t) {
                // Stale responses are dropped without touching loading, which the newer request
                // now owns.
                if (requestSeq != productRequestSeq)
                    return;
                // A null body or a closed channel switches to the no-data view.
                if (t == null || "1".equals(t.isClose)) {
                    netErrorView.setVisibility(View.GONE);
                    mainContent.setVisibility(View.GONE);
                    noDataStub.setVisibility(View.VISIBLE);
                } else {
                    productListView.setShowPrivilegeInfo(t.showPrivilegeInfo);
                    // Pages after the first are appended. hasMore is true while the reported page
                    // is below pageCount: page 2 of 3 allows one more load, and page 3 of 3 stops.
                    productListView.setProducts(t.list, t.pageIndex > 1);
                    if (t.pageIndex < t.pageCount) {
                        productListView.setHasMore(true);
                    } else {
                        productListView.setHasMore(false);
                    }
                    // The server's page number becomes the base for the next load-more.
                    WholeGroupChannelPageActivity.this.pageIndex = t.pageIndex;
                    productListView.updateEmptyState();
                }
                loading = false;
                loadingProgressBar.setVisible(false);
            }

            @Override
            public void onFail(BYError error) {
                if (requestSeq != productRequestSeq)
                    return;
                // Failure leaves pageIndex unchanged, so load-more asks for the same next page
                // again.
                productListView.showLoadError();
                loading = false;
                showError(error);
                loadingProgressBar.setVisible(false);
            }
        }, getNetTag());
    }

    /**
     * Drops the reserved scroll height and removes both cards from the layout.
     */
    private void hideItemCard() {
        scrollArea.setMinimumHeight(0);
        itemCardView.setVisibility(View.GONE);
        simpleCardView.setVisibility(View.GONE);
    }

    /**
     * Toasts the error text when there is any, and always hides the progress bar.
     */
    protected void showError(BYError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            BYMyToast.makeShortToast(this, error.getMessage()).show();
        }
        loadingProgressBar.setVisible(false);
    }

    /**
     * Builds the fixed JSON extra passed to search; the checked JSONException is only logged.
     */
    private String buildRequestExtra() {
        JSONObject jRequest = new JSONObject();
        try {
            jRequest.put("sourceId", "10008");
            jRequest.put("typeId", "1");
        } catch (JSONException jE) {
            jE.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jRequest);
    }

    /**
     * Only defers to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the lifecycle overrides below wrap each base call with monitoring hooks placed
     * around super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WholeGroupChannelPageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WholeGroupChannelPageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WholeGroupChannelPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WholeGroupChannelPageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WholeGroupChannelPageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WholeGroupChannelPageActivity.class.getName());
        super.onStop();
    }
}
