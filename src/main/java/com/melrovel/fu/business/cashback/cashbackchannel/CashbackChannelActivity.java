/*
 * Runs the cashback channel screen: a collapsible card header with an expiry countdown, a
 * sortable, filterable and searchable product list that pages, a slide-in order entrance that
 * opens a bottom popup of the user's orders, and share, card conversion and help dialogs. Three
 * presenters do the network work and answer through the IView callbacks (on...Loaded and
 * on...Failed), which fill the adapters and track page numbers; loadShareInfo posts its own
 * request. Every product request sends the shared sort state joined as "type,id,keyword" along
 * with filterValue. setEvent and the callbacks use the views that setLayout finds, so setLayout
 * has to run first. In onResume, refreshState decides whether the card and the channel are
 * reloaded.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemForCashBackView;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.CashbackChannelProductAdapter;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.HeaderAndFooterWrapper;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackHelpBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackRefreshEvent;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackCardConvertResultBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackCardConvertStatusBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelCardBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductsBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackFilterInfo;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackShareInfo;
import com.melrovel.fu.business.cashback.cashbackchannel.view.CashbackCardView;
import com.melrovel.fu.business.cashback.cashbackchannel.view.CashbackHelpDialog;
import com.melrovel.fu.business.cashback.cashbackchannel.view.CashbackSortLayout;
import com.melrovel.fu.business.cashback.cashbackchannel.view.ShareLongImageCashBackView;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareWxMiniView;
import com.melrovel.fu.business.visitor.activity.VisitorInterceptActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.model.filter.FilterInfoModel;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.ui.customview.filter.FilterFacetView;
import com.melrovel.fu.utils.DoubleClickListener;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 返现频道页
 */
