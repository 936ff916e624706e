/*
 * Shows a buy-two-return-one channel page: a collapsing header, a sort bar, a two-column paged
 * product grid and a cart bar, fed by a presenter that answers through the IView methods here.
 * onCreate injects roomID and creates the presenter. The setLayout, setEvent and setGlobalData
 * hooks bind the views, wire the listeners and start the head request. When the first head
 * arrives, showHead chains the welcome dialog, the automatic guide dialog and the achievement
 * dialog, each opening only after the one before is dismissed or skipped. List requests combine
 * the stored head's activityId, the current sort and pageIndex. The cart reloads on resume and
 * after cart events.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.adapter.BuyTwoReturnOneAdapter;
import com.melrovel.fu.business.repurchase.bean.BuyTwoReturnOneGuideBean;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneGuideDialog;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneShopcartDialog;
import com.melrovel.fu.business.repurchase.dialog.MilestoneAchieveDialog;
import com.melrovel.fu.business.repurchase.dialog.MilestoneWelcomeDialog;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelListModel;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.utils.BuyTwoReturnOneShopcartListener;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneChannelHeaderView;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneChannelTitleBar;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneGuideItemView;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneSortItemView;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneSortLayout;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Opened through this ARouter path, and the injected roomID is passed with every list request.
 */
