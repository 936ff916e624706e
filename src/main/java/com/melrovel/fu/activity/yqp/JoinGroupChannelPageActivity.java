/*
 * Drives a channel page: it loads the page data, binds the zones that data contains, then pages a
 * product list filtered by a sort code and a category code chosen in a menu panel.
 * requestJoinGroupData fetches the whole page, showResult binds the item card, new-customer,
 * today, product list and menu zones, and unless the page is closed requestChannelList then
 * fetches product pages. Both requests share the loading flag, so neither starts while the other
 * is in flight; reloadChannelList clears that flag and bumps productRequestSeq so older product
 * responses are dropped. An app bar offset listener swaps between a full and a compact item card
 * as the header collapses, and an EventBus event either shows the no-data view or schedules a
 * reload on resume.
 */
package com.melrovel.fu.activity.yqp;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.activity.yqp.view.JoinGroupChannelCommonPrivilegeView;
import com.melrovel.fu.activity.yqp.view.JoinGroupChannelProductListView;
import com.melrovel.fu.activity.yqp.view.WholeGroupItemCardLabelView;
import com.melrovel.fu.activity.yqp.view.WholeGroupSimpleCardView;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.activity.yqp.view.YqpGroup3ModuleView;
import com.melrovel.fu.activity.yqp.view.YqpNewCustomerModuleView;
import com.melrovel.fu.adapter.yqp.YqpChannelCategoryAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.yqp.JoinGroupChannelResultModel;
import com.melrovel.fu.model.yqp.WholeGroupChannelHeadModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Activity registered with ARouter under this path; the generated injector fills itemCardId, and
 * setGlobalData reads the same extra again from the intent.
 */
@Route(path = "/product/group/joinGroupChannelPage")
public class JoinGroupChannelPageActivity extends TitleBarActivity implements JoinGroupChannelCommonPrivilegeView.ClosedListener {

    /**
     * Event posted on EventBus to this page; a true rightsInvalid hides the content at once,
     * anything else only marks the page for a reload on the next onResume.
     */
    public static class YqpChannelChangeEvent {
        boolean rightsInvalid;
    }

    private static final String PAGE_NAME = "JoinGroupChannel";

    /**
     * True while the category grid is open; bindCategories flips it and bindMenuPanel passes it to
     * the category item so its look matches the grid.
     */
    private boolean categoryExpanded;

    /**
     * Package-private so the ARouter injector can assign it; sent as the only parameter of the
     * page request.
     */
    String itemCardId;
    private AppBarLayout appBarLayout;
    private RelativeLayout scrollArea;
    private View mainContentView;
    private View noDataView;
    private RecyclerView categoryRecyclerView;
    private LinearLayout menuPanelContainer;
    private View menuPanelView;
    private View categoryContainer;
    private JoinGroupChannelResultModel resultModel;
    private View menuSearchView;
    private YqpChannelCategoryAdapter categoryAdapter;
    /**
     * Last vertical offset reported by the app bar, 0 when fully expanded and negative as it
     * collapses; bindItemCardZone reads it to pick which card view to show.
     */
    private int scrollOffset;

    private YqpGroup3ModuleView todayModule;
    private YqpNewCustomerModuleView newCustomerModule;
    private JoinGroupChannelProductListView productListView;
    private WholeGroupItemCardLabelView itemCardLabelView;
    private WholeGroupSimpleCardView simpleCardView;
    private WholeGroupChannelHeadModel.ItemCardZoneBean itemCardZone;


    /**
     * Set by a non-invalidating change event; onResume consumes it and refetches the page.
     */
    private boolean pendingReload;
    /**
     * Shared guard for both the page request and the product request: whichever is in flight
     * blocks the other from starting.
     */
    private boolean loading;
    /**
     * Counts product requests. A response whose number is no longer current is ignored.
     */
    private int productRequestSeq;

    /**
     * Category code sent with product requests; seeded from the category panel's defaultCode in
     * bindMenuPanel and changed by the category grid.
     */
    private String selectedCategoryCode;
    /**
     * Sort code sent first in product requests; seeded from the first non-category panel entry
     * with a defaultCode and changed by sort item clicks.
     */
    private String sortCode;
    /**
     * Page number of the last product page loaded, 0 before any; requests ask for pageIndex + 1.
     */
    private int pageIndex;