@Route(path = "/market/cashback/cashbackChannel")
@NBSInstrumented
public class CashbackChannelActivity extends VisitorInterceptActivity
        implements CashbackChannelContract.IView,
        CashbackShareContract.IView,
        CashbackConvertContract.IView,
        ICashbackChannelUBPclkp {

    /**
     * Login request code used by the card button and the order entrance; a successful result only
     * reloads the card.
     */
    private static final int REQUEST_LOGIN_FROM_CARD = 4003; // 订单入口登录
    /**
     * Login request code used before loading help data when the screen is opened with
     * fromCashBackHelp "1"; on success loadHelp is called with cashbackId.
     */
    private static final int REQUEST_LOAD_HELP = 9001; // 助力返现加载

    /**
     * refreshState value that makes onResume reload the card and the channel with refreshOnResume
     * set, so order items are patched in place rather than the list being rebuilt.
     */
    private static final int REFRESH_NORMAL = 2; // 需要刷新

    /**
     * refreshState value that onResume always ends on, so each later resume dismisses the filter
     * panel, reloads the card and the channel, and expands the app bar.
     */
    private static final int REFRESH_EVENT_MODE = 3;

    /**
     * Default sortType, used until a sort or search callback replaces it.
     */
    private static final String SORT_NORMAL = "normal";

    /**
     * Filter facets from the last onFilterLoaded; null until then, or when the response carries
     * none.
     */
    private FilterInfoModel filterInfo; // 筛选列表数据

    /**
     * Created in setLayout; its current selection is the filterValue that product requests send.
     */
    private FilterFacetView filterFacetView; // 筛选view

    private View rightTitleView; // title右侧

    /**
     * Adapter for the main list; the RecyclerView holds headerWrapper around it, so item changes
     * are announced through headerWrapper.
     */
    private CashbackChannelProductAdapter productAdapter; // 商品列表adapter
    /**
     * Requests page 1 again only when the filter panel's value differs from the one last sent. For
     * example, a stored "" with the panel also at "" returns at once, while a stored "" with a
     * non-empty panel value stores that value, marks the sort items selected and requests page 1
     * with the current sort string.
     */
    private void refreshProductList() {
        if (filterValue != null && filterValue.equals(getFilterValue())) {
            return;
        } else {
            productPage = 1;
            filterValue = getFilterValue();
            // An empty value means no filter is active, so the sort items are unselected; any
            // other value selects them.
            if ("".equals(filterValue)) {
                setSortLoading(false);
            } else {
                setSortLoading(true);
            }
            String filterString = sortType + "," + sortId + "," + searchKeyword;
            channelPresenter.loadProducts(channelBean.activityId, productPage, filterString, filterValue, getNetTag());
        }

    }

    /**
     * Read live from the panel on every call rather than cached, so it always reflects the latest
     * selection.
     */
    private String getFilterValue() {
        return filterFacetView.getFilterValue();
    }

    /**
     * Adapter for the popup order list; it outlives each popup, so a reopened popup shows the
     * previous items until the new page arrives.
     */
    private CashbackChannelProductAdapter orderAdapter; // 购买订单列表adapter

    /**
     * Slides the order entrance right by its own width while fading it out over 400 ms. If a hide
     * is already running, or the view already sits at left + width, it drops any queued action and
     * stops. If a show animation is still running, it queues itself in pendingAction instead. The
     * flag clears 1000 ms later, and the action queued in the meantime then runs.
     */
    private void hideOrderList() {

        int viewStart = orderListLayout.getLeft();
        int viewEnd = viewStart + orderListLayout.getWidth();

        int x = (int) (viewEnd - viewStart);
        if (isOrderListHiding || viewEnd == orderListLayout.getX()) {
            pendingAction = null;
            return;
        }

        if (isOrderListShowing) { // 弹出动画还没有播完，延迟执行,
            pendingAction = () -> hideOrderList();
        } else {
            isOrderListHiding = true;
            orderListLayout.animate().translationXBy(x).setDuration(400).start();
            orderListLayout.animate().alpha(0).setDuration(400).start();
            orderListLayout.postDelayed(() -> {
                isOrderListHiding = false;
                runPendingAction();
            }, 1000);
        }
    }

    /**
     * Drives the leftTimeText countdown; each startCountDown replaces it, and it is stopped when
     * the time bar hides and in onDestroy.
     */
    private BYCountDownTimer countDownTimer; // 计时器
    /**
     * Last card response; onCardLoaded and onConvertResult rewrite its cashBackExpireTime as a
     * deadline on the elapsedRealtime clock.
     */
    private CashbackChannelCardBean cardBean; // 卡片信息
    /**
     * Set by onChannelLoaded; product requests read its activityId, so they depend on the channel
     * having loaded first.
     */
    private CashbackChannelBean channelBean; // 频道页信息

    private ShareWxMiniView shareWxMiniView; // 分享控件
    /**
     * Each presenter is created and attached in onCreate, and detached in onDestroy with the same
     * net tag its requests use.
     */
    private CashbackChannelPresenter channelPresenter;
    private CashbackSharePresenter sharePresenter;
    private CashbackConvertPresenter convertPresenter;

    private CashbackCardView cardView;
    private LinearLayout leftTimeLayout;
    private TextView leftTimeText;
    private CashbackSortLayout sortLayout;
    private PullRecyclerView productRecyclerView;
    private PullRecyclerView orderRecyclerView;
    private FrameLayout orderListLayout;
    private ImageView redDotView;
    /**
     * Orders popup; only showOrderPopup creates it, and onBackPressed and onPaySuccess check it
     * before dismissing.
     */
    public PopupWindow orderPopupWindow;
    private AppBarLayout appBarLayout;
    private View shareView;
    private View ruleView;
    private TextView searchEmptyText;
    private LinearLayout searchEmptyLayout;
    /**
     * Created lazily to post the delayed category flow; onDestroy clears its pending callbacks.
     */
    private Handler handler;
    /**
     * Rebuilt by initHeaderView around productAdapter, with the search-empty header as its first
     * row.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private View searchHeaderView;
    /**
     * Conversion confirm dialog; dismissed on a conversion result, on a conversion failure and in
     * onDestroy.
     */
    private Dialog dialog;
    /**
     * Holds at most one queued show or hide of the order entrance; it runs when the current
     * animation's flag clears.
     */
    private Runnable pendingAction;
    /**
     * True from the start of a show animation until 1000 ms later; isOrderListHiding works the
     * same way for hides.
     */
    private boolean isOrderListShowing;
    private boolean isOrderListHiding;
    /**
     * Help dialog; onHelpLoaded cancels a visible one before showing a new one.
     */
    private CashbackHelpDialog helpDialog;
    /**
     * Filled from the route extras before super.onCreate and passed to loadHelp.
     */
    @Autowired
    public String cashbackId;

    /**
     * The value "1" makes setLayout load help data, logging the user in first if needed.
     */
    @Autowired
    public String fromCashBackHelp;

    /**
     * Page number of the last product response, not of a pending request; load-more asks for
     * productPage + 1.
     */
    private int productPage = 1;
    /**
     * Page number of the last order response; the order list's load-more asks for orderPage + 1.
     */
    private int orderPage = 1;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and minus the total
     * scroll range when fully collapsed.
     */
    private int appBarOffset = 0;

    private String sortType = SORT_NORMAL;
    /**
     * "-1" means no category is chosen; onSortChanged clears the filter when it receives it.
     */
    private String sortId = "-1";

    /**
     * 搜索关键词
     */
    private String searchKeyword = "";

    /**
     * Starts at -1, so the first onResume reloads nothing; onResume then sets it to
     * REFRESH_EVENT_MODE.
     */
    public int refreshState = -1; // 刷新逻辑 2代表需要刷新；3代表通知模式

    private void hideSearchEmptyView() {
        if (searchEmptyLayout != null) {
            searchEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the "not found" header above the category fallback items and colours the keyword.
     */
    private void showSearchEmptyView() {
        if (searchEmptyLayout != null) {
            searchEmptyLayout.setVisibility(View.VISIBLE);
        }

        if (searchEmptyText != null) {
            SpannableString sp = new SpannableString("没有找到\"" + searchKeyword + "\"相关的商品");

            // For keyword "abc" the text is 没有找到"abc"相关的商品; the span runs from index 5 to 5 + 3 +
            // 1 = 9 (exclusive), which covers abc.
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_784dfa)), 5, searchKeyword.length() + 5 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            searchEmptyText.setText(sp);
        }
    }

    /**
     * Moves the order entrance back by getLeft − getX, undoing the hide's translation, and fades
     * it in. If a show is already running, or the view already sits at its layout position, it
     * drops any queued action. If a hide is running, it queues itself instead.
     */
    private void showOrderList() {
        int viewStart = (int) orderListLayout.getX();
        int viewEnd = orderListLayout.getLeft();

        int x = (int) (viewEnd - viewStart);
        if (isOrderListShowing || viewEnd == orderListLayout.getX()) {
            pendingAction = null;
            return;
        }

        if (isOrderListHiding) { // 隐藏动画还没有播完，延迟执行
            pendingAction = () -> showOrderList();
        } else {
            isOrderListShowing = true;
            orderListLayout.animate().translationXBy(x).setDuration(400).start();
            orderListLayout.animate().alpha(1).setDuration(400).start();
            orderListLayout.postDelayed(() -> {
                isOrderListShowing = false;
                runPendingAction();
            }, 1000);
        }
    }

    /**
     * Called when an animation's flag has just cleared, so the queued call starts its own
     * animation rather than queuing again.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }


    /**
     * 购买订单弹层
     */
    private void showOrderPopup() {
        // A popup that is already showing is left alone, so order pages loaded later do not stack
        // new popups.
        if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_cashback_channel_orders, null);
        LinearLayout ordersContainer = contentView.findViewById(R.id.llCashbackChannelOrdersContainer);
        View backgroundView = contentView.findViewById(R.id.backgroundView);

        // dismiss is overridden to slide the container down and fade the background over 300 ms
        // before the real dismiss, so every close path (close button, background tap, back key,
        // payment) animates.
        orderPopupWindow = new PopupWindow(contentView) {

            @Override
            public void dismiss() {
                ordersContainer.animate().translationY(ordersContainer.getHeight()).setDuration(300).start();
                backgroundView.animate().alpha(0).setDuration(300).start();
                backgroundView.postDelayed(() -> {
                    super.dismiss();
                }, 300);
            }
        };
        orderPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        orderPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.ivCashbackChannelOrderListClose).setOnClickListener(v -> orderPopupWindow.dismiss());
        // The empty listener makes the title consume taps, so they do not reach the background,
        // which would dismiss the popup.
        contentView.findViewById(R.id.rlCashbackChannelOrdersTitle).setOnClickListener(v -> {

        });
        backgroundView.setOnClickListener(v -> orderPopupWindow.dismiss());

        // Each popup brings a new list view; initOrderList attaches the kept orderAdapter to it.
        orderRecyclerView = contentView.findViewById(R.id.recyclerViewCashbackChannelOrders);
        ViewGroup.LayoutParams ordersParams = ordersContainer.getLayoutParams();
        // The container height is 60% of the screen width, for example 648 px on a 1080 px wide
        // screen; the container starts shifted down by that height and slides up to 0.
        ordersParams.height = (int) (BYScreenHelper.getScreenWidth(this) * 0.6);
        initOrderList();
        orderPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        backgroundView.animate().withStartAction(() -> backgroundView.setAlpha(0)).alpha(1).setDuration(300).start();
        ordersContainer.setTranslationY(ordersParams.height);
        ordersContainer.animate().translationY(0).setDuration(300).start();
    }

    @Override
    public void onPaySuccess() {
        if (orderPopupWindow != null) {
            orderPopupWindow.dismiss();
        }
    }

    @Override
    public String getUbSource() {
        if (cardBean != null && cardBean.hasCard()) {
            return "has_fxcard=1";
        } else {
            return "has_fxcard=0";
        }
    }

    /**
     * 移除View
     */
    public static void removeSelfFromParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup p = parent;
                p.removeView(view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A login started from the card or the order entrance reloads only the card.
        if (requestCode == REQUEST_LOGIN_FROM_CARD && resultCode == RESULT_CODE_LOGIN_SUC) {
            channelPresenter.loadCard(getNetTag());
        }
        // Help data loads only after a successful login; otherwise nothing is requested.
        if (requestCode == REQUEST_LOAD_HELP && resultCode == RESULT_CODE_LOGIN_SUC) {
            channelPresenter.loadHelp(cashbackId, getNetTag());
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open orders popup; only a second press leaves the screen.
        if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
            orderPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing hook; the other lifecycle overrides below wrap their super calls with the
        // matching NBS hooks.
        NBSTraceEngine.startTracing(CashbackChannelActivity.class.getName());
        // setLayout reads the injected fields and channelPresenter, so injection and presenter
        // setup happen before super.onCreate.
        ARouter.getInstance().inject(this);
        channelPresenter = new CashbackChannelPresenter(this);
        channelPresenter.attachView(this);

        sharePresenter = new CashbackSharePresenter(this);
        sharePresenter.attachView(this);

        convertPresenter = new CashbackConvertPresenter(this);
        convertPresenter.attachView(this);

        // Subscribes to CashBackRefreshEvent; onDestroy unregisters it.
        EventBusUtil.register(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    protected void onDestroy() {
        channelPresenter.loadRawData(getNetTag());
        productRecyclerView.removeAllViews();
        super.onDestroy();
        // The presenters are detached after super.onDestroy, each with the tag its requests were
        // sent under.
        channelPresenter.detachView(getNetTag());
        sharePresenter.detachView(getNetTag());
        convertPresenter.detachView(getNetTag());

        if (countDownTimer != null) {
            countDownTimer.stop();
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Drops a pending delayed category flow so it cannot run after the screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventBusUtil.unregister(this);
    }

    @Override
    protected void onNetRetry() {
        // A retry shows the loader, hides the error view and reloads the card and the channel, as
        // setGlobalData does.
        super.onNetRetry();
        showLoading3();
        hideNetErrorView();
        channelPresenter.loadCard(getNetTag());
        channelPresenter.loadChannel(getNetTag());
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CashbackChannelActivity.class.getName());
        super.onResume();

        if (refreshState == REFRESH_NORMAL) {
            // With refreshOnResume set, onChannelLoaded reloads the current product page and
            // onProductsLoaded patches order items in place instead of rebuilding the list.
            refreshOnResume = true;

            channelPresenter.loadCard(getNetTag());
            channelPresenter.loadChannel(getNetTag());
        } else if (refreshState == REFRESH_EVENT_MODE) {
            // Closes an open filter panel; its dismiss listener reloads products if the filter
            // changed.
            if (filterFacetView != null) {
                filterFacetView.dismiss();
            }

            channelPresenter.loadCard(getNetTag());
            channelPresenter.loadChannel(getNetTag());

            // 展开AppBar
            expandAppBar();
        }

        // From now on every resume takes the event-mode branch, whatever the previous state was.
        refreshState = REFRESH_EVENT_MODE;

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        // Tracks the app bar offset. When fully collapsed (|offset| >= total scroll range), the
        // sort bar gets a plain white background, and if the card has an expiry the time bar
        // appears with a countdown or the claim text. Moving back below the range restores the
        // rounded top background, hides the time bar and stops the timer. appBarCollapsed starts
        // true, so the first non-collapsed offset applies the rounded shape.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            appBarOffset = verticalOffset;
            if (sortLayout != null) {
                if (!appBarCollapsed && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    sortLayout.setSortViewBackgroundColor(R.color.white);
                    appBarCollapsed = true;
                } else if (appBarCollapsed && Math.abs(appBarOffset) < appBarLayout.getTotalScrollRange()) {
                    sortLayout.setSortViewBackgroundDrawableRes(R.drawable.shape_round_corner_solid_ffffff_top_10dp);
                    appBarCollapsed = false;
                }
            }

            if (cardBean != null && !TextUtils.isEmpty(cardBean.cashBackExpireTime)) {
                if (leftTimeLayout.getVisibility() == View.GONE && Math.abs(appBarOffset) >= appBarLayout.getTotalScrollRange()) {
                    leftTimeLayout.setVisibility(View.VISIBLE);
                    // The deadline stored by onCardLoaded is on the same elapsedRealtime clock;
                    // once it has passed, the claim text is shown instead of a countdown.
                    if (SystemClock.elapsedRealtime() < cardBean.getTimeLong()) {
                        startCountDown();
                    } else {
                        leftTimeText.setText("点击领取");
                    }
                } else if (leftTimeLayout.getVisibility() == View.VISIBLE && Math.abs(appBarOffset) < appBarLayout.getTotalScrollRange()) {
                    leftTimeLayout.setVisibility(View.GONE);
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                    }
                }
            }
        });

        /**
         * 搜索
         */
        sortLayout.setmOnSearchClickedListener((key, type, id) -> {
            // A new search clears the filter and hides the filter entry, then requests page 1 with
            // the typed keyword as the third part of the sort string.
            resetSortFilter();
            productPage = 1;

            sortId = id;
            sortType = type;
            searchKeyword = key;
            String sortString = type + ',' + id + ',' + key;
            channelPresenter.loadProducts(channelBean.activityId, productPage, sortString, filterValue, getNetTag());
        });

        sortLayout.setListener(new CashbackSortLayout.OnSortClickListener() {
            @Override
            public void onSortChanged(String sortId, String sortType, String searchKey) {
                productPage = 1;

                if (!"-1".equals(sortId) && !CashbackChannelActivity.this.sortId.equals(sortId)) {
                    channelPresenter.loadFilter(sortId, getNetTag());
                    resetSortFilter();
                }

                if ("-1".equals(sortId)) {
                    resetSortFilter();
                }

                CashbackChannelActivity.this.sortId = sortId;
                CashbackChannelActivity.this.sortType = sortType;
                CashbackChannelActivity.this.searchKeyword = searchKey;

                String filterString = sortType + "," + sortId + "," + searchKey;
                channelPresenter.loadProducts(channelBean.activityId, productPage, filterString, filterValue, getNetTag());
            }

            @Override
            public void onItemClick(YqpChannelSortItemForCashBackView sortView) {
                // Collapses the app bar unless the time bar is showing, which happens only at full
                // collapse.
                if (leftTimeLayout.getVisibility() == View.GONE) {
                    collapseAppBar();
                }
                // The category flow opens only when the category view has options; a filter view
                // opens the facet panel instead.
                if (sortLayout != null && sortView.isCategory() && (sortView.panelInfo.categoryList != null && sortView.panelInfo.categoryList.size() > 0)) { // 仅限于categoryList有类目选项时
                    if (handler == null) {
                        handler = new Handler();
                    }

                    // The flow's top offset is the title bar height plus the pinned part of the
                    // app bar (height minus scroll range), for example 132 + (600 − 480) = 252 px.
                    // It is posted 50 ms later, after the collapse above.
                    final int className = getTitleBar().getHeight() + (appBarLayout.getHeight() - appBarLayout.getTotalScrollRange());
                    handler.postDelayed(() -> {
                        sortLayout.showCategoryFlow(sortView.panelInfo, className);
                    }, 50);
                } else if (sortView.isFilter()) {
                    filterFacetView.show();
                }

                // Only tracking from here on: each kind of sort view sends its own event id with
                // the card source tag.
                if (sortView.isOneWay()) {
                    if (sortView.isNewestDefault()) { // 上新时间
                        Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_4", getUbSource(), CashbackChannelActivity.this);
                    } else {
                        Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_1", getUbSource(), CashbackChannelActivity.this);
                    }
                }

                if (sortView.isCategory()) { // 类目
                    Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_n6", getUbSource(), CashbackChannelActivity.this);
                }

                if (sortView.isTwoWayNew()) {
                    if (sortView.isNormalAsc()) { // 综合升序
                        Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_n1", getUbSource(), CashbackChannelActivity.this);
                    } else if (sortView.isNormalDesc()) { // 综合降序
                        Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_n2", getUbSource(), CashbackChannelActivity.this);
                    } else if (sortView.isPriceAsc()) { // 价格升序
                        Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_n3", getUbSource(), CashbackChannelActivity.this);
                    } else if (sortView.isPriceDesc()) { // 价格降序
                        Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_n4", getUbSource(), CashbackChannelActivity.this);
                    }
                }

                if (sortView.isFilter()) { // 筛选
                    Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_goodstab_n5", getUbSource(), CashbackChannelActivity.this);
                }
            }
        });

        orderListLayout.setOnClickListener(v -> {
            // Opening the orders needs a login; the popup appears only when the first page arrives
            // in onRecommendProductsLoaded.
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                showLoading3();
                orderPage = 1;
                channelPresenter.loadRecommendProducts(orderPage, getNetTag());
            } else {
                // After this login, onActivityResult reloads only the card; the user must tap
                // again to open the orders.
                LoginActivity.startLoginForResult(this, REQUEST_LOGIN_FROM_CARD);
            }
        });

        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The order entrance comes back when scrolling stops or moves upward (dy <= 0),
                // and slides away while scrolling down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showOrderList();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || dy <= 0) {
                    showOrderList();
                } else {
                    hideOrderList();
                }
            }
        });

        // Closing the filter panel applies its selection through refreshProductList, which skips
        // the request if the value is unchanged; confirm and reset add nothing here.
        filterFacetView.setDismissListener(() -> {
            refreshProductList();
        });
        filterFacetView.setButtonClickListener(new FilterFacetView.FilterButtonClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onReset() {
            }
        });

    }

    @Override
    protected void setGlobalData() {
        // First load: card and channel; the product list waits for the channel's activityId.
        showLoading3();
        channelPresenter.loadCard(getNetTag());
        channelPresenter.loadChannel(getNetTag());
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        inflateContent(R.layout.activity_cashback_channel);

        appBarLayout = findViewById(R.id.mainAppBarLayout);
        cardView = findViewById(R.id.viewCashbackChannelCard);
        leftTimeLayout = findViewById(R.id.llCashbackChannelLeftTime);
        leftTimeText = findViewById(R.id.tvCashbackChannelTime);
        sortLayout = findViewById(R.id.sortLayoutCashbackChannel);
        productRecyclerView = findViewById(R.id.recyclerViewCashbackChannel);
        orderListLayout = findViewById(R.id.flCashbackChannelOrderList);
        redDotView = findViewById(R.id.imgCashbackChannelRedDot);
        filterFacetView = new FilterFacetView(this);

        // Kept hidden until the first product response, success or failure, makes it visible.
        productRecyclerView.setVisibility(View.GONE);

        initProductList();
        initTitleBar();

        // Moves the order entrance out of the inflated layout into fragmentContainer; it has to
        // leave its old parent first.
        removeSelfFromParent(orderListLayout);
        fragmentContainer.addView(orderListLayout);

        // Opened from a help link: loads help now if logged in, otherwise after the
        // REQUEST_LOAD_HELP login returns.
        if ("1".equals(fromCashBackHelp)) {
            if (!LoginUser.getInstance(this).isLoggedIn()) {
                LoginActivity.startLoginForResult(this, REQUEST_LOAD_HELP);
            } else {
                channelPresenter.loadHelp(cashbackId, getNetTag());
            }
        }
    }

    /**
     * 初始化商品列表
     */
    private void initProductList() {

        // Vertical scrolling follows productCanScroll, which the callbacks turn off when the list
        // ends up empty.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return productCanScroll;
            }
        };


        if (productAdapter == null) {
            productAdapter = new CashbackChannelProductAdapter(this, new ArrayList<CashbackChannelProductBean>());
        }
        productAdapter.setUbSource(this);
        initHeaderView();

        productRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        productRecyclerView.setRefreshEnabled(false);
        productRecyclerView.setLoadMoreEnabled(true);
        productRecyclerView.setLayoutManager(layoutManager);

        productRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (isSearchHeaderShown()) {
                    channelPresenter.loadCategoryProducts(channelBean.activityId, productPage + 1, getNetTag());
                } else {
                    String sortString = sortType + "," + sortId + "," + searchKeyword;
                    channelPresenter.loadProducts(channelBean.activityId, productPage + 1, sortString, filterValue, getNetTag());
                }
            }
        });

        // The RecyclerView gets the wrapper so the search header comes first, but the pay and
        // share listeners index productAdapter's own item list.
        productRecyclerView.setAdapter(headerWrapper);

        // A retry requests productPage again, the last page loaded, not the next one.
        productAdapter.setRetryListener(v -> {
            String sortString = sortType + "," + sortId + "," + searchKeyword;
            channelPresenter.loadProducts(channelBean.activityId, productPage, sortString, filterValue, getNetTag());
        });

        productAdapter.setPayListener(v -> {
            // The tapped view's tag holds the item's index in productAdapter's list; a tag that is
            // not an Integer would make the cast throw.
            int index = (int) v.getTag();
            CashbackChannelProductBean productBean = productAdapter.getItems().get(index);

            channelPresenter.pay(productBean.orderId, getNetTag());
        });

        productAdapter.setShareListener(v -> {
            showLoading3();
            int index = (int) v.getTag();

            CashbackChannelProductBean productBean = productAdapter.getItems().get(index);
            // The loader stays until onShareInfoLoaded or onShareInfoFailed hides it.
            sharePresenter.requestShareInfo(productBean.suId, String.valueOf(productBean.cashBackStatus), productBean.cashbackId, getNetTag());
        });

    }

    private void initHeaderView() {
        // A new wrapper is built on each call, while the header view is inflated once and reused.
        headerWrapper = new HeaderAndFooterWrapper(productAdapter);
        if (searchHeaderView == null) {
            searchHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_empty_cash_back_search_list, null);
        }

        searchEmptyLayout = (LinearLayout) searchHeaderView.findViewById(R.id.layout_cash_back_header);
        searchEmptyText = (TextView) searchHeaderView.findViewById(R.id.header_empty_cash_back_search_text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchHeaderView.setLayoutParams(layoutParams);
        headerWrapper.addHeader(searchHeaderView);
    }

    private void initTitleBar() {
        rightTitleView = LayoutInflater.from(this).inflate(R.layout.layout_title_right_cash_back, null);

        shareView = rightTitleView.findViewById(R.id.imageShare);
        shareView.setOnClickListener(v -> {
            // ReClickHelper.canClick turns away rapid repeat taps on the share and rule buttons.
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (sortLayout != null) {
                sortLayout.dismissCategoryFlow();
            }

            Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_share_button", getUbSource(), this);
            loadShareInfo();
        });

        ruleView = rightTitleView.findViewById(R.id.textRule);
        ruleView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_rule_button", getUbSource(), this);
            if (channelBean != null && !TextUtils.isEmpty(channelBean.ruleRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, channelBean.ruleRouterUrl);
            }
        });

        getTitleBar().setRightView(rightTitleView);

        TextView nameText = (TextView) getTitleBar().getmTxtTitle();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        // 100 dp margins on both sides keep the title clear of the back button and the right-hand
        // views.
        int px = BYSystemHelper.dp2px(this, 100);
        layoutParams.setMargins(px, 0, px, 0);
        nameText.setLayoutParams(layoutParams);

        /**
         * 双击标题栏
         */
        getTitleBar().setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // A double tap on the title bar expands the app bar, scrolls the list to the top
                // and hides the time bar.
                expandAppBar();
                productRecyclerView.scrollToPosition(0);

                leftTimeLayout.setVisibility(View.GONE);
            }
        });

        getTitleBar().setLeftBtnImageResource(R.mipmap.icon_order_list_title_back);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.f8f8f8));
        getTitleBar().setDividerShow(false);
    }

    /**
     * Called for each new popup: attaches the kept orderAdapter, in mode 1, to the new list. It
     * wires paging, retry, pay and share as the product list does, but against orderPage and
     * loadRecommendProducts.
     */
    private void initOrderList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return orderCanScroll;
            }
        };

        if (orderAdapter == null) {
            orderAdapter = new CashbackChannelProductAdapter(this, new ArrayList<CashbackChannelProductBean>());
        }

        orderRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(this));
        orderRecyclerView.setRefreshEnabled(false);
        orderRecyclerView.setLoadMoreEnabled(true);
        orderRecyclerView.setLayoutManager(layoutManager);

        orderRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                channelPresenter.loadRecommendProducts(orderPage + 1, getNetTag());
            }
        });

        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setMode(1);

        orderAdapter.setRetryListener(v -> {
            channelPresenter.loadRecommendProducts(orderPage, getNetTag());
        });

        orderAdapter.setPayListener(v -> {
            int index = (int) v.getTag();
            CashbackChannelProductBean productBean = orderAdapter.getItems().get(index);

            channelPresenter.pay(productBean.orderId, getNetTag());
        });

        orderAdapter.setShareListener(v -> {
            showLoading3();
            int index = (int) v.getTag();

            CashbackChannelProductBean productBean = orderAdapter.getItems().get(index);
            sharePresenter.requestShareInfo(productBean.suId, String.valueOf(productBean.cashBackStatus), productBean.cashbackId, getNetTag());
        });
    }

    // 展开AppBar
    public void expandAppBar() {
        // Sets the behavior's offset directly, without animation, where 0 means fully expanded;
        // nothing happens if the layout's behavior is not an AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior myBehavior = (AppBarLayout.Behavior) behavior;

            myBehavior.setTopAndBottomOffset(0);
        }
    }

    public void collapseAppBar() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior myBehavior = (AppBarLayout.Behavior) behavior;

            // Minus the total scroll range is fully collapsed, for example −480 for a 480 px
            // range.
            myBehavior.setTopAndBottomOffset(-appBarLayout.getTotalScrollRange());
        }
    }

    /**
     * True only when there is a keyword and the search-empty header is visible, meaning the list
     * shows category fallback items.
     */
    private boolean isSearchHeaderShown() {
        return !TextUtils.isEmpty(searchKeyword) && searchEmptyLayout != null && searchEmptyLayout.getVisibility() != View.GONE;
    }


    /**
     * 订阅关注刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRefreshMode(CashBackRefreshEvent event) {
        // Only marks the state; the next onResume does the reload.
        refreshState = REFRESH_EVENT_MODE;
    }

    /**
     * Read by the product list's layout manager; false stops an empty list from scrolling.
     * orderCanScroll does the same for the order list.
     */
    private boolean productCanScroll = true;
    private boolean orderCanScroll = true;
    /**
     * Set only by a REFRESH_NORMAL resume and cleared by the next onProductsLoaded.
     */
    private boolean refreshOnResume = false;

    /**
     * "" means no filter; sent with every product request.
     */
    private String filterValue = "";
    private boolean appBarCollapsed = true;

    /**
     * Replaces any running timer with one that counts down the time left, cardBean.getTimeLong()
     * minus elapsedRealtime; for example 1,060,000 − 1,000,000 gives 60,000 ms. The day part is
     * shown only when it is non-empty and not "0" or "00".
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }

        countDownTimer = new BYCountDownTimer(cardBean.getTimeLong() - SystemClock.elapsedRealtime()) {

            @Override
            protected void updateDisplay(String day, String hour, String min, String s, String ms) {
                if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                    leftTimeText.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", day, hour, min, s, ms));
                } else {
                    leftTimeText.setText(String.format("%1$s : %2$s : %3$s . %4$s 后作废", hour, min, s, ms));
                }
            }

            @Override
            public void onFinish() {

            }

        };

        countDownTimer.start();
    }

    @Override
    public void onConvertStatusFailed(BYError error) {
        hideLoading();

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    @Override
    public void onRecommendProductsFailed(BYError error) {
        hideLoading();
        // Scrolling is re-enabled and the footer reset; existing orders stay.
        orderCanScroll = true;

        if (orderRecyclerView != null) {
            orderRecyclerView.finishLoading(true);
        }

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }

        // An order list that is still empty after a failure gets an empty item set and stops
        // scrolling.
        if (orderAdapter != null && (orderAdapter.getItems() == null || orderAdapter.getItems().size() == 0)) {
            orderAdapter.setItems(new ArrayList<CashbackChannelProductBean>());
            orderCanScroll = false;
        }
    }

    private void setSortLayoutVisibility(int vis) {
        sortLayout.setItemsVisibility(vis);
    }

    @Override
    public void onProductsFailed(BYError error) {
        hideLoading();


        // A failure still reveals the list, so the adapter's empty or retry state becomes visible.
        productRecyclerView.setVisibility(View.VISIBLE);
        productRecyclerView.finishLoading(true);
        productCanScroll = true;
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }

        // A product list that is still empty after a failure gets an empty item set and stops
        // scrolling.
        if (productAdapter.getItems() == null || productAdapter.getItems().size() == 0) {
            productAdapter.setItems(new ArrayList<CashbackChannelProductBean>());
            productCanScroll = false;
        }
    }

    @Override
    public void onFilterFailed(BYError error) {
        hideLoading();
    }

    @Override
    public void onChannelFailed(BYError error) {
        setTitle("助力返现");
        shareView.setVisibility(View.GONE);
        hideLoading();
        showNetErrorView();

        getTitleBar().getTxtRight().setVisibility(View.GONE);
        orderListLayout.setVisibility(View.GONE);

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    private void updateTitleBar(CashbackChannelBean channelBean) {
        // Falls back to a fixed title when navTitle is empty; the share button shows only when
        // showShareBtn is "1".
        if (!TextUtils.isEmpty(channelBean.navTitle)) {
            setTitle(channelBean.navTitle);
        } else {
            setTitle("助力返现");
        }

        if ("1".equals(channelBean.showShareBtn)) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConvertFailed(BYError error) {
        hideLoading();

        if (dialog != null) {
            dialog.dismiss();
        }

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    private void setSortLoading(boolean isLoading) {
        // Marks the sort items selected while a filter is active, and clears the mark when the
        // filter is reset.
        sortLayout.setItemsSelected(isLoading);
    }

    @Override
    public void onCategoryProductsLoaded(CashbackChannelProductsBean productsBean) {
        hideLoading();
        productRecyclerView.setVisibility(View.VISIBLE);
        productRecyclerView.finishLoading(true);
        productRecyclerView.setLoadMoreEnabled(true);
        productCanScroll = true;

        try {
            // The page number comes from the response; if it cannot be parsed, productPage is
            // incremented instead, for example 1 becomes 2.
            productPage = Integer.valueOf(productsBean.pageIndex);
        } catch (Exception e) {
            productPage++;
        }

        if (productPage == 1) {
            if (productsBean.productList != null && !productsBean.productList.isEmpty()) {
                showSearchEmptyView();

                productAdapter.setKeyword("");
                productAdapter.setItems(productsBean.productList);
                headerWrapper.notifyDataSetChanged();
            } else {
                hideSearchEmptyView();

                productAdapter.setKeyword(searchKeyword);
                productAdapter.setItems(productsBean.productList);
                headerWrapper.notifyDataSetChanged();
            }
            productRecyclerView.scrollToPosition(0);
        } else {
            productAdapter.appendItems(productsBean.productList);
            headerWrapper.notifyDataSetChanged();
        }

        // On the last page, for example page 3 of pageCount "3", a non-empty list turns load-more
        // off and sets the footer to state 0, while an empty list also stops scrolling.
        if (productPage >= Integer.valueOf(productsBean.pageCount)) {
            if (productAdapter.getItems() != null && !productAdapter.getItems().isEmpty()) {
                productRecyclerView.setLoadMoreEnabled(false);
                productRecyclerView.finishLoading();
                productRecyclerView.setLoadMoreState(0);
            } else if (productAdapter.getItems() == null || productAdapter.getItems().isEmpty()) {
                productRecyclerView.setLoadMoreEnabled(false);
                productCanScroll = false;
            }
        }
    }

    @Override
    public void onCategoryProductsFailed(BYError error) {
        // Handled like onProductsFailed.
        hideLoading();
        productRecyclerView.setVisibility(View.VISIBLE);
        productRecyclerView.finishLoading(true);
        productCanScroll = true;
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }

        if (productAdapter.getItems() == null || productAdapter.getItems().size() == 0) {
            productAdapter.setItems(new ArrayList<CashbackChannelProductBean>());
            productCanScroll = false;
        }
    }

    @Override
    public void onHelpFailed(BYError error) {
        // A help failure is shown the same way as a channel failure.
        setTitle("助力返现");
        shareView.setVisibility(View.GONE);
        hideLoading();
        showNetErrorView();

        getTitleBar().getTxtRight().setVisibility(View.GONE);
        orderListLayout.setVisibility(View.GONE);

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    /**
     * 加载推荐商品信息
     */
    @Override
    public void onRecommendProductsLoaded(CashbackChannelProductsBean productsBean) {
        // Each response opens the popup if it is not showing, sets every item's productStatus to
        // "2", replaces the items on page 1 and appends later pages. The red dot is hidden once
        // orders load.
        orderCanScroll = true;
        redDotView.setVisibility(View.GONE);
        hideLoading();
        if (orderRecyclerView != null) {
            orderRecyclerView.finishLoading(true);
        }

        orderPage = Integer.valueOf(productsBean.pageIndex);
        showOrderPopup();

        if (productsBean.productList != null && !productsBean.productList.isEmpty()) {
            for (CashbackChannelProductBean bean : productsBean.productList) {
                bean.productStatus = "2";
            }
        }

        if (orderPage == 1) {
            orderAdapter.setItems(productsBean.productList);
        } else {
            orderAdapter.appendItems(productsBean.productList);
        }

        orderAdapter.notifyDataSetChanged();

        // Ends order paging the same way as the product list: with items the footer is set to
        // state 0, with none scrolling stops.
        if (orderPage >= Integer.valueOf(productsBean.pageCount)) {
            if (orderAdapter.getItems() != null && orderAdapter.getItems().size() > 0) {
                orderRecyclerView.setLoadMoreEnabled(false);
                orderRecyclerView.finishLoading();
                orderRecyclerView.setLoadMoreState(0);
            } else if (orderAdapter.getItems() == null || orderAdapter.getItems().isEmpty()) {
                orderRecyclerView.setLoadMoreEnabled(false);
                orderCanScroll = false;
            }
        }
    }

    @Override
    public void onCardLoaded(CashbackChannelCardBean cardBean) {

        // cashBackExpireTime arrives as time left and is stored as a deadline on elapsedRealtime;
        // for example "60000" at 1,000,000 becomes "1060000". A value that cannot be parsed leaves
        // 0 and stores "0".
        long expireTime = 0;
        try {
            expireTime = Long.valueOf(cardBean.cashBackExpireTime);
            expireTime += SystemClock.elapsedRealtime();
        } catch (Exception e) {
        }

        cardBean.cashBackExpireTime = String.valueOf(expireTime);
        this.cardBean = cardBean;

        cardView.setData(cardBean);
        // The card button first closes an open category flow.
        cardView.setOnBtnListener(view -> {
            if (sortLayout != null) {
                sortLayout.dismissCategoryFlow();
            }

            // The card button needs login; after login only the card reloads.
            if (LoginUser.getInstance(this).isLoggedIn()) {
                showLoading3();
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_nocard_get_button", getUbSource(), this);
                // The conversion status decides between a confirm dialog and a router jump in
                // onConvertStatus.
                convertPresenter.loadConvertStatus(getNetTag());
            } else {
                LoginActivity.startLoginForResult(this, REQUEST_LOGIN_FROM_CARD);
            }
        });
        // When the card view's own timer fires, the card is reloaded.
        cardView.setTimerListener(() -> {
            channelPresenter.loadCard(getNetTag());
        });
    }

    /**
     * 从分享列表中找对应类型的分享素材
     */
    private ShareSourceSyntheticImgBean findShareSourceBean(List<ShareSourceSyntheticImgBean> shareList, int type) {
        // Returns the first entry whose shareType equals the number as text (2 matches "2"), or
        // null when none does; shareList must not be null.
        for (int i = 0; i < shareList.size(); i++) {
            if (String.valueOf(type).equals(shareList.get(i).shareType)) {
                return shareList.get(i);
            }
        }

        return null;
    }

    @Override
    public void onChannelLoaded(CashbackChannelBean channelBean) {
        this.channelBean = channelBean;
        updateTitleBar(channelBean);

        if ("1".equals(channelBean.status) || "3".equals(channelBean.status)) {
            hideLoading();
            // Clears contentLayout, so the card and list views found in setLayout are no longer on
            // screen.
            contentLayout.removeAllViews();
            inflateContent(R.layout.layout_cashback_channel_activie);
            TextView textEmpty = findViewById(R.id.tvEmpty);
            textEmpty.setText(channelBean.statusText);
        } else {
            if (refreshOnResume) {
                String sortString = sortType + "," + sortId + "," + searchKeyword;
                this.channelPresenter.loadProducts(this.channelBean.activityId, productPage, sortString, filterValue, getNetTag());

            } else {
                NewUserSortModel sortModel = new NewUserSortModel();
                sortModel.tabList = channelBean.sortTabList;
                sortLayout.setData(sortModel);
            }
        }

        if (!TextUtils.isEmpty(this.channelBean.ruleRouterUrl)) {
            getTitleBar().getTxtRight().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getTxtRight().setVisibility(View.GONE);
        }

        if (channelBean.showMyCashBackRedDot()) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareInfoFailed(BYError error) {
        hideLoading();

        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            showMessage(error.getMessage());
        }
    }

    @Override
    public void onProductsLoaded(CashbackChannelProductsBean productsBean) {
        hideLoading();

        // Refresh path: each new item with a non-empty productStatus that isOrder replaces the
        // item at the same index, relying on both lists being in the same order. Paging,
        // visibility and scroll stay untouched, and the flag is cleared.
        if (refreshOnResume) {
            if (productsBean.productList != null && !productsBean.productList.isEmpty()) {
                for (int i = 0; i < productsBean.productList.size(); i++) {
                    if (!TextUtils.isEmpty(productsBean.productList.get(i).productStatus) && productsBean.productList.get(i).isOrder()) {
                        productAdapter.replaceItem(i, productsBean.productList.get(i));
                        headerWrapper.notifyDataSetChanged();
                    }
                }
            }

            refreshOnResume = false;
            return;
        }

        productRecyclerView.setVisibility(View.VISIBLE);
        productRecyclerView.finishLoading(true);
        productRecyclerView.setLoadMoreEnabled(true);
        productCanScroll = true;
        try {
            productPage = Integer.valueOf(productsBean.pageIndex);
        } catch (Exception e) {
            productPage++;
        }

        if (productPage == 1) {

            // A keyword search with no matches on page 1 falls back to category products and
            // returns; onCategoryProductsLoaded then fills the list under the "not found" header.
            if (!TextUtils.isEmpty(searchKeyword)) {
                // 有搜索框内容
                if (productsBean.productList == null || productsBean.productList.isEmpty()) {
                    // 加载类目商品
                    channelPresenter.loadCategoryProducts(this.channelBean.activityId, productPage, getNetTag());
                    return;
                } else {
                    hideSearchEmptyView();
                }
            }

            // A normal first page hides the header, tags the items with the keyword, replaces the
            // list and scrolls to the top; later pages are appended.
            hideSearchEmptyView();
            productAdapter.setKeyword(searchKeyword);
            productAdapter.setItems(productsBean.productList);
            headerWrapper.notifyDataSetChanged();
            productRecyclerView.scrollToPosition(0);
        } else {
            productAdapter.appendItems(productsBean.productList);
            headerWrapper.notifyDataSetChanged();
        }

        // On the last page, a non-empty list turns load-more off and sets the footer to state 0,
        // while an empty list also stops scrolling.
        if (productPage >= Integer.valueOf(productsBean.pageCount)) {
            if (productAdapter.getItems() != null && !productAdapter.getItems().isEmpty()) {
                productRecyclerView.setLoadMoreEnabled(false);
                productRecyclerView.finishLoading();
                productRecyclerView.setLoadMoreState(0);
            } else if (productAdapter.getItems() == null || productAdapter.getItems().isEmpty()) {
                productRecyclerView.setLoadMoreEnabled(false);
                productCanScroll = false;
            }
        }
    }

    @Override
    public void onFilterLoaded(CashbackFilterInfo filterInfo) {
        hideLoading();

        // Facets are applied only when isShow is "1" and the list is non-empty; otherwise the sort
        // items and the filter entry are hidden.
        this.filterInfo = filterInfo.filterInfo;

        if (this.filterInfo != null && "1".equals(this.filterInfo.isShow)) {
            if (this.filterInfo.facet == null || this.filterInfo.facet.isEmpty()) {
                setSortLayoutVisibility(View.GONE);

                if (sortLayout != null) {
                    sortLayout.setFilterVisible(false);
                }
            } else {
                boolean autoFold = false;
                // autoFold is true only when defaultUnfoldStatus is "1".
                if (!TextUtils.isEmpty(this.filterInfo.defaultUnfoldStatus) && "1".equals(this.filterInfo.defaultUnfoldStatus)) {
                    autoFold = true;
                }

                filterFacetView.setData(this.filterInfo.facet, autoFold);
                setSortLayoutVisibility(View.VISIBLE);

                // New facets clear any previous filter value and unselect the sort items.
                resetFilter();
                if (sortLayout != null) {
                    sortLayout.setFilterVisible(true);
                }
            }
        } else {
            setSortLayoutVisibility(View.GONE);

            if (sortLayout != null) {
                sortLayout.setFilterVisible(false);
            }
        }

    }

    /**
     * Clears the filter value and hides the filter entry until onFilterLoaded shows it again.
     */
    private void resetSortFilter() {
        filterValue = "";
        if (sortLayout != null) {
            sortLayout.setFilterVisible(false);
        }
    }

    /**
     * Clears the filter value and unselects the sort items but keeps the filter entry visible.
     */
    private void resetFilter() {
        filterValue = "";
        setSortLoading(false);
    }

    @Override
    public void onShareInfoLoaded(CashbackShareInfoBean shareInfoBean) {
        hideLoading();

        // Binds the first model of share type "2" to a ShareWxMiniView that is reused across
        // calls; other types are ignored.
        if (shareInfoBean != null && shareInfoBean.shareInfoList != null && !shareInfoBean.shareInfoList.isEmpty()) {
            // 加载微信分享控件
            for (int i = 0; i < shareInfoBean.shareInfoList.size(); i++) {
                ShareModel shareModel = shareInfoBean.shareInfoList.get(i);
                if (String.valueOf(2).equals(shareModel.shareType)) {
                    if (shareWxMiniView == null) {
                        shareWxMiniView = new ShareWxMiniView(ct);
                    }
                    shareWxMiniView.bindWithActivity(this, shareModel);
                    break;
                }
            }
        }

    }

    @Override
    public void onConvertStatus(CashbackCardConvertStatusBean convertStatusBean) {
        hideLoading();

        // A convertible card gets a confirm dialog whose confirm button starts the conversion;
        // otherwise the user is sent to routerUrl.
        if (convertStatusBean.canConvert()) {
            dialog = PromptManager.showCenterContentTwoButtonDialog(this, convertStatusBean.convertTitle, convertStatusBean.convertContent,
                    "取消", dialog -> {
                        dialog.dismiss();
                    }, "确认", dialog -> {
                        showLoading3();
                        convertPresenter.convertCashback(convertStatusBean.rewardScene, convertStatusBean.costCoin, convertStatusBean.exchangeType, getNetTag());
                    });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            Utils.getRouterUtils().openUrl(this, convertStatusBean.routerUrl);
        }
    }

    @Override
    public void onConvertResult(CashbackCardConvertResultBean resultBean) {
        hideLoading();

        if (dialog != null) {
            dialog.dismiss();
        }

        if (resultBean != null && !TextUtils.isEmpty(resultBean.message)) {
            showMessage(resultBean.message);
        }

        cardBean.setHasUnUsedCard(true);
        long expireTime = 0;
        try {
            expireTime = Long.valueOf(resultBean.leftTime);
            expireTime += SystemClock.elapsedRealtime();
        } catch (Exception e) {
        }
        cardBean.cashBackExpireTime = String.valueOf(expireTime);
        cardView.setData(cardBean);
        startCountDown();
    }

    /**
     * help信息
     */
    @Override
    public void onHelpLoaded(CashBackHelpBean help) {
        // A null response is ignored.
        if (help == null) {
            return;
        }

        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.cancel();
        }

        helpDialog = new CashbackHelpDialog(this);
        helpDialog.setHelpData(help);
        // Outside taps do not close the help dialog.
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.show();
    }

    /**
     * 请求频道页分享信息
     */
    private void loadShareInfo() {
        // Posts directly instead of going through sharePresenter; both callbacks hide the loader,
        // and a failure with a message shows a toast.
        showLoading3();
        Net.post(API.cashbackShareInfo, new TextSignParams(), new GsonCallback2<CashbackShareInfo>(CashbackShareInfo.class) {
            @Override
            public void onSuccess(CashbackShareInfo shareInfo) throws Exception {
                CashbackChannelActivity.this.hideLoading();
                CashbackChannelActivity.this.handleShareInfo(shareInfo);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                CashbackChannelActivity.this.hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(CashbackChannelActivity.this, error.getMessage()).show();
                }
            }
        });
    }

    /**
     * 加载分享信息
     */
    private void handleShareInfo(CashbackShareInfo shareInfo) {
        if (shareInfo != null && shareInfo.shareInfoList != null) {
            // The listener handles two share types here and returns true for them: the mini
            // program uses the type 2 source and the long image uses type 8. Any other type
            // returns false.
            Utils.getShareUtils().showShareListDialog(this, shareInfo.shareInfoList, (type, container, dataLoader) -> {
                if (type == ShareUtils.wechatMiniShareId) {
                    Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_share_wx_button", getUbSource(), this);
                    shareMiniProgram(findShareSourceBean(shareInfo.shareInfoList, 2));
                    return true;
                } else if (type == ShareUtils.qrLongShareId) {
                    Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_share_pyq_button", getUbSource(), this);
                    shareWithLongImage(type, shareInfo.shareInfoList, dataLoader);
                    return true;
                }

                return false;
            }, true);

        } else { // 兜底弹分享
            // Without a share list, the generic share dialog opens with no list.
            Utils.getShareUtils().showShareDialogWithList(this, null, false);
        }
    }

    /**
     * 分享大图
     */
    private void shareWithLongImage(int shareType, List<ShareSourceSyntheticImgBean> sourceList, ShareDataLoaderV2 shareLoader) {
        // Uses the first source of type "8" and renders the long image only when all five of its
        // fields are non-empty; otherwise, or if rendering fails, it shares the bundled default
        // image.
        ShareSourceSyntheticImgBean longSource = null;

        for (int i = 0; i < sourceList.size(); i++) {
            if (sourceList.get(i) != null && String.valueOf(8).equals(sourceList.get(i).shareType)) {
                longSource = sourceList.get(i);
                break;
            }
        }

        if (longSource != null && !TextUtils.isEmpty(longSource.firstImgUrl)
                && !TextUtils.isEmpty(longSource.secondContent)
                && !TextUtils.isEmpty(longSource.firstContent)
                && !TextUtils.isEmpty(longSource.thirdImgUrl)
                && !TextUtils.isEmpty(longSource.thirdContent)
                ) { // 网络配置素材
            final ShareSourceSyntheticImgBean source = longSource;
            ShareLongImageCashBackView longImageView = new ShareLongImageCashBackView(this);
            showLoading3();
            longImageView.bind(source.firstImgUrl, source.secondContent, source.firstContent, source.thirdImgUrl, source.thirdContent,
                    (success, bitmap) -> {
                        hideLoading();

                        if (success && bitmap != null) {
                            shareLoader.shareWithBitmap(shareType, bitmap);
                        } else { // 本地兜底
                            shareLoader.shareWithBitmap(shareType, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bg_share_cash_back_default));
                        }
                    });
        } else { // 本地兜底
            shareLoader.shareWithBitmap(shareType, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bg_share_cash_back_default));
        }
    }

    private void shareMiniProgram(ShareSourceSyntheticImgBean sourceBean) {
        // Builds the share from a loaded image, falling back to a bundled image if the load fails.
        // An empty shareTitle is replaced by a fixed default. The loader is shown in onStart and
        // hidden in either result.
        if (sourceBean == null) {
            return;
        }

        final WeChatMiniShareBean shareBean = new WeChatMiniShareBean();
        String url = sourceBean.shareImageUrl;
        GlideUtil.loadImageWithCallback(ct, url, new GlideUtil.LoadImageResult() {

            @Override
            public void onLoadFailed() {
                hideLoading();
                shareBean.shareImage = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.bg_share_cash_back_mini);
                if (!TextUtils.isEmpty(sourceBean.shareTitle)) {
                    shareBean.shareTitle = sourceBean.shareTitle;
                } else {
                    shareBean.shareTitle = "我在优选APP发现一个超级棒的购物方式，特别符合你的style";
                }
                shareBean.shareUrl = sourceBean.shareUrl;
                Utils.getShareUtils().shareToWeChatMini(CashbackChannelActivity.this, shareBean);
            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                hideLoading();
                shareBean.shareImage = resource;
                if (!TextUtils.isEmpty(sourceBean.shareTitle)) {
                    shareBean.shareTitle = sourceBean.shareTitle;
                } else {
                    shareBean.shareTitle = "我在优选APP发现一个超级棒的购物方式，特别符合你的style";
                }
                shareBean.shareUrl = sourceBean.shareUrl;
                Utils.getShareUtils().shareToWeChatMini(CashbackChannelActivity.this, shareBean);
            }

            @Override
            public void onStart() {
                showLoading3();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // NBS hook for key events before the base handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,CashbackChannelActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CashbackChannelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CashbackChannelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CashbackChannelActivity.class.getName());
        super.onStop();
    }
}