@Route(path = "/market/repurchase/buyTwoBackOneChannelPage")
public class BuyTwoReturnOneChannelActivity extends BYBaseActivity
        implements BuyTwoReturnOneChannelContract.IView, BuyTwoReturnOneShopcartListener {

    /**
     * Set by ARouter injection in onCreate; it may be null and is forwarded unchanged to
     * presenter.loadList.
     */
    @Autowired
    public String roomID;

    /**
     * Created in onCreate before super.onCreate, so later hooks and listeners can call it.
     */
    private BuyTwoReturnOneChannelPresenter presenter;

    private AppBarLayout appBarLayout;
    private BuyTwoReturnOneSortLayout sortLayout;
    private PullRecyclerView recyclerView;
    private BuyTwoReturnOneAdapter adapter;
    private BuyTwoReturnOneChannelHeaderView headerView;
    /**
     * Latest head response, stored by showHead; list requests read activityId from it and the
     * dialogs read their flags from it.
     */
    private BuyTwoReturnOneChannelHeadModel headModel;
    private BuyTwoReturnOneChannelTitleBar titleBar;
    private BYLoadingProgressBar loadingBar;
    private NetErrorView netErrorView;
    private BuyTwoReturnOneShopcartView shopcartView;
    private LinearLayout topLayout;

    /**
     * Last page number shown, counting from 1; load-more asks for pageIndex + 1, and a sort change
     * resets it to 0 so the next request is page 1.
     */
    private int pageIndex = 1;
    /**
     * Sent joined with sortField as "field,order", so the first load-more uses "-1,normal".
     */
    private String sortOrder = "normal";
    private String sortField = "-1";

    /**
     * Lets content draw under a transparent status bar with dark icons; setLayout then pads
     * topLayout by the status bar height to make room.
     */
    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Makes the welcome, guide and achievement chain run only for the first head; later head
     * reloads from retry or header refresh go through showHead again without reopening the
     * dialogs.
     */
    private boolean welcomeChecked;

    private void tryShowWelcome() {
        if (welcomeChecked) {
            return;
        }
        welcomeChecked = true;
        showWelcomeDialog();
    }

    /**
     * Requests the guide as an automatic display (isAutoShow "1"); the achievement dialog follows
     * once the guide is dismissed, is not offered, or the request fails.
     */
    private void fetchGuideThenAchieve() {
        fetchGuide(this::showAchieveDialog, true);
    }

    /**
     * Shows only when newRewardNum is non-empty and not "0", so "3" shows a count of 3; a
     * non-numeric value makes Integer.valueOf throw, and the dialog is skipped silently.
     */
    private void showAchieveDialog() {
        //获奖弹窗
        if(headModel != null  && !TextUtils.isEmpty(headModel.newRewardNum) && !"0".equals(headModel.newRewardNum)){
            MilestoneAchieveDialog dialog = new MilestoneAchieveDialog(this);
            if (!dialog.isShowing()) {
                try {
                    dialog.setAchieveCount(Integer.valueOf(headModel.newRewardNum));
                    dialog.show();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * When welcomeAlert.isShow is "1" the guide waits for the welcome dialog to close; otherwise
     * the guide request starts at once.
     */
    private void showWelcomeDialog() {
        if (headModel != null && headModel.welcomeAlert != null && "1".equals(headModel.welcomeAlert.isShow)) {
            MilestoneWelcomeDialog dialog = new MilestoneWelcomeDialog(this);
            dialog.bindData(headModel.welcomeAlert);
            dialog.show();
            // Dismissing the welcome dialog continues the chain with the guide and then the
            // achievement dialog.
            dialog.setOnDismissListener(d -> fetchGuideThenAchieve());
        } else {
            fetchGuideThenAchieve();
        }
    }
    /**
     * Binds the views and builds the grid; the cart bar gets from type "1", the same value that
     * loadShopcart sends.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_buy_two_return_one_channel);
        appBarLayout = findViewById(R.id.appBarLayout);
        sortLayout = findViewById(R.id.buyTwoReturnOneSortLayout);
        recyclerView = findViewById(R.id.pullRecyclerView);
        headerView = findViewById(R.id.headerView);
        titleBar = findViewById(R.id.titleBar);
        loadingBar = findViewById(R.id.loading_bar);
        netErrorView = findViewById(R.id.net_error_view);
        shopcartView = findViewById(R.id.shopcartView);
        shopcartView.setFromType("1");
        topLayout = findViewById(R.id.llTopView);
        // Reserves 84dp plus the status bar height, because the window lays content out beneath
        // the transparent status bar.
        topLayout.setMinimumHeight(BYSystemHelper.dpToPx(84f) + StatusBarUtil.getStatusBarHeight(ct));
        initRecyclerView();
    }

    /**
     * Starts by requesting the head with the loader visible; showHead or showHeadError hides the
     * loader again.
     */
    @Override
    protected void setGlobalData() {
        setLoadingVisible(true);
        presenter.loadHead(getNetTag());
    }

    @Override
    protected void setEvent() {
        // Retry repeats the head request; showHeadError is what made this error view visible.
        netErrorView.setRetryClickListener(view -> presenter.loadHead(getNetTag()));
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            float totalScrollRange = (float) appBarLayout.getTotalScrollRange();
            // Progress is 0 when expanded and 1 when fully collapsed, e.g. an offset of -150 with
            // a range of 300 gives 0.5 for the title bar fade.
            float progress = (float) Math.abs(verticalOffset) / totalScrollRange;
            titleBar.setTransitionProgress(progress);
        });
        sortLayout.setListener(new BuyTwoReturnOneSortLayout.OnSortClickListener() {
            @Override
            public void onSortChanged(String field, String order) {
                // Set to 0 so the request asks for page 1; if the response's pageIndex cannot be
                // parsed, showProductList increments 0 to 1 and still replaces the list.
                pageIndex = 0;
                sortField = field;
                sortOrder = order;
                String sort = sortField + "," + sortOrder;
                presenter.loadList(headModel.activityId, pageIndex + 1, sort, roomID, getNetTag());
            }

            @Override
            public void onSortItemClick(BuyTwoReturnOneSortItemView sortItemView) {
                // Collapses the header first so the sort bar sits at the top; category tabs also
                // open the category flow, and each tab kind logs its own tracking event.
                collapseAppBar();
                if (BuyTwoReturnOneChannelActivity.this.sortLayout != null && sortItemView.isCategory()) {
                    BuyTwoReturnOneChannelActivity.this.sortLayout.showCategoryFlow(sortItemView.sortTab);

                }
                if (sortItemView.isOneWay()) {
                    Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_goods_recommend_button", null, BuyTwoReturnOneChannelActivity.this);
                }
                if (sortItemView.isTwoWay()) {
                    Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_goods_price_button", null, BuyTwoReturnOneChannelActivity.this);

                }
                if (sortItemView.isCategory()) {
                    Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_goods_category_button", null, BuyTwoReturnOneChannelActivity.this);

                }
            }
        });

        titleBar.setOnTitleBtnClickListener(new BuyTwoReturnOneChannelTitleBar.OnTitleBtnClickListener() {
            @Override
            public void onBackClick() {
                // Goes through this activity's onBackPressed, so an open cart dialog is closed
                // instead of leaving the page.
                BuyTwoReturnOneChannelActivity.this.onBackPressed();
            }

            @Override
            public void onRuleClick() {
                //规则弹窗
                Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_rule_button", null, BuyTwoReturnOneChannelActivity.this);
                // Opens the guide as a manual display (isAutoShow "0") with no follow-up action.
                fetchGuide(null, false);
            }
        });

        shopcartView.setShopcartListener(this);
        // Header refresh reloads only the head; welcomeChecked keeps the dialog chain from
        // reopening.
        headerView.setRefreshListener(() -> presenter.loadHead(getNetTag()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and presenter setup happen before super.onCreate, so roomID and presenter are
        // already set when it runs.
        ARouter.getInstance().inject(this);
        presenter = new BuyTwoReturnOneChannelPresenter(this);
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches using the same net tag as every request made from this page.
        presenter.detachView(getNetTag());
        // shopcartView is assigned only in setLayout, hence the null guard.
        if (shopcartView != null) {
            shopcartView.unregisterEvents();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart every time the page becomes visible, so changes made on other pages
        // appear here.
        loadShopcart();
    }

    public void loadShopcart() {
        // "1" matches the from type given to shopcartView in setLayout.
        presenter.loadShopcart("1", getNetTag());
    }

    @Override
    public void onCheckoutClick() {
        loadShopcart();
    }

    @Override
    public void onShopcartClick() {

    }

    @Override
    public void onShopcartDismiss() {
        loadShopcart();
    }

    @Override
    public void onShopcartError(String shopcartId) {
        // Passes the failing cart id to the presenter's loadData.
        presenter.loadData(shopcartId, getNetTag());
    }

    /**
     * Jumps the app bar straight to its fully collapsed offset, e.g. a scroll range of 300 gives
     * an offset of -300; it does nothing unless the behavior is an AppBarLayout.Behavior.
     */
    public void collapseAppBar() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int totalScrollRange = -appBarLayout.getTotalScrollRange();
            appBarLayoutBehavior.setTopAndBottomOffset(totalScrollRange);
        }
    }

    private void setErrorVisible(boolean visible) {
        netErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHead(BuyTwoReturnOneChannelHeadModel headModel) {
        setLoadingVisible(false);
        setErrorVisible(false);
        this.headModel = headModel;
        headerView.setData(headModel);
        sortLayout.setData(headModel);
        if (headModel != null && !TextUtils.isEmpty(headModel.navTitle)) {
            titleBar.setNormalTitle(headModel.navTitle);
        }
        tryShowWelcome();
    }

    @Override
    public void showProductList(BuyTwoReturnOneChannelListModel listModel) {
        setLoadingVisible(false);
        setErrorVisible(false);
        if (listModel == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.finishLoading(true);
        recyclerView.setLoadMoreEnabled(true);
        try {
            // Prefers the page number from the server; when it is missing or not numeric, the
            // local counter is advanced instead.
            pageIndex = Integer.valueOf(listModel.pageIndex);
        } catch (Exception e) {
            pageIndex += 1;
        }

        // Page 1 replaces the grid, as after a sort change; later pages are appended.
        if (pageIndex == 1) {
            adapter.replaceItems(listModel.productList);
        } else {
            adapter.addItems(listModel.productList);
        }
        // On the last page, e.g. pageIndex 3 with pageCount "3", load-more is switched off; the
        // no-more-data footer appears only when the grid has items.
        if (pageIndex >= Integer.valueOf(listModel.pageCount)) {
            if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.showNoMoreData();
                recyclerView.setLoadMoreState(0);
            } else if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                recyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void showShopcart(BuyTwoReturnOneShopcartModel shopcartModel) {
        setLoadingVisible(false);
        // Updates the cart bar with the new model, passing false as the second flag.
        shopcartView.bindData(shopcartModel, false);
    }

    @Override
    public void showHeadError(BYError byError) {
        setLoadingVisible(false);
        // Shows the error view, whose retry button requests the head again.
        setErrorVisible(true);
    }

    @Override
    public void showListError(BYError byError) {
        setLoadingVisible(false);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.finishLoading(true);
        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
            BYMyToast.makeShortToast(this, byError.getMessage()).show();
        }
        // When nothing has loaded yet, the adapter is given an explicit empty list.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            adapter.replaceItems(new ArrayList<>());
        }
    }

    @Override
    public void showToastError(BYError byError) {
        setLoadingVisible(false);
        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
            BYMyToast.makeShortToast(this, byError.getMessage()).show();
        }
    }

    /**
     * Opens the routerUrl from the response, then closes the cart dialog if it is open; a missing
     * or empty routerUrl does nothing.
     */
    @Override
    public void onRouteResult(JSONObject response) {
        if (response != null) {
            String routerUrl = response.optString("routerUrl");
            if (!TextUtils.isEmpty(routerUrl)) {
                Utils.getRouterUtils().openUrl(this, routerUrl);
                if (BuyTwoReturnOneShopcartDialog.isShowing(this)) {
                    BuyTwoReturnOneShopcartDialog dialog = BuyTwoReturnOneShopcartDialog.findDialog(this);
                    dialog.dismiss();
                }
            }

        }
    }

    @Override
    public void showRefreshError(BYError byError) {
        if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
            BYMyToast.makeShortToast(this, byError.getMessage()).show();
        }
        loadShopcart();
    }

    /**
     * The adapter is created only once, and pull-to-refresh is disabled, which is why onRefresh is
     * empty; load-more asks for the next page with the current sort.
     */
    private void initRecyclerView() {
        if (adapter == null) {
            adapter = new BuyTwoReturnOneAdapter(this);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_goods_more", null, BuyTwoReturnOneChannelActivity.this);
                String sort = sortField + "," + sortOrder;
                presenter.loadList(headModel.activityId, pageIndex + 1, sort, roomID, getNetTag());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same head request as the retry button, but with the loader shown.
     */
    public void reloadChannel() {
        setLoadingVisible(true);
        presenter.loadHead(getNetTag());
    }

    // sys: the guide is shown automatically instead of from the rule button
    private void fetchGuide(Runnable action, boolean sys) {
        // The loader stays up until the guide request answers; the action then runs once the guide
        // closes, when isShow is not "1", or when the request fails.
        setLoadingVisible(true);
        // Wraps the optional action so a null action, as from the rule button, just means no
        // follow-up.
        Runnable endRunnable = () -> {
            if (action != null) {
                action.run();
            }
        };
        TextSignParams params = new TextSignParams();
        params.put("pageType", "1");
        // "1" marks the automatic display in the welcome chain, and "0" marks the manual display
        // from the rule button.
        params.put("isAutoShow", sys ? "1" : "0");
        Net.post(API.BUY_TWO_RETURN_ONE_GUIDE, params, new GsonCallback2<BuyTwoReturnOneGuideBean>(BuyTwoReturnOneGuideBean.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneGuideBean response) throws Exception {
                setLoadingVisible(false);
                if ("1".equals(response.isShow)) {
                    BuyTwoReturnOneGuideItemView.ViewItemStyle viewItemStyle = new BuyTwoReturnOneGuideItemView.ViewItemStyle();
                    viewItemStyle.buttonBackgroundRes = R.drawable.bg_buy_two_return_one_guide_btn;
                    viewItemStyle.buttonTextColor = 0xFF8B572A;
                    viewItemStyle.ruleIconRes = R.drawable.icon_buy_two_return_one_guide_rule;

                    BuyTwoReturnOneGuideDialog dialog = new BuyTwoReturnOneGuideDialog(BuyTwoReturnOneChannelActivity.this);
                    // Closing the guide logs a tracking event and then continues the chain; the
                    // cancel in onFailed also ends up here, because Dialog.cancel dismisses the
                    // dialog.
                    dialog.setOnDismissListener(dialog1 -> {
                        Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_guize_tanchaung_gunabi", null, BuyTwoReturnOneChannelActivity.this);
                        endRunnable.run();
                    });
                    dialog.setOnShowEventListener(new BuyTwoReturnOneGuideDialog.OnShowEventListener() {
                        @Override
                        public void onShown() {
                            // Only automatic displays are reported back through requestPageInfo.
                            if (sys) {
                                requestPageInfo();
                            }
                        }

                        @Override
                        public void onFailed() {
                            // When the guide fails to show, it is cancelled; the failure toast
                            // appears only for manual opens, so automatic ones fail without a
                            // message.
                            dialog.cancel();
                            if (!sys && !TextUtils.isEmpty(response.imgLoadFailToast)) {
                                BYMyToast.makeShortToast(BuyTwoReturnOneChannelActivity.this, response.imgLoadFailToast).show();
                            }
                        }
                    });
                    dialog.showGuide(response, viewItemStyle);
                } else {
                    endRunnable.run();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                setLoadingVisible(false);
                endRunnable.run();
            }
        });
    }

    /**
     * Posts the guide-shown notice with a null callback, so the response is not read.
     */
    final void requestPageInfo() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "1");
        Net.post(API.BUY_TWO_RETURN_ONE_GUIDE_SHOWN, params, null);
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible cart dialog first; only when none is visible does it leave the
        // page.
        if (BuyTwoReturnOneShopcartDialog.isVisibleIn(this)) {
            BuyTwoReturnOneShopcartDialog dialog = BuyTwoReturnOneShopcartDialog.findDialog(this);
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