    /**
     * Rebuilt on every bindMenuPanel call, one view per menu panel entry, so applySortCode can
     * reach all current sort items.
     */
    private ArrayList<YqpChannelSortItemView> sortItemViews = new ArrayList<>();

    /**
     * True when the selected category equals the panel's default code; bindMenuPanel recomputes it
     * on each rebind.
     */
    private boolean searchMode = true;

    /**
     * Negative pixel offset equal to -86dp; an app bar offset at or below it counts as collapsed
     * far enough to show the compact card.
     */
    private int scrollThreshold;

    /**
     * Category items open or close the category grid; other items switch to their next sort code
     * and restart the product list from page 1, unless that code equals the current one, in which
     * case the click does nothing.
     */
    private View.OnClickListener sortItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sortItemViews == null || sortItemViews.size() == 0) return;


            if (view instanceof YqpChannelSortItemView) {
                YqpChannelSortItemView sortItemView = (YqpChannelSortItemView) view;
                if (sortItemView.isCategory()) {
                    bindCategories(sortItemView.panelInfo);

                    if (searchMode) {
                        searchMode = false;
                    }
                } else {
                    String nextSortCode = sortItemView.getNextSortCode();
                    // An empty next code is never treated as a repeat, so it is applied and
                    // triggers a reload.
                    if (!TextUtils.isEmpty(nextSortCode) && !TextUtils.isEmpty(sortCode) && nextSortCode.equals(sortCode)) {
                        return;
                    }
                    applySortCode(nextSortCode);
                    reloadChannelList();
                }
            }
        }
    };

    /**
     * Only receives events after the register call in setEvent; a null event falls into the else
     * branch and just schedules a reload.
     */
    @Subscribe
    public void onRightsChangeEvent(YqpChannelChangeEvent event) {
        if (event != null && event.rightsInvalid) {
            hideNetErrorView();
            mainContentView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            pendingReload = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests posted under this activity's tag, which both requests here use, before
        // unregistering from EventBus.
        Net.cancelRequests(getTag());
        EventBusUtil.unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Retry from the network error view refetches the whole page, which in turn restarts the
     * product list.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        requestJoinGroupData();
    }

    @Override
    protected void setEvent() {
        EventBusUtil.register(this);
        // Opens search with the fixed JSON from buildSearchParams and the unused-privilege text,
        // or an empty string when the page data or its privilege zone lacks it.
        menuSearchView.setOnClickListener(v -> {
            String unusedPrivilegeStr = "";
            if (resultModel != null && resultModel.privilegeZone != null && !TextUtils.isEmpty(resultModel.privilegeZone.unusedPrivilegeStr)) {
                unusedPrivilegeStr = resultModel.privilegeZone.unusedPrivilegeStr;
            }
            SearchActivity.startFromHome(this, 1, buildSearchParams(), unusedPrivilegeStr);
        });

        // Either card view finishing hides both cards and drops the 28dp minimum height of the
        // scroll area.
        itemCardLabelView.finishListener = () -> JoinGroupChannelPageActivity.this.hideItemCardViews();
        simpleCardView.finishListener = () -> JoinGroupChannelPageActivity.this.hideItemCardViews();

        // A refresh request from the label card refetches the whole page.
        itemCardLabelView.setOnRefreshListener(this::requestJoinGroupData);

    }

    @Override
    protected void setGlobalData() {
        scrollThreshold = BYSystemHelper.dp2px(this, -86f);

        // Read again here from the intent, the same extra the ARouter injector copies.
        itemCardId = getIntent().getStringExtra("itemCardId");

        // Swaps the full label card and the compact card as the header collapses; only zones
        // without the exchange button swap, and the early returns mirror the rules in
        // bindItemCardZone.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            scrollOffset = verticalOffset;
            if (resultModel != null && "1".equals(resultModel.userIdentity) && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                return;
            }

            if(itemCardZone == null || "1".equals(itemCardZone.showExchangeBtn)) {
                return;
            }

            // Example: with the threshold at -86dp, an offset of -100dp shows the compact card and
            // -40dp brings back the label card; the visibility checks make each swap happen once
            // per crossing rather than on every offset callback.
            if (scrollOffset <= scrollThreshold) {
                if (itemCardLabelView.getVisibility() == View.VISIBLE && simpleCardView.getVisibility() != View.VISIBLE) {
                    simpleCardView.setVisibility(View.VISIBLE);
                    simpleCardView.setCardZone(itemCardZone);
                    simpleCardView.startCountDown(itemCardZone.obtainRemainTime());

                    itemCardLabelView.setVisibility(View.INVISIBLE);
                    itemCardLabelView.cancelCountDown();
                }
            } else {
                if(itemCardLabelView.getVisibility() != View.VISIBLE && simpleCardView.getVisibility() == View.VISIBLE) {
                    itemCardLabelView.setVisibility(View.VISIBLE);
                    itemCardLabelView.setData(itemCardZone);
                    itemCardLabelView.startCountDown(itemCardZone.obtainRemainTime());

                    simpleCardView.stopCountDown();
                    simpleCardView.setVisibility(View.GONE);
                }
            }
        });

        // First page load; the offset listener is attached before it, so offsets reported during
        // loading are already recorded.
        requestJoinGroupData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Deferred reload from onRightsChangeEvent; the flag is cleared first so it runs once.
        super.onResume();
        if (pendingReload) {
            pendingReload = false;
            requestJoinGroupData();
        }
    }


    @Override
    protected void setLayout() {
        // Finds the views that setEvent, setGlobalData and the binders use, so it has to run
        // before them.
        inflateContent(R.layout.activity_join_group_channel);

        setTitle("一起拼");
        setSwipeBackEnable(false);
        appBarLayout = findViewById(R.id.appBarLayout);
        noDataView = findViewById(R.id.noDataView);
        mainContentView = findViewById(R.id.mainContent);
        scrollArea = findViewById(R.id.llCanScrollArea);
        itemCardLabelView = findViewById(R.id.wholeGroupItemCardView);
        simpleCardView = findViewById(R.id.wholeGroupSimpleCardView);
        newCustomerModule = findViewById(R.id.view_new_custom);
        todayModule = findViewById(R.id.view_today);
        menuPanelView = findViewById(R.id.view_menu_panel);
        menuPanelContainer = findViewById(R.id.ll_menu_panel);
        categoryRecyclerView = findViewById(R.id.rv_menu_category);
        categoryContainer = findViewById(R.id.ll_category);

        productListView = findViewById(R.id.productListView);
        productListView.getListView().setBackgroundColor(0xfff4f4f4);
        productListView.bindAppBarLayout(appBarLayout);
        // All three list modules share the base activity's loadingBar and the page name
        // JoinGroupChannel, the same value as PAGE_NAME.
        productListView.setPage("JoinGroupChannel");
        newCustomerModule.setPage("JoinGroupChannel");
        todayModule.setPage("JoinGroupChannel");
        productListView.setLoadingProgressBar(loadingBar);
        newCustomerModule.setLoadingProgressBar(loadingBar);
        todayModule.setLoadingProgressBar(loadingBar);

        itemCardLabelView.setPage(PAGE_NAME);

        // Load-more asks for the page after pageIndex; retry resets pageIndex to 0 so the first
        // page is fetched again.
        productListView.setOnLoadMoreListener(new JoinGroupChannelProductListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                JoinGroupChannelPageActivity.this.requestChannelList();
            }

            @Override
            public void onRetry() {
                JoinGroupChannelPageActivity.this.pageIndex = 0;
                JoinGroupChannelPageActivity.this.requestChannelList();
            }
        });

        menuSearchView = findViewById(R.id.menuSearchView);

        // Records a page view event once the layout is built.
        Utils.getBiUtils().getUbUtils().trackUb("yiqipin_join_view", null, this);
    }

    /**
     * Fetches the whole page for itemCardId and is skipped while either request holds the loading
     * flag. Content is hidden and the loading indicator shown until the response arrives.
     */
    private void requestJoinGroupData() {
        if (loading) {
            return;
        }
        loading = true;
        mainContentView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.GONE);
        hideNetErrorView();
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("itemCardId", itemCardId);

        Net.postWithTag(API.joinGroupChannelPage, params,
                new GsonCallback2<JoinGroupChannelResultModel>(JoinGroupChannelResultModel.class) {
                    @Override
                    public void onSuccess(JoinGroupChannelResultModel model) {
                        // A null model is handled like a network failure.
                        if (model == null) {
                            loading = false;
                            showNetErrorView();
                        } else {
                            // User identity goes to the three modules before showResult binds
                            // them.
                            productListView.setUserIdentity(model.userIdentity);
                            newCustomerModule.setUserIdentity(model.userIdentity);
                            todayModule.setUserIdentity(model.userIdentity);
                            JoinGroupChannelPageActivity.this.showResult(model);
                            // loading is cleared before requestChannelList, which would otherwise
                            // return at once.
                            loading = false;
                            hideLoading();
                            // showResult has just set resultModel to this model; a closed page
                            // gets no product request.
                            if("1".equals(resultModel.isClose)) {
                                return;
                            }
                            pageIndex = 0;
                            requestChannelList();
                        }

                    }

                    @Override
                    public void onFail(BYError error) {
                        // The flag is released on failure too, so a retry can start a new request.
                        loading = false;
                        showNetErrorView();
                        showError(error);
                        hideLoading();
                    }
                }, getTag());

    }

    /**
     * Stores the model, then either shows the no-data view for a closed page or reveals the
     * content and binds each zone. It assumes appBarLayout uses an AppBarLayout.Behavior; the cast
     * fails otherwise.
     */
    public void showResult(@NonNull JoinGroupChannelResultModel model) {

        // Both fields are set before the binders run, since they read the fields rather than the
        // model argument.
        itemCardZone = model.itemCardZone;
        resultModel = model;
        hideNetErrorView();
        if (!TextUtils.isEmpty(model.isClose) && "1".equals(model.isClose)) {
            showNoData();
            return;
        }

        noDataView.setVisibility(View.GONE);
        mainContentView.setVisibility(View.VISIBLE);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        // Lets the user drag the app bar itself in every state.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

        bindItemCardZone();

        // The new-customer zone is bound before the today zone, whose top divider depends on its
        // visibility.
        bindNewCustomerZone();
        bindTodayZone();

        configureProductList();
        bindMenuPanel();

    }


    /**
     * Hidden when the zone is missing or its show flag is empty or "0"; any other value shows it
     * with its title and channel list.
     */
    private void bindNewCustomerZone() {
        if (resultModel == null || resultModel.newGuyZone == null || TextUtils.isEmpty(resultModel.newGuyZone.show) || "0".equals(resultModel.newGuyZone.show)) {
            newCustomerModule.setVisibility(View.GONE);
            return;
        }

        YqpNewCustomerModuleView module = newCustomerModule;
        module.setTitle(resultModel.newGuyZone.title);
        module.setChannelList(resultModel.newGuyZone.list);
        module.setVisibility(View.VISIBLE);

    }

    /**
     * Both card views go GONE and the scroll area loses its minimum height.
     */
    private void hideItemCardViews() {
        scrollArea.setMinimumHeight(0);
        itemCardLabelView.setVisibility(View.GONE);
        simpleCardView.setVisibility(View.GONE);
    }

    private void showNoData() {
        mainContentView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses which item card view shows and how tall the scroll area must be. Identity "1" with a
     * logged-in user hides both cards; a zone with showExchangeBtn "1" always uses the label card;
     * any other zone reserves 28dp and picks the compact card when scrollOffset is at or below
     * scrollThreshold, otherwise the label card.
     */
    private void bindItemCardZone() {
        if (resultModel != null && "1".equals(resultModel.userIdentity) && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            hideItemCardViews();
            return;
        }

        // With no zone only the minimum height is reset; the card views keep their current
        // visibility.
        if (itemCardZone == null) {
            scrollArea.setMinimumHeight(0);
            return;
        }

        // Called before every obtainRemainTime below, which the countdowns start from.
        itemCardZone.initTime();

        if(!"1".equals(itemCardZone.showExchangeBtn)) {
            int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                    getResources().getDisplayMetrics());
            scrollArea.setMinimumHeight(minHeight);
        } else {
            scrollArea.setMinimumHeight(0);
        }

        if(!"1".equals(itemCardZone.showExchangeBtn)) {
            if (!TextUtils.isEmpty(itemCardZone.expRouterUrl)) {
                // Exposure tracking is tied to the label view even when the compact card is the
                // one shown.
                Utils.getBiUtils().getExpUtils().trackSpot(itemCardLabelView, itemCardZone.expRouterUrl, this);
            }

            if (scrollOffset <= scrollThreshold) {
                simpleCardView.setVisibility(View.VISIBLE);
                simpleCardView.setCardZone(itemCardZone);
                simpleCardView.startCountDown(itemCardZone.obtainRemainTime());

                // The label view gets data but stays INVISIBLE with its countdown cancelled;
                // INVISIBLE, unlike GONE, keeps its space in the layout.
                itemCardLabelView.setData(itemCardZone);
                itemCardLabelView.setVisibility(View.INVISIBLE);
                itemCardLabelView.cancelCountDown();

            } else {
                itemCardLabelView.setVisibility(View.VISIBLE);
                itemCardLabelView.setData(itemCardZone);
                itemCardLabelView.startCountDown(itemCardZone.obtainRemainTime());

                simpleCardView.setCardZone(itemCardZone);
                simpleCardView.stopCountDown();
                simpleCardView.setVisibility(View.GONE);
            }
        } else {
            itemCardLabelView.setVisibility(View.VISIBLE);
            itemCardLabelView.setData(itemCardZone);
            itemCardLabelView.startCountDown(itemCardZone.obtainRemainTime());

            simpleCardView.setCardZone(itemCardZone);
            simpleCardView.stopCountDown();
            simpleCardView.setVisibility(View.GONE);
        }


    }

    /**
     * Required by ClosedListener; a close notification changes nothing on this page.
     */
    @Override
    public void onClosed(JoinGroupChannelCommonPrivilegeView view, boolean hasProducts) {
    }


    /**
     * Toggles the category grid for the clicked category item; an item with no categories does
     * nothing. The adapter is created once with its layout manager and divider, and later opens
     * pass it only the selected code.
     */
    private void bindCategories(YqpChannelResultModel.MenuPanelInfo panelInfo) {
        if (panelInfo.categoryList == null ||
                panelInfo.categoryList.size() == 0) {
            return;
        }

        categoryExpanded = !categoryExpanded;
        if (categoryExpanded) {
            categoryContainer.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.VISIBLE);

            if (categoryAdapter == null) {
                categoryAdapter = new YqpChannelCategoryAdapter(this, panelInfo.categoryList,
                        selectedCategoryCode);
                // Four columns; the decoration is added only with the first adapter, so dividers
                // are not stacked on reopening.
                categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                categoryRecyclerView.addItemDecoration(new GridDividerItemDecoration(this, BYSystemHelper.dp2px(this, 15f), BYSystemHelper.dp2px(this, 16f)));
            } else {
                categoryAdapter.setSelectedCode(selectedCategoryCode);
            }

            categoryRecyclerView.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();

            // The listener is set again on each open. A different code, or an empty one on either
            // side, restarts the product list; picking the current code again only closes the
            // grid.
            categoryAdapter.setOnItemClickListener(code -> {
                if (TextUtils.isEmpty(selectedCategoryCode) || TextUtils.isEmpty(code) || !selectedCategoryCode.equals(code)) {
                    selectedCategoryCode = code;
                    reloadChannelList();
                } else {
                    selectedCategoryCode = code;
                }
                categoryExpanded = false;
                categoryContainer.setVisibility(View.GONE);
                categoryRecyclerView.setVisibility(View.GONE);
                // Rebuilds the menu so the category item shows the new label and closed state.
                bindMenuPanel();

            });
        } else {
            categoryContainer.setVisibility(View.GONE);
            categoryRecyclerView.setVisibility(View.GONE);
        }

        // Rebuilds the menu so the category item reflects the new expanded state.
        bindMenuPanel();
    }


    /**
     * Requests the next product page for the current sort and category codes. Returns without a
     * request while loading is held or when both codes are empty. The sequence number taken here
     * lets the callbacks drop responses overtaken by reloadChannelList.
     */
    private void requestChannelList() {
        if (loading) {
            return;
        }

        loading = true;

        // Example: sortCode "s1" and category "c1" give "s1,c1,"; only a category gives "c1,";
        // each part keeps its trailing comma.
        String code = "";
        // 此处保证最多只传2个字段，其中排序字段在前面，品类字段在后面
        if (!TextUtils.isEmpty(sortCode)) {
            code += sortCode + ",";
        }

        if (!TextUtils.isEmpty(selectedCategoryCode)) {
            code += selectedCategoryCode + ",";
        }
        // With neither code there is nothing to filter by; loading is released so later requests
        // can still run.
        if (TextUtils.isEmpty(code)) {
            loading = false;
            return;
        }

        // The full loading indicator is shown only for the first page; later pages load without
        // it.
        if (pageIndex == 0) {
            showLoading3();
        }
        final int requestSeq = ++productRequestSeq;

        TextSignParams params = new TextSignParams();
        // Server pages are 1-based: pageIndex 0 asks for page 1, and after page 2 has loaded a
        // load-more asks for page 3, 30 items each.
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", String.valueOf(30));
        params.put("code", code);
        Net.postWithTag(API.joinGroupChannelList, params, new GsonCallback2<YqpChannelListResultModel>(YqpChannelListResultModel.class) {

            @Override
            public void onSuccess(final YqpChannelListResultModel model) {
                if (requestSeq != productRequestSeq)
                    return;
                // A null or closed response hides the content in the same way as a closed page.
                if (model == null || "1".equals(model.isClose)) {
                    hideNetErrorView();
                    mainContentView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    productListView.setShowPrivilegeInfo(model.showPrivilegeInfo);
                    // The second argument is true only past the first page, telling a fresh first
                    // page apart from a later one.
                    productListView.setProducts(model.list, model.pageIndex > 1);

                    // Example: pageIndex 2 of pageCount 3 keeps load-more on; 3 of 3 turns it off.
                    if (model.pageIndex < model.pageCount) {
                        productListView.setHasMore(true);
                    } else {
                        productListView.setHasMore(false);
                    }
                    // The server's page number becomes the base for the next load-more.
                    JoinGroupChannelPageActivity.this.pageIndex = model.pageIndex;
                    productListView.updateEmptyState();
                }
                loading = false;
                hideLoading();
            }

            @Override
            public void onFail(BYError error) {
                // A stale failure is dropped too, leaving the loading flag to the newer request.
                if (requestSeq != productRequestSeq)
                    return;
                productListView.showLoadError();
                loading = false;
                showError(error);
                hideLoading();
            }
        }, getTag());
    }


    /**
     * The template type is fixed to "1" on the model, so isSimplePattern is false and the list
     * shows labels and comment info.
     */
    private void configureProductList() {
        resultModel.productTplType = "1";
        productListView.setProductTplType(resultModel.productTplType);
        boolean isSimplePattern = "2".equals(resultModel.productTplType);
        productListView.setShowLabelContainer(!isSimplePattern);
        productListView.setShowCommentInfo(!isSimplePattern);
    }

    /**
     * Same show-flag rule as the new-customer zone; a shown zone gets its texts, more link,
     * products and a fixed set of colors and icon.
     */
    private void bindTodayZone() {
        if (resultModel == null || resultModel.todayZone == null || TextUtils.isEmpty(resultModel.todayZone.show) || "0".equals(resultModel.todayZone.show)) {
            todayModule.setVisibility(View.GONE);
            return;
        }

        YqpGroup3ModuleView module = this.todayModule;
        module.setMoreClickPosition(1);
        module.setTitle(resultModel.todayZone.title);
        module.setSubTitle(resultModel.todayZone.subtitle);
        module.setMoreUrl(resultModel.todayZone.moreRouterUrl);
        module.setProducts(resultModel.todayZone.list);

        module.setMoreTextColor(R.color.color_bf9e6b);
        module.setTitleColor(R.color.color_bf9e6b);
        module.setTitleBackgroundColor(R.color.color_FEF7E8);
        module.setMoreImageResource(R.drawable.icon_yqp_channel_today_more);
        module.setVisibility(View.VISIBLE);
        // The top divider shows only when the new-customer module above is GONE, so
        // bindNewCustomerZone must run first.
        todayModule.setTopDividerVisible(newCustomerModule.getVisibility() == View.GONE);

    }


    private void reloadChannelList() {
        // Any product page still in flight belongs to the old choice and is ignored.
        productRequestSeq++;
        // Clearing loading lets the new first-page request start at once.
        loading = false;
        pageIndex = 0;
        requestChannelList();
    }

    /**
     * Stores the new code and passes it to every sort item view built by bindMenuPanel.
     */
    private void applySortCode(String nextSortCode) {
        sortCode = nextSortCode;
        for (YqpChannelSortItemView sortItemView : sortItemViews) {
            sortItemView.setSortCode(sortCode);
        }
    }

    /**
     * Rebuilds the menu panel from resultModel.menuPanel: one equal-width item per entry, sort
     * items given the current sort code and the category item given its label, open state and
     * search mode. Missing codes are seeded from defaults first, so the first product request has
     * something to send.
     */
    private void bindMenuPanel() {
        if (resultModel == null || resultModel.menuPanel == null || TextUtils.isEmpty(resultModel.menuPanel.show) || "0".equals(resultModel.menuPanel.show)) {
            menuPanelView.setVisibility(View.GONE);
            return;
        }
        menuPanelView.setVisibility(View.VISIBLE);
        menuPanelContainer.removeAllViews();
        sortItemViews.clear();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        List<YqpChannelResultModel.MenuPanelInfo> menuPanelInfos = resultModel.menuPanel.list;
        if (menuPanelInfos != null) {
            int size = menuPanelInfos.size();
            // Only the first non-category entry with both a defaultCode and a type seeds sortCode,
            // and only while no sort is chosen yet.
            if (TextUtils.isEmpty(sortCode)) {
                for (int i = 0; i < size; i++) {
                    YqpChannelResultModel.MenuPanelInfo panelInfo = menuPanelInfos.get(i);
                    if (!TextUtils.isEmpty(panelInfo.defaultCode) && !TextUtils.isEmpty(panelInfo.type) &&
                            !"category".equals(panelInfo.type)) {
                        sortCode = panelInfo.defaultCode;
                        break;
                    }
                }
            }

            for (int i = 0; i < size; i++) {
                YqpChannelResultModel.MenuPanelInfo panelInfo = menuPanelInfos.get(i);
                YqpChannelSortItemView sortItemView = new YqpChannelSortItemView(this);
                sortItemView.setGravity(Gravity.CENTER);
                sortItemView.setData(panelInfo);
                if (sortItemView.isCategory()) {
                    // Seeded only while empty; later rebinds keep the user's choice.
                    if (TextUtils.isEmpty(selectedCategoryCode)) {
                        selectedCategoryCode = panelInfo.defaultCode;
                    }

                    // The label is the title of the category whose code matches the selection, or
                    // empty when none matches.
                    String categoryText = "";
                    if (!TextUtils.isEmpty(selectedCategoryCode) && panelInfo.categoryList != null) {
                        for (YqpChannelResultModel.CategoryInfo categoryInfo : panelInfo.categoryList) {
                            if (!TextUtils.isEmpty(categoryInfo.code) && categoryInfo.code.equals(selectedCategoryCode)) {
                                categoryText = categoryInfo.title;
                                break;
                            }
                        }
                    }

                    // A selection equal to the default code shows the fixed label "搜索" and puts
                    // the item in search mode instead of showing a category title.
                    if (!TextUtils.isEmpty(selectedCategoryCode) && selectedCategoryCode.equals(panelInfo.defaultCode)) {
                        categoryText = "搜索";
                        searchMode = true;
                    } else {
                        searchMode = false;
                    }

                    sortItemView.updateCategory(categoryExpanded, searchMode, categoryText);
                } else {
                    sortItemView.setSortCode(sortCode);
                }
                sortItemView.setLayoutParams(lp);
                sortItemView.setOnClickListener(sortItemClickListener);

                sortItemViews.add(sortItemView);
                menuPanelContainer.addView(sortItemView);
            }
        }
    }

    /**
     * Builds a JSON object string from two fixed key-value pairs that is passed to the search
     * screen.
     */
    private String buildSearchParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sourceId", "10005");
        params.put("typeId", "1");

        JSONObject obj = new JSONObject(params);
        return obj.toString();
    }
}
