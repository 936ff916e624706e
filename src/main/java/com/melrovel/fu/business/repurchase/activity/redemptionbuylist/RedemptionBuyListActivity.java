/*
 * Shows a paged list of redemption goods that the user can select up to a limit set by the server.
 * It keeps the selection, the counters and the bottom bar in step with the presenter's callbacks.
 * setLayout injects route values and binds views, setEvent wires listeners, and setGlobalData
 * creates the presenter and requests the first list, which arrives in showBuyList. Later pages
 * arrive through showGoods, and the select, spec and status callbacks update goodsList in place.
 * Adapter changes are posted to the handler so they run after the list edit. goodsList is the
 * source of truth for selection; selectedCount and the static isLimitReached are kept beside it
 * and compared with limitCount after every change. Selected items are turned into JSON and
 * compared with cachedGoodsJson, a snapshot from the last load, to decide whether a reload must
 * first submit or clear the selection.
 */
package com.melrovel.fu.business.repurchase.activity.redemptionbuylist;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmActivity;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.util.AddToShoppingCartAniUtil;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.business.cashback.cashbackchannel.adapter.HeaderAndFooterWrapper;
import com.melrovel.fu.business.repurchase.adapter.RedemptionBuyListAdapter;
import com.melrovel.fu.business.repurchase.bean.GoodItemRefreshEvent;
import com.melrovel.fu.business.repurchase.bean.RedemptionActivityStatusBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListSubmitBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionGoodsCheckBean;
import com.melrovel.fu.business.repurchase.dialog.RedemptionBackDialog;
import com.melrovel.fu.business.repurchase.dialog.RedemptionShopcartDialog;
import com.melrovel.fu.business.repurchase.dialog.RuleDialog;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListItemView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListWelfareView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuySortView;
import com.melrovel.fu.business.repurchase.view.RedemptionPriceRangeView;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @descrption 超值换购列表页
 */
@Route(path = "/market/redemptionBuy/redemptionBuyList")
public class RedemptionBuyListActivity extends TitleBarActivity implements RedemptionBuyListContract.IView,
        View.OnClickListener {

    /**
     * entryType, entryScene and goodsIds are forwarded unchanged to the presenter's list, paging
     * and tracking calls. setLayout runs ARouter injection before any of them is read.
     */
    public String entryType;
    public String entryScene;
    public String goodsIds;
    /**
     * Static, so the value is shared by every instance and outlives this page. showBuyList and
     * the select handlers compute it as selectedCount >= limitCount.
     */
    public static boolean isLimitReached = false; // 是否已达到上限

    /**
     * Created in setGlobalData and detached in onDestroy. Most callbacks check it for null before
     * use.
     */
    private RedemptionBuyListPresenterIml presenter; // 列表页presenter
    /**
     * Rebuilt from goodsList by refreshSelectedGoodsJson. It is an empty string when nothing is
     * selected, and it is sent with submits, tracking and the unchosen alert.
     */
    private String selectedGoodsJson; // 已选商品json列表
    /**
     * Snapshot of the selection as last loaded, taken by refreshCachedGoodsJson. showBuyList sets
     * it to "" first, so reloadGoods can call equals on it.
     */
    private String cachedGoodsJson; // 缓存已选商品json列表
    /**
     * An empty string means no card is chosen. It is set from welfareInfo in showBuyList and from
     * setSubmitEnabled.
     */
    private String virtualCardBatchId; // 已选虚拟卡ID
    /**
     * The next page to request. It starts at 2 because showBuyList already delivers the first
     * page. It is set to 1 when the next result should replace the list, and handleGoodsPage then
     * adopts the server's value.
     */
    private int pageIndex = 2;
    /**
     * Kept as a string because it is sent as one. handleGoodsPage replaces it with the server's
     * value and parses it to detect the last page.
     */
    private String pageSize = "20";
    /**
     * Backs the adapter, so positions given to callbacks index into this list. showBuyList swaps
     * in the server's list object; later pages are appended to it.
     */
    public List<RedemptionBuyListGoodsItemBean> goodsList = new ArrayList<>();
    /**
     * A reused buffer that updateSelectedGoodsCount and getSelectedGoods clear and refill. The
     * cart dialog receives this same object, so a later refill changes what the dialog holds.
     */
    public List<RedemptionBuyListGoodsItemBean> selectedGoodsList = new ArrayList<>();
    /**
     * Scratch list shared by both JSON builders; each one clears it before filling it.
     */
    private List<RedemptionBuyListSubmitBean.RedemptionBuyListSubmitGoodsBean> submitGoodsList = new ArrayList<>();
    /**
     * Adjusted by one on each select or deselect. setGoodsItemSelected instead recounts it from
     * the saleable selected items.
     */
    private int selectedCount; // 已选商品数
    /**
     * Stays 0 until showBuyList reads selectedInfo. A limitCount of 0 from the server shows the
     * empty view instead of the list.
     */
    private int limitCount; // 限制选择数
    /**
     * Shown when a select would push selectedCount above limitCount; the select is then rolled
     * back.
     */
    private String overflowToast;

    private TextView bottomTipText, bottomTipCountText; // 底部导航栏已选数量、限选数量
    private ImageView bottomTipIcon; // 底部导航栏购物车icon
    private Button confirmButton; // 完成
    private View bottomView; // 底部导航栏view
    private LinearLayout bottomTipLayout; // 底部导航栏layout

    /**
     * True when the page being handled was requested with pageIndex 1. Such a page replaces the
     * list instead of being appended.
     */
    private boolean isRefresh;
    /**
     * Wraps the adapter and is the object set on the RecyclerView, so whole-list notifications and
     * the footer go through it.
     */
    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * footerView is inflated once and added only when every loaded item is selected. footerTopTip
     * is its child and is shown only when the loaded page is empty.
     */
    private View footerView, footerTopTip;

    private RedemptionBuyListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Both dialogs are built anew on each showSpecDialog call, and the views of the previous
     * instance are removed first.
     */
    private BuyGoodsNoModelSpecTextSelectedDialog noModelSpecDialog; // 无型号规格
    private BuyGoodsModelSpecTextSelectedDialog modelSpecDialog; // 有型号规格
    private RuleDialog ruleDialog; // 弹规则样式的dialog
    /**
     * Comes from the server in showBuyList and is passed as the title each time the cart dialog
     * opens.
     */
    private String floatingLayerTitle; // 购物车layer标题

    private PullRecyclerView goodsListView; // 商品列表
    private View emptyView; // 空页面
    /**
     * Created with the activity on the main thread, so posted adapter updates run on the UI thread
     * after the current callback returns.
     */
    private Handler handler = new Handler();
    /**
     * Also passed to adapter.setEditable and checked first by the scroll listener, which does
     * nothing when there is no price filter.
     */
    private boolean hasPriceRange; // 是否有价格筛选
    /**
     * An index into goodsList, set by showSpecInfo, showGoodsStatus and updateSpecInfo (there
     * through indexOf, so it can be -1). Posted runnables read the field when they run, not when
     * they are posted.
     */
    private int currentPosition; // 选择型号规格后刷新的item position

    private LinearLayout sortLayout; // 排序布局
    private RedemptionBuySortView sortView; // 排序view
    private RedemptionPriceRangeView priceRangeView; // 价格区间view
    /**
     * Ids from the price range view, appended to the sort code by getFilterParams. An empty value
     * means no price filter.
     */
    private String priceRangeFilter = ""; // 价格区间筛选条件

    private RedemptionBuyListWelfareView welfareView; // 优惠view
    /**
     * Set only by updateSpecInfo, when the spec dialog was opened from the cart. The cart then
     * reopens after a spec is chosen or the dialog closes, and the flag is cleared after one
     * reopen.
     */
    private boolean shouldOpenShopcart; // 是否在选择型号规格后打开购物车

    /**
     * Set when showGoodsCheck opens a route. setGoodsItemSelected writes the returned state back
     * at this index.
     */
    private int pendingPosition; // 跳转出去的商品position
    /**
     * Bus events are held here and applied in onResume, so the refresh runs once the page is
     * visible again.
     */
    private GoodItemRefreshEvent pendingRefreshEvent; // 商品返回后刷新状态的数据

    private void initViews() {
        initTitleBar();
        welfareView = findViewById(R.id.view_welfare);
        bottomView = findViewById(R.id.bottomView);
        bottomTipText = findViewById(R.id.tv_bottomTip);
        bottomTipIcon = findViewById(R.id.iv_bottomTip);
        bottomTipCountText = findViewById(R.id.tv_bottomTip_count);
        confirmButton = findViewById(R.id.btn_OK);
        goodsListView = findViewById(R.id.rv_goodsList);
        emptyView = findViewById(R.id.empty_view);
        sortView = findViewById(R.id.sortView);
        priceRangeView = findViewById(R.id.priceRangeView);
        bottomTipLayout = findViewById(R.id.layout_bottomTip);
        sortLayout = findViewById(R.id.sortLayout);
        // Must run after initTitleBar and after sortView is bound, because it styles both. true
        // applies the color_f7f7f7 style.
        setTitleBarStyle(true);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // Assigns the base-class titleBar field that the rest of the class uses. showBuyList later
        // replaces this default title with the server's title when one is given.
        titleBar = getTitleBar();
        titleBar.setTitle("超值换购");
        titleBar.setDividerShow(false);
        titleBar.setRightBtnText("规则");
    }

    private void initHeaderFooterWrapper() {
        // Must be called after the adapter exists, which initGoodsListView guarantees. The footer
        // is only prepared here; handleGoodsPage adds it and removes it.
        if (null == adapter) {
            return;
        }
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // Gives the adapter a reference to its wrapper so it can notify through the adapter
        // actually attached to the list.
        adapter.setHeaderFooterWrapper(headerFooterWrapper);

        if (null == footerView) {
            // Inflated only once and reused across calls. It is inflated with a null root, so it
            // gets no params from a parent.
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_empty_redemption_sort_list,
                    null);
        }
        footerTopTip = footerView.findViewById(R.id.footer_topTip);
        // Params are set by hand because inflating with a null root leaves the view without layout
        // params of its own.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(params);
    }

    @Override
    protected void onNetRetry() {
        // Ignores rapid repeat taps and checks the network before retrying. A retry reloads the
        // whole list, not the current page.
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            showErrorMessage(StringUtil.getString(R.string.net_error_check_msg));
            return;
        }
        if (presenter != null) {
            presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType()); // 调优惠购列表页接口
        }
    }

    @Override
    public void onLoadComplete() {
        // Mapped to the base class's showLoading3 indicator.
        showLoading3();
    }

    @Override
    public void clearSelection() {
        // Mapped to hideLoading and does not touch goodsList or the counters.
        hideLoading();
    }

    @Override
    public void showLoadingDialog() {
        if (presenter != null) {
            // Requests the page at pageIndex with the current filters and "1" as the last
            // argument, where paging on scroll passes "0".
            presenter.loadMoreGoods(String.valueOf(pageIndex), pageSize, entryScene, goodsIds, getFilterParams(), "1");
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (presenter != null) {
            // Issues the same request as showLoadingDialog.
            presenter.loadMoreGoods(String.valueOf(pageIndex), pageSize, entryScene, goodsIds, getFilterParams(), "1");
        }
    }

    @Override
    public void showSpecInfo(int position, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo,
                             String skuDescription, String itemId) {
        // Opened from a list row, so the cart stays closed afterwards. The position tells
        // showSuItemDetail and showGoodsStatus which item to update.
        shouldOpenShopcart = false;
        currentPosition = position;
        showSpecDialog(specInfo, skuDescription, itemId);
    }

    private void showSpecDialog(RedemptionBuyListGoodsStatusBean.SpecInfo specInfo,
                                String skuDescription, String itemId) {
        // Nothing opens without specInfo and suData. suMap must also hold the resolved key,
        // because its imageUrl is read directly.
        if (null == specInfo || null == specInfo.suData) {
            return;
        }
        // The key is built from the current key and spec list, narrowed to an available one for
        // the modelType, then sorted. It is written back so the dialog opens on that spec and its
        // image.
        String specKey = SortSpecKeyUtil.sortSpecKey(FilterSpecKeyUtil.findAvailableSpecKey(FilterSpecKeyUtil.buildSpecKey(specInfo.suData.specKey,
                specInfo.specList), specInfo.modelType, specInfo.specList, specInfo.suMap));
        specInfo.suData.specKey = specKey;
        // modelType "0" uses the no-model dialog and "1" the model dialog with stockStyle; any
        // other value opens nothing.
        if ("0".equals(specInfo.modelType)) {
            if (noModelSpecDialog != null) {
                noModelSpecDialog.removeAllViews();
            }
            noModelSpecDialog = new BuyGoodsNoModelSpecTextSelectedDialog(this, specInfo.suMap.get(specInfo.suData.specKey).imageUrl,
                    specInfo.suData.specKey, specInfo.specList, specInfo.suMap, 1, true, "#FF524D");
            noModelSpecDialog.setCustomCoffeeId(itemId);
            // The presenter receives the dialog's choices; results then come back through
            // showSuItemDetail or showGoodsStatus.
            noModelSpecDialog.setListener(presenter);
            noModelSpecDialog.setMaxNum(skuDescription);
            noModelSpecDialog.show7();
            // Reopens the cart even when the user closes the dialog without choosing. Clearing the
            // flag ensures it reopens only once.
            noModelSpecDialog.setDimissListener(new NoModelSpecTextSelectedDialog.OnDimissListener() {
                @Override
                public void onDismiss() {
                    if (shouldOpenShopcart) {
                        // getSelectedGoods refills the shared buffer from goodsList just before
                        // the cart gets it.
                        RedemptionShopcartDialog.showDialog(RedemptionBuyListActivity.this, getNetTag(), getSelectedGoods(), presenter, floatingLayerTitle);
                        shouldOpenShopcart = false;
                    }
                }
            });
        } else if ("1".equals(specInfo.modelType)) {
            if (modelSpecDialog != null) {
                modelSpecDialog.removeAllViews();
            }
            // Same flow as the no-model branch, but this dialog also takes stockStyle and is
            // opened with show and closed with dismiss.
            modelSpecDialog = new BuyGoodsModelSpecTextSelectedDialog(this, specInfo.stockStyle, specInfo.suMap.get(specInfo.suData.specKey).imageUrl,
                    specInfo.suData.specKey, specInfo.specList, specInfo.suMap, 1, true, "#FF524D");
            modelSpecDialog.setCustomCoffeeId(itemId);
            modelSpecDialog.setListener(presenter);
            modelSpecDialog.setMaxNum(skuDescription);
            modelSpecDialog.show();
            modelSpecDialog.setDimissListener(new ModelSpecTextSelectedDialog.OnDimissListener() {
                @Override
                public void onDismiss() {
                    if (shouldOpenShopcart) {
                        RedemptionShopcartDialog.showDialog(RedemptionBuyListActivity.this, getNetTag(), getSelectedGoods(), presenter, floatingLayerTitle);
                        shouldOpenShopcart = false;
                    }
                }
            });
        }
    }

    @Override
    public void showSubmitResult(RedemptionBuyListSubmitBean submitBean) {
        if (null == submitBean) {
            return;
        }
        // Any toast is shown before deciding whether to leave the page.
        if (!TextUtils.isEmpty(submitBean.toast)) {
            showErrorMessage(submitBean.toast);
        }
        // Only stayPage "1" keeps the page and reloads the full list; an empty or any other value
        // finishes with RESULT_OK.
        if (TextUtils.isEmpty(submitBean.stayPage) || !"1".equals(submitBean.stayPage)) {
            finishPage();
        } else {
            if (presenter != null) {
                presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType()); // 重新加载接口调用列表页接口
            }
        }
    }

    @Override
    public void showGoods(RedemptionBuyListGoodsBean goodsBean) {
        handleGoodsPage(goodsBean);
    }

    @Override
    public void showSubmitProgress() {
        // Submits the current selection for a result, which showSubmitResult then handles.
        loadGoodsList();
    }

    /**
     * 返回键默认逻辑
     */
    @Override
    public void onBackPressed() {
        // Collapses an open category list first; its return value is not used to stop the back
        // action.
        dismissSortView();

        if (null != presenter) {
            // The JSON is rebuilt before tracking so the event carries the current selection.
            refreshSelectedGoodsJson();
            presenter.trackListBack(entryType, virtualCardBatchId, selectedGoodsJson, this);
        }
        // When a non-empty list is showing, back is intercepted and the presenter shows the
        // unchosen alert instead of leaving. With the empty view or no goods, the system back runs
        // and leaves the result untouched.
        if (!isEmptyViewVisible() && presenter != null && goodsList.size() > 0) {
            presenter.showUnchosenAlert(selectedGoodsJson, virtualCardBatchId);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showEmptyView() {
        hideNetErrorView();
    }

    @Override
    public void showNetworkError() {
        if (goodsListView != null) {
            goodsListView.finishLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // A missing presenter or a rapid repeat tap ignores every button.
        if (null == presenter || !ReClickHelper.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                dismissSortView();

                refreshSelectedGoodsJson();
                presenter.trackListBack(entryType, virtualCardBatchId, selectedGoodsJson, this);
                // Follows the same rule as onBackPressed, but leaves through finishPage, so the
                // result is RESULT_OK.
                if (goodsList.size() == 0 || isEmptyViewVisible()) {
                    finishPage();
                    return;
                }
                presenter.showUnchosenAlert(selectedGoodsJson, virtualCardBatchId);
                break;
            case R.id.btn_OK:
                // Without a network the button only shows a message, with no tracking and no
                // activity check.
                if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
                    showErrorMessage(StringUtil.getString(R.string.net_error_check_msg));
                    return;
                }
                refreshSelectedGoodsJson();
                presenter.trackListSelected(entryType, virtualCardBatchId, selectedGoodsJson, this);
                // Passes true; the confirm button of showBackDialog passes false.
                presenter.checkActivity(true);
                break;
            case R.id.layout_bottomTip:
            case R.id.iv_bottomTip:
                if (RedemptionShopcartDialog.isDialogShowing(this)) {
                    RedemptionShopcartDialog.findDialog(this).dismiss();
                } else {
                    // The cart opens only with at least one selected item. The tracking below
                    // fires whether it opened, closed or did neither.
                    if (selectedCount > 0) {
                        RedemptionShopcartDialog.showDialog(this, getNetTag(), getSelectedGoods(), presenter, floatingLayerTitle);
                    }
                }
                Utils.getBiUtils().getUbUtils().trackUb("jjg_list_selectedlayer", "", RedemptionBuyListActivity.this);
                break;
            case R.id.title_bar_txt_right:
                dismissSortView();
                presenter.showRuleInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detached before the base cleanup. The EventBus registration made at the end of
            // setEvent is removed last.
            presenter.detachView();
        }
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending event is applied once and then cleared. Events that arrive while paused
        // overwrite each other, so only the last one is applied.
        if (null != pendingRefreshEvent) {
            handleRefreshEvent(pendingRefreshEvent);
        }
        pendingRefreshEvent = null;
    }

    @Subscribe
    public void refreshProduct(GoodItemRefreshEvent refreshEvent) {
        // Only stores the event; handling waits for onResume.
        if (null == refreshEvent) {
            return;
        }
        pendingRefreshEvent = refreshEvent;
    }

    @Override
    protected void setEvent() {
        titleBar.setOnBackListener(this);
        titleBar.setRightBtnOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bottomTipIcon.setOnClickListener(this);
        bottomTipLayout.setOnClickListener(this);
        // canRefresh false means the sort change only collapses the list and is tracked, with no
        // reload.
        sortView.setSortViewListener(new RedemptionBuySortView.RedemptionBuySortViewListener() {
            @Override
            public void onSortChanged(String orderType, boolean canRefresh) {
                if (canRefresh) {
                    reloadGoods();
                }
                dismissSortView();
                // Each known orderType sends its own tracking key, and both price orders share one
                // key with sort=0 or sort=1. Unknown types are not tracked.
                if ("multiple".equals(orderType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("jjg_list_sort_default", "", RedemptionBuyListActivity.this);
                } else if ("sale".equals(orderType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("jjg_list_sort_salesvolume", "", RedemptionBuyListActivity.this);
                } else if ("discount".equals(orderType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("jjg_list_sort_discount", "", RedemptionBuyListActivity.this);
                } else if ("price_asc".equals(orderType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("jjg_list_sort_price", "sort=0", RedemptionBuyListActivity.this);
                } else if ("price_desc".equals(orderType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("jjg_list_sort_price", "sort=1", RedemptionBuyListActivity.this);
                }

            }

            @Override
            public void onCategoryToggled(boolean show) {
                // The category list is set to the opposite of show, while the title bar style
                // follows show.
                sortView.setCategoryExpanded(!show);
                setTitleBarStyle(show);
            }

            @Override
            public void onCategoryChanged(int position, RedemptionBuyListBean.CategoryItem selected, boolean canRefresh,
                                          boolean collapsed) {
                Utils.getBiUtils().getUbUtils().trackUb("jjg_list_filter_category", "option=" + position, RedemptionBuyListActivity.this);
                if (canRefresh) {
                    reloadGoods();
                }
                dismissSortView();
                setTitleBarStyle(!collapsed);
            }
        });
        priceRangeView.setOnViewItemClickListener(new RedemptionPriceRangeView.OnViewItemClickListener() {
            @Override
            public void onItemClick(String cateIds, int position) {
                // Tracks a one-based option, so the first range is reported as option=1.
                Utils.getBiUtils().getUbUtils().trackUb("jjg_list_filter_pricelimits", "option=" + (position + 1), RedemptionBuyListActivity.this);
                priceRangeFilter = cateIds;
                reloadGoods();
            }
        });
        // Collapses the price range after more than 48dp of continuous downward scrolling and
        // expands it on any upward or still frame. On a screen where 48dp is 96px, scrolls of 50
        // then 50 px total 100 > 96, so it collapses and the total resets.
        goodsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollDistance = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!hasPriceRange) {
                    return;
                }

                if (dy > 0) {
                    scrollDistance += dy;
                } else {
                    // Any upward or zero movement resets the total, so only unbroken downward
                    // scrolling counts.
                    scrollDistance = 0;
                }

                if (scrollDistance > BYSystemHelper.dpToPx(48.0F)) {
                    scrollDistance = 0;
                    priceRangeView.collapse();
                } else if (dy <= 0) {
                    priceRangeView.expand();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
        // Registered last, after every listener is attached; onDestroy unregisters it.
        EventBusUtil.register(this);
    }

    @Override
    protected void setGlobalData() {
        // The presenter gets the net tag and this view, then the full list is requested with the
        // order source of the previous page.
        presenter = new RedemptionBuyListPresenterIml(getNetTag(), this);
        presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType()); // 调优惠购列表页接口
    }

    @Override
    protected void setLayout() {
        // 注入路由参数
        ARouter.getInstance().inject(this);
        inflateContent(R.layout.activity_redemptionbuylist);
        initViews();
    }

    /**
     * 收起已展开的分类列表
     *
     * @return true：已收起 false：未展开
     */
    private boolean dismissSortView() {
        // Only the category list and the title bar background are reset; the status bar and
        // sortView colors stay as they were.
        if (sortView.isCategoryExpanded()) {
            sortView.setCategoryExpanded(false);
            titleBar.setTitleBarBackgroundColor(Color.parseColor("#f7f7f7"));
            return true;
        }
        return false;
    }

    /**
     * 获取筛选参数
     *
     * @return 多个筛选条件以逗号分隔
     */
    private String getFilterParams() {
        // With sort code "A" and price ids "B" this returns "A,B"; with no price filter it returns
        // "A". If sortView is null and a price filter exists, the result is ",B".
        String filter = "";
        if (null != sortView) {
            filter = sortView.getFilterCode();
        }
        if (TextUtils.isEmpty(priceRangeFilter)) {
            return filter;
        }
        return filter + "," + priceRangeFilter;
    }

    /**
     * 重新加载商品列表
     */
    private void reloadGoods() {
        // The selection JSON is recomputed first, because the branches below compare it with the
        // snapshot.
        refreshSelectedGoodsJson();
        if (null == presenter) {
            return;
        }
        // Page 1 makes the next page result replace the list rather than append to it.
        pageIndex = 1;
        // The branches cover every case. A changed, non-empty selection is submitted first. A
        // selection cleared since the snapshot is cancelled on the server. An unchanged selection,
        // empty or not, loads page 1 directly.
        if (!TextUtils.isEmpty(selectedGoodsJson) && !cachedGoodsJson.equals(selectedGoodsJson)) {
            presenter.submitRedemptionBuyList(virtualCardBatchId, selectedGoodsJson, entryScene);
        } else if (!TextUtils.isEmpty(cachedGoodsJson) && TextUtils.isEmpty(selectedGoodsJson)) {
            presenter.cancelAllSelected(entryScene);
        } else if (cachedGoodsJson.equals(selectedGoodsJson)) {
            presenter.loadMoreGoods(String.valueOf(pageIndex), pageSize, entryScene, goodsIds, getFilterParams(), "0");
        }
    }

    /**
     * 带上当前选择请求接口
     */
    private void loadGoodsList() {
        // Without a network the selection is not sent and only a message is shown.
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            showErrorMessage(StringUtil.getString(R.string.net_error_check_msg));
            return;
        }

        if (null != presenter) {
            presenter.submitRedemptionBuyListForResult(virtualCardBatchId, selectedGoodsJson, entryScene);
        }
    }

    /**
     * 展示换购列表数据
     */
    @Override
    public void showBuyList(RedemptionBuyListBean buyListBean) {
        if (null == buyListBean) {
            return;
        }
        // This response carries the first page, so paging continues from page 2. All selection
        // state is reset and rebuilt from the response.
        pageIndex = 2;
        submitGoodsList.clear();
        goodsList.clear();
        selectedGoodsJson = "";
        cachedGoodsJson = "";
        virtualCardBatchId = "";
        selectedCount = 0;
        limitCount = 0;
        floatingLayerTitle = buyListBean.floatingLayerTitle;
        titleBar.setTitle(TextUtils.isEmpty(buyListBean.title) ? "超值换购" : buyListBean.title);

        // 排序筛选
        List<RedemptionBuyListBean.TabItem> tabList = buyListBean.tabList;
        // With no tabs the whole sort area is hidden. Otherwise it is filled with "multiple" and
        // "-1" as the initial choices.
        if (tabList == null || tabList.size() == 0) {
            sortLayout.setVisibility(View.GONE);
        } else {
            sortLayout.setVisibility(View.VISIBLE);
            sortView.populate(buyListBean.tabList, "multiple", "-1");
        }

        List<RedemptionBuyListBean.PriceRange> priceRange = buyListBean.priceRange;
        if (null != priceRange && priceRange.size() > 0) {
            // The flag gates the scroll listener and is later passed to adapter.setEditable.
            hasPriceRange = true;
            priceRangeView.show();
            priceRangeView.setData(buyListBean.priceRange);
        } else {
            hasPriceRange = false;
            priceRangeView.hide();
        }

        // 处理商品数据
        List<RedemptionBuyListGoodsItemBean> buyListBeanGoodsList = buyListBean.goodsList;
        // No goods, or a limitCount of 0, shows only the empty view. The bottom bar, adapter and
        // snapshot are left as they were.
        if (buyListBeanGoodsList == null || buyListBeanGoodsList.size() == 0
                || (buyListBean.selectedInfo != null && buyListBean.selectedInfo.limitCount == 0)) { // 无数据
            emptyView.setVisibility(View.VISIBLE);
        } else { // 有数据
            // 底部点击view
            if (buyListBean.selectedInfo != null) {
                bottomView.setVisibility(View.VISIBLE);
                // Counts come from the server here; later changes adjust them one at a time.
                limitCount = buyListBean.selectedInfo.limitCount;
                selectedCount = buyListBean.selectedInfo.selectedCount;
                overflowToast = buyListBean.selectedInfo.overflowToast;
                // 底部已选数量/总数量
                updateBottomTip(selectedCount, limitCount);
                if (!TextUtils.isEmpty(buyListBean.selectedInfo.doneBtnTitle)) {
                    confirmButton.setText(buyListBean.selectedInfo.doneBtnTitle);
                }
                // 判断是否已超出可选数量
                isLimitReached = selectedCount >= limitCount;
            }
            // 优惠view
            welfareView.setRedemptionBuyListWelfareHandle(presenter);
            welfareView.setData(buyListBean.welfareInfo);
            // 默认选中的虚拟卡ID
            if (null != buyListBean.welfareInfo && "1".equals(buyListBean.welfareInfo.welfareSelected)) {
                virtualCardBatchId = buyListBean.welfareInfo.virtualCardBatchId;
            }

            // 商品列表
            if (null != buyListBean.goodsList && buyListBean.goodsList.size() > 0) {
                // The response's own list object becomes goodsList, so later pages are appended to
                // it.
                goodsList = buyListBean.goodsList;
                emptyView.setVisibility(View.GONE);

                // Builds the adapter only on the first load; later calls reuse it.
                initGoodsListView();
                adapter.setItems(goodsList);
                adapter.setEditable(hasPriceRange);
                // Scrolls back to the top because the list was fully replaced.
                layoutManager.scrollToPositionWithOffset(0, 0);
                // Snapshots the selection as the server returned it, so reloadGoods can tell
                // whether the user changed it.
                refreshCachedGoodsJson();
            }
        }
    }

    /**
     * Builds the adapter, wrapper and pull listeners once; later calls do nothing.
     */
    private void initGoodsListView() {
        if (adapter == null) {
            adapter = new RedemptionBuyListAdapter();
            adapter.setGoodsHandle(presenter);
            layoutManager = new LinearLayoutManager(getContext());

            // The load-more view is built with its own background color before it is attached to
            // the list.
            LoadMoreView loadMoreView = new LoadMoreView(this);
            loadMoreView.setBackgroundColor(0xfff7f7f7);
            // Must come after the adapter is created, because initHeaderFooterWrapper returns
            // early without one.
            initHeaderFooterWrapper();
            goodsListView.setLoadMoreView(loadMoreView);
            goodsListView.setLayoutManager(layoutManager);
            goodsListView.setLoadMoreEnabled(true);
            // Pull-to-refresh is disabled, so the empty onRefresh is never reached; only load-more
            // is active.
            goodsListView.setRefreshEnabled(false);
            goodsListView.setPullListener(new PullListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    if (presenter != null) {
                        // Requests pageIndex, which always holds the next page to fetch.
                        presenter.loadMoreGoods(String.valueOf(pageIndex), pageSize, entryScene, goodsIds, getFilterParams(), "0");
                    }
                }
            });
            // A null animator means updated and removed rows change with no animation.
            goodsListView.setItemAnimator((RecyclerView.ItemAnimator) null);
            // The wrapper is set as the adapter, not the raw adapter.
            goodsListView.setAdapter(headerFooterWrapper);
        }
    }

    private void updateBottomTip(int selectedCount, int totalCount) {
        // With selectedCount 3 and a limit of 5, the count reads "3" and the tip reads " 件，最多可选择 5
        // 件". The bold typeface is set only in the zero branch and is not reset when the count
        // rises.
        if (selectedCount > 0) {
            bottomTipCountText.setText(String.valueOf(selectedCount));
            bottomTipCountText.setTextColor(Color.parseColor("#784CFA"));
            bottomTipIcon.setImageResource(R.drawable.icon_shopping_selected);
        } else {
            bottomTipCountText.setText("0");
            bottomTipCountText.setTypeface(Typeface.DEFAULT_BOLD);
            bottomTipCountText.setTextColor(Color.parseColor("#999999"));
            bottomTipIcon.setImageResource(R.drawable.icon_shopping_unselect);
        }
        bottomTipText.setText(String.format(" 件，最多可选择 %s 件", totalCount));
    }


    /**
     * 处理商品列表数据
     *
     * @param goodsBean GoodsBean
     */
    private void handleGoodsPage(RedemptionBuyListGoodsBean goodsBean) {
        // A null page only stops the loading indicator, but the snapshot below is still retaken.
        if (null == goodsBean) {
            showNetworkError();
        } else {
            // An ended activity ("1") shows the empty view and leaves the list as it was.
            if ("1".equals(goodsBean.showActivityEnds)) { // 展示活动结束状态
                // 显示空页面
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Called here only to finish the load-more indicator.
                showNetworkError();
                // Read before pageIndex is overwritten, because page 1 means this page replaces
                // the list.
                if (1 == pageIndex) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                }
                pageIndex = goodsBean.pageIndex;
                pageSize = goodsBean.pageSize;
                initGoodsListView();
                // 加载更多
                try {
                    // With pageSize "20", 12 items turn load-more off and show no more data, while
                    // 20 items keep it on. A parse failure or a null goodsList leaves it enabled.
                    if (Integer.parseInt(pageSize) > goodsBean.goodsList.size()) {
                        goodsListView.setLoadMoreEnabled(false);
                        goodsListView.showNoMoreData();
                    } else {
                        goodsListView.setLoadMoreEnabled(true);
                    }
                } catch (Exception e) {
                    goodsListView.setLoadMoreEnabled(true);
                }
                goodsListView.setLoadMoreState(View.VISIBLE);
                if (isRefresh) {
                    // The list is cleared and refilled in place, so the same object stays shared
                    // with the adapter.
                    this.goodsList.clear();
                    this.goodsList.addAll(goodsBean.goodsList);
                    int selectedItemCount = updateSelectedGoodsCount();
                    // When every loaded item is selected, the footer is added once and load-more
                    // is hidden. With 5 of 5 selected the footer shows without the tip; with 0
                    // items, 0 equals 0, so the footer shows with the tip.
                    if (selectedItemCount == goodsBean.goodsList.size()) {
                        if (headerFooterWrapper.getFooterCount() <= 0) {
                            headerFooterWrapper.addFooter(footerView);
                        }
                        if (goodsBean.goodsList.size() == 0) {
                            setFooterTopTipVisible(true);
                        } else {
                            setFooterTopTipVisible(false);
                        }
                        goodsListView.setLoadMoreState(View.GONE);
                    } else {
                        if (headerFooterWrapper.getFooterCount() > 0) {
                            headerFooterWrapper.removeFooter(footerView);
                        }
                    }
                    if (null != goodsList && !goodsList.isEmpty()) {
                        adapter.setItems(goodsList);
                        // Places the item at index selectedItemCount 48dp below the top of the
                        // list.
                        goodsListView.scrollToPosition(selectedItemCount);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) goodsListView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(selectedItemCount, BYSystemHelper.dpToPx(48.0F));
                    } else {
                        adapter.clearItems();
                    }
                } else {
                    // Later pages are appended, and the adapter gets the whole list again.
                    this.goodsList.addAll(goodsBean.goodsList);
                    adapter.setItems(goodsList);
                }
            }
        }
        // The snapshot is retaken on every path, including a null page and an ended activity.
        refreshCachedGoodsJson();
    }

    private int updateSelectedGoodsCount() {
        // Refills the shared buffer as a side effect of counting.
        selectedGoodsList.clear();
        for (RedemptionBuyListGoodsItemBean item : goodsList) {
            if (item.isSelected) {
                selectedGoodsList.add(item);
            }
        }
        return selectedGoodsList.size();
    }

    @Override
    public void updateCartCount(final int position) {
        if (position >= goodsList.size() || null == adapter) {
            return;
        }
        // Removes by position from goodsList at once, while the adapter removal is posted. An
        // emptied list triggers a full reload.
        goodsList.remove(position);
        handler.post(() -> adapter.removeItem(position));
        if (goodsList.size() == 0) {
            if (presenter != null) {
                presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType());
            }
        }
    }

    @Override
    public void updateGoodsItem(RedemptionBuyListGoodsItemBean goodsBean, int position) {
        if (position >= goodsList.size() || null == adapter) {
            return;
        }
        // The cart row is refreshed first, and the cart is closed once no selected items are
        // counted.
        if (RedemptionShopcartDialog.isDialogShowing(this)) {
            RedemptionShopcartDialog.findDialog(this).refreshItem(position);
            if (selectedCount <= 0) {
                RedemptionShopcartDialog.findDialog(this).dismiss();
            }
        }
        // The item is located by equality rather than by position, so a stale position does not
        // remove the wrong row.
        int index = goodsList.indexOf(goodsBean);
        if (index >= 0) {
            goodsList.remove(index);
            handler.post(() -> adapter.removeItem(index));
        }
        if (goodsList.size() == 0) {
            if (presenter != null) {
                presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType());
            }
        }
    }

    @Override
    public void showSuItemDetail(String specKey, SuItemModel suItemModel) {
        // Applies the chosen spec to the item at currentPosition; nothing happens if that index is
        // past the end of the list.
        if (currentPosition >= goodsList.size() || null == adapter) {
            return;
        }
        if (noModelSpecDialog != null && noModelSpecDialog.isShowing()) {
            // The no-model dialog is hidden while the model dialog is dismissed.
            noModelSpecDialog.hide();
        }
        if (modelSpecDialog != null && modelSpecDialog.isShowing()) {
            modelSpecDialog.dismiss();
        }
        RedemptionBuyListGoodsItemBean goodsItemBean = goodsList.get(currentPosition);
        goodsItemBean.suId = suItemModel.suID;
        goodsItemBean.specInfo.suData.suID = goodsItemBean.suId;
        goodsItemBean.specInfo.suData.specKey = specKey;
        goodsItemBean.goodsSpec = suItemModel.suDescription;
        goodsItemBean.priceStr = suItemModel.getPriceStr();
        goodsItemBean.originalPriceStr = suItemModel.originalPriceStr;
        goodsList.set(currentPosition, goodsItemBean);
        // When there is room and the item is not selected, it is selected through bindItemView
        // after 200ms, using the row's image for the animation. If the row is not laid out at that
        // moment, nothing is selected.
        if (!isLimitReached && !goodsItemBean.isSelected) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RedemptionBuyListItemView redemptionBuyListItemView = (RedemptionBuyListItemView) goodsListView.getLayoutManager().findViewByPosition(currentPosition);
                    if (null != redemptionBuyListItemView) {
                        bindItemView(redemptionBuyListItemView.circleImage, currentPosition, true, goodsItemBean.suId, goodsItemBean.customCoffeeId);
                    }
                }
            }, 200);
        } else {
            // Otherwise only the row is redrawn, and the whole wrapper is notified as well.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateItem(goodsItemBean, currentPosition);
                    headerFooterWrapper.notifyDataSetChanged();
                }
            });
        }
        // Reopens the cart when the spec dialog was opened from it.
        if (shouldOpenShopcart) {
            RedemptionShopcartDialog.showDialog(this, getNetTag(), getSelectedGoods(), presenter, floatingLayerTitle);
            shouldOpenShopcart = false;
        }
    }

    @Override
    public void bindItemView(View itemView, int position, boolean isSelect, String suId, String customCoffeeId) {
        // The count changes before the limit check. With a limit of 5, selecting at 5 gives 6 > 5,
        // so the count goes back to 5, the toast shows and the item stays unselected.
        if (position >= goodsList.size() || null == adapter) {
            return;
        }
        if (isSelect) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        // Computed before any rollback; in the overflow case 6 >= 5 and 5 >= 5 both give true.
        isLimitReached = selectedCount >= limitCount;
        if (isSelect && selectedCount > limitCount) {
            selectedCount -= 1;
            showErrorMessage(overflowToast);
            return;
        }

        goodsList.get(position).isSelected = isSelect;
        handler.post(() -> adapter.updateItem(goodsList.get(position), position));

        // On select, the animation starts and the count updates 400ms later; on deselect the count
        // updates at once.
        if (isSelect && null != itemView) {
            AddToShoppingCartAniUtil.addToCartForRedemptionAnimation(this, itemView, getShopcartIconLocation());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBottomTip(selectedCount, limitCount);
                }
            }, 400);
        } else {
            updateBottomTip(selectedCount, limitCount);
        }
    }

    @Override
    public void showGoodsItemView(RedemptionBuyListGoodsItemBean goodsItemBean, View itemView, int position, boolean isSelect,
                                  String suId, String customCoffeeId) {
        // Same counting and overflow rule as bindItemView. The item is found by equality, and the
        // bottom bar updates at once.
        if (position >= goodsList.size() || null == adapter) {
            return;
        }
        if (isSelect) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        isLimitReached = selectedCount >= limitCount;
        if (isSelect && selectedCount > limitCount) {
            selectedCount -= 1;
            showErrorMessage(overflowToast);
            return;
        }

        // On deselect, the cart row is refreshed first, before the item's flag changes.
        if (!isSelect && RedemptionShopcartDialog.isDialogShowing(this)) {
            RedemptionShopcartDialog.findDialog(this).refreshItem(position);
        }
        int index = goodsList.indexOf(goodsItemBean);
        if (index >= 0) {
            goodsList.get(index).isSelected = isSelect;
            handler.post(() -> adapter.updateItem(goodsList.get(index), index));
        }
        // Closes the cart once no items are selected, counting from goodsList rather than
        // selectedCount.
        if (RedemptionShopcartDialog.isDialogShowing(this) && getSelectedGoodsCount() <= 0) {
            RedemptionShopcartDialog.findDialog(this).dismiss();
        }

        if (isSelect && null != itemView) {
            AddToShoppingCartAniUtil.addToCartForRedemptionAnimation(this, itemView, getShopcartIconLocation());
        }
        updateBottomTip(selectedCount, limitCount);
    }


    @Override
    public void setSubmitEnabled(boolean isSubmitEnabled, String virtualCardBatchId, String giftName) {
        // The card id is kept only when submitting is enabled; otherwise it is cleared.
        if (isSubmitEnabled) {
            this.virtualCardBatchId = virtualCardBatchId;
        } else {
            this.virtualCardBatchId = "";
        }
    }

    @Override
    public void showBackDialog(RedemptionBuyListBean.BackDialogInfo dialogInfo) {
        if (null == dialogInfo) {
            return;
        }
        // The left button cancels every selection and leaves; a chosen card is also submitted with
        // an empty goods JSON. Without a presenter it simply finishes.
        RedemptionBackDialog.Builder builder = new RedemptionBackDialog.Builder(this);
        builder.setTitle(dialogInfo.content);
        builder.setLeftButton(dialogInfo.cancleTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != presenter) {
                    presenter.cancelAllSelectedAndFinish(entryScene);
                    if (!TextUtils.isEmpty(virtualCardBatchId)) {
                        presenter.submitRedemptionBuyListForResult(virtualCardBatchId, "", entryScene);
                    }
                } else {
                    finishPage();
                }
            }
        });
        builder.setRightButton(dialogInfo.confirmTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The right button stays on the page and checks the activity with false.
                dialog.dismiss();
                presenter.checkActivity(false);
            }
        });
        builder.create().show();
    }

    @Override
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // One RuleDialog is reused. Its text is updated even while it is showing, and it is shown
        // only if hidden.
        if (null == ruleDialog) {
            ruleDialog = new RuleDialog(this);
        }
        ruleDialog.setRuleText(message);
        if (ruleDialog.isShowing()) {
            return;
        }
        ruleDialog.show();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Empty messages are dropped, so a missing overflowToast shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    @Override
    public void  refreshCartCount() {
        // Mapped to the base class's network error view.
        showNetErrorView();
    }

    @Override
    public void finishPage() {
        // Sets RESULT_OK before finishing, so every exit through this method reports OK to the
        // caller.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showGoodsStatus(int position, RedemptionBuyListGoodsStatusBean goodsStatusBean) {
        if (null == goodsStatusBean) {
            return;
        }
        // -1 keeps currentPosition as set when the spec dialog opened.
        if (-1 != position) {
            currentPosition = position;
        }
        if (currentPosition >= goodsList.size() || null == adapter) {
            return;
        }

        if (noModelSpecDialog != null && noModelSpecDialog.isShowing()) {
            noModelSpecDialog.hide();
        }
        if (modelSpecDialog != null && modelSpecDialog.isShowing()) {
            modelSpecDialog.dismiss();
        }
        final RedemptionBuyListGoodsItemBean goodsItemBean = goodsList.get(currentPosition);
        // Status "0" changes nothing beyond closing the spec dialogs.
        if (!"0".equals(goodsStatusBean.saleStatus)) {
            // A selected item stays in the list with its new status, and the count drops by one,
            // never below 0. An unselected item is removed, and an emptied list triggers a full
            // reload.
            if (goodsItemBean.isSelected) {
                goodsItemBean.saleStatus = goodsStatusBean.saleStatus;
                goodsItemBean.saleStatusDesc = goodsStatusBean.saleStatusDesc;
                goodsList.set(currentPosition, goodsItemBean);
                // The posted lambda reads currentPosition when it runs.
                handler.post(() -> adapter.updateItem(goodsItemBean, currentPosition));
                if (selectedCount > 0) {
                    selectedCount -= 1;
                    isLimitReached = selectedCount >= limitCount;
                    updateBottomTip(selectedCount, limitCount);
                }
            } else {
                goodsList.remove(currentPosition);
                handler.post(() -> adapter.removeItem(currentPosition));

                if (goodsList.size() == 0) {
                    if (presenter != null) {
                        presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType());
                    }
                }
            }
        }
    }

    @Override
    public void updateGoodsStatus(int shopcartPosition, RedemptionBuyListGoodsItemBean goodsItemBean, RedemptionBuyListGoodsStatusBean goodsStatusBean) {
        if (null == goodsStatusBean) {
            return;
        }
        // Found by equality so the list index is correct even when the cart shows items in another
        // order; shopcartPosition is used only for the cart row.
        int position = goodsList.indexOf(goodsItemBean);
        if (position < 0 || position >= goodsList.size() || null == adapter) {
            return;
        }

        if (noModelSpecDialog != null && noModelSpecDialog.isShowing()) {
            noModelSpecDialog.hide();
        }
        if (modelSpecDialog != null && modelSpecDialog.isShowing()) {
            modelSpecDialog.dismiss();
        }
        RedemptionBuyListGoodsItemBean goodsItem = goodsList.get(position);
        if (!"0".equals(goodsStatusBean.saleStatus)) {
            if (goodsItem.isSelected) {
                goodsItem.saleStatus = goodsStatusBean.saleStatus;
                goodsItem.saleStatusDesc = goodsStatusBean.saleStatusDesc;
                goodsList.set(position, goodsItem);
                handler.post(() -> adapter.updateItem(goodsItem, position));
                // Also updates the matching cart row, which is looked up when the runnable runs.
                handler.post(() -> RedemptionShopcartDialog.findDialog(RedemptionBuyListActivity.this).updateItem(goodsList.get(position), shopcartPosition));
                if (selectedCount > 0) {
                    selectedCount -= 1;
                    isLimitReached = selectedCount >= limitCount;
                    updateBottomTip(selectedCount, limitCount);
                }
            } else {
                goodsList.remove(position);
                handler.post(() -> adapter.removeItem(position));

                if (goodsList.size() == 0) {
                    if (presenter != null) {
                        presenter.loadRedemptionBuyList(entryScene, goodsIds, entryType, getOrderSourceType());
                    }
                }
            }
        }
    }

    @Override
    public void showGoodsCheck(int position, RedemptionGoodsCheckBean goodsCheckBean) {
        // A jumpable item ("1") with a URL opens the route and remembers the position for
        // setGoodsItemSelected. Without a URL nothing happens.
        if ("1".equals(goodsCheckBean.canJump)) { // 可跳转时打开路由链接
            if (!TextUtils.isEmpty(goodsCheckBean.routerUrl)) {
                Utils.getRouterUtils().openUrl(RedemptionBuyListActivity.this, goodsCheckBean.routerUrl);
                this.pendingPosition = position;
            }
        } else {
            // 刷新失效状态
            if (goodsList.get(position) != null) {
                goodsList.get(position).saleStatus = goodsCheckBean.saleStatus;
                goodsList.get(position).saleStatusDesc = goodsCheckBean.saleStatusDesc;
            }
            // A selected item stays with its new status and the count drops by one, never below 0;
            // an unselected item is removed.
            if (goodsList.get(position).isSelected) {
                handler.post(() -> adapter.updateItem(goodsList.get(position), position));
                if (selectedCount > 0) {
                    selectedCount -= 1;
                }
            } else {
                goodsList.remove(position);
                handler.post(() -> adapter.removeItem(position));
            }
            // 提示信息
            if (!TextUtils.isEmpty(goodsCheckBean.msg)) {
                showErrorMessage(goodsCheckBean.msg);
            }
            // 底部操作区域
            updateBottomTip(selectedCount, limitCount);
        }
    }

    @Override
    public void updateSpecInfo(int shopcartPosition, RedemptionBuyListGoodsItemBean goodsItemBean,
                               RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String skuDes, String itemId) {
        // The flag set here makes the spec dialog reopen the cart after a choice or after it is
        // closed.
        shouldOpenShopcart = true;
        RedemptionShopcartDialog.findDialog(this).dismiss();
        // Found by equality because the position in the cart differs from the position in the
        // list.
        currentPosition = goodsList.indexOf(goodsItemBean);
        showSpecDialog(specInfo, skuDes, itemId);
    }

    @Override
    public void updateActivityStatus(boolean toastStatus, RedemptionActivityStatusBean activityStatusBean) {
        // An ended activity ("1") shows the empty view. Otherwise the view is hidden, and when
        // toastStatus is true the alert shows with the last rebuilt selection JSON.
        if ("1".equals(activityStatusBean.showActivityEnds)) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            if (toastStatus) {
                presenter.showUnchosenAlert(selectedGoodsJson, virtualCardBatchId);
            }
        }
    }

    @Override
    public void setGoodsItemSelected(boolean isSelected, RedemptionBuyListGoodsItemBean goodsItemBean) {
        // Only true changes the selection; false leaves the item's own flag as returned.
        if (isSelected) {
            goodsItemBean.isSelected = true;
        }
        goodsList.set(pendingPosition, goodsItemBean);
        // Recounted from saleable selected items instead of adjusted by one. With a limit of 3 and
        // a recount of 4, the item is unselected and the count set to 3.
        selectedCount = getSelectedSaleableCount();
        isLimitReached = selectedCount >= limitCount;
        if (goodsItemBean.isSelected && selectedCount > limitCount) {
            goodsItemBean.isSelected = false;
            selectedCount -= 1;
            // The overflow toast shows only when this call asked to select.
            if (isSelected) {
                showErrorMessage(overflowToast);
            }
            goodsList.set(pendingPosition, goodsItemBean);
        }
        updateBottomTip(selectedCount, limitCount);
        handler.post(() -> adapter.updateItem(goodsList.get(pendingPosition), pendingPosition));

        // Animates only if the item is still selected and its row is on screen.
        if (isSelected && goodsList.get(pendingPosition).isSelected) {
            RedemptionBuyListItemView redemptionBuyListItemView = (RedemptionBuyListItemView) goodsListView.getLayoutManager().findViewByPosition(pendingPosition);
            if (null != redemptionBuyListItemView) {
                ImageView imageView = redemptionBuyListItemView.circleImage;
                if (imageView != null) {
                    AddToShoppingCartAniUtil.addToCartForRedemptionAnimation(RedemptionBuyListActivity.this, imageView, getShopcartIconLocation());
                }
            }
        }
    }

    @Override
    public void setItemChecked(int position, boolean isChecked, String suId, String customCoffeeId) {
        // The presenter checks the item before the change; "4" is sent when checking and "5" when
        // unchecking, with the current saleable selected count.
        presenter.checkGoodsStatus(position, suId, customCoffeeId, isChecked ? "4" : "5", String.valueOf(getSelectedSaleableCount()));
    }

    /**
     * 获取底部购物车icon的位置信息
     *
     * @return 中间点在窗口中的坐标
     */
    public int[] getShopcartIconLocation() {
        // An icon at window position (100, 1800) sized 60 by 60 yields (130, 1830).
        int[] location = new int[2];
        bottomTipIcon.getLocationInWindow(location);
        location[0] += bottomTipIcon.getWidth() / 2;
        location[1] += bottomTipIcon.getHeight() / 2;
        return location;
    }

    public int getSelectedSaleableCount() {
        List<RedemptionBuyListGoodsItemBean> list = new ArrayList<>();
        for (RedemptionBuyListGoodsItemBean item : goodsList) {
            // Counts only selected items whose saleStatus is "0".
            if (item.isSelected && "0".equals(item.saleStatus)) {
                list.add(item);
            }
        }
        return list.size();
    }

    public int getSelectedGoodsCount() {
        // Counts every selected item whatever its saleStatus.
        List<RedemptionBuyListGoodsItemBean> list = new ArrayList<>();
        for (RedemptionBuyListGoodsItemBean item : goodsList) {
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list.size();
    }

    private List<RedemptionBuyListGoodsItemBean> getSelectedGoods() {
        // Returns the shared buffer itself, not a copy.
        selectedGoodsList.clear();
        for (RedemptionBuyListGoodsItemBean item : goodsList) {
            if (item.isSelected) {
                selectedGoodsList.add(item);
            }
        }
        return selectedGoodsList;
    }

    private void refreshSelectedGoodsJson() {
        submitGoodsList.clear();
        // A selectedCount of 0 gives an empty string even if some items are flagged selected.
        if (selectedCount == 0) {
            selectedGoodsJson = "";
            return;
        }
        for (RedemptionBuyListGoodsItemBean item : goodsList) {
            if (item.isSelected) {
                // Each selected item adds suId, customCoffeeId and goodsSpec (as suDescriptio).
                // Two selected items give a two-element JSON array in goodsList order.
                RedemptionBuyListSubmitBean.RedemptionBuyListSubmitGoodsBean submitGoodsBean = new RedemptionBuyListSubmitBean.RedemptionBuyListSubmitGoodsBean();
                submitGoodsBean.suId = item.suId;
                submitGoodsBean.customCoffeeId = item.customCoffeeId;
                submitGoodsBean.suDescriptio = item.goodsSpec;
                submitGoodsList.add(submitGoodsBean);
            }
        }
        if (submitGoodsList.size() > 0) {
            selectedGoodsJson = new Gson().toJson(submitGoodsList);
        } else {
            selectedGoodsJson = "";
        }
    }

    private void refreshCachedGoodsJson() {
        submitGoodsList.clear();
        // Built the same way as the selection JSON, so reloadGoods can compare the two strings
        // directly.
        if (selectedCount == 0) {
            cachedGoodsJson = "";
            return;
        }
        for (RedemptionBuyListGoodsItemBean item : goodsList) {
            if (item.isSelected) {
                RedemptionBuyListSubmitBean.RedemptionBuyListSubmitGoodsBean submitGoodsBean = new RedemptionBuyListSubmitBean.RedemptionBuyListSubmitGoodsBean();
                submitGoodsBean.suId = item.suId;
                submitGoodsBean.customCoffeeId = item.customCoffeeId;
                submitGoodsBean.suDescriptio = item.goodsSpec;
                submitGoodsList.add(submitGoodsBean);
            }
        }
        if (submitGoodsList.size() > 0) {
            cachedGoodsJson = new Gson().toJson(submitGoodsList);
        } else {
            cachedGoodsJson = "";
        }
    }

    private boolean isEmptyViewVisible() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    private void setFooterTopTipVisible(boolean visible) {
        if (footerTopTip != null) {
            if (visible) {
                footerTopTip.setVisibility(View.VISIBLE);
            } else {
                footerTopTip.setVisibility(View.GONE);
            }
        }
    }

    private void setTitleBarStyle (boolean resume) {
        // Adds a top margin the height of the status bar to the title bar on each call.
        BarUtils.addMarginTopEqualStatusBarHeight(getTitleBar());
        // true applies color_f7f7f7 to the status bar, title bar and sort view, and false applies
        // white. The status bar light mode is turned on in both cases.
        if (resume) {
            BarUtils.setStatusBarColor(this, (getResources().getColor(R.color.color_f7f7f7)));
            titleBar.setTitleBarBackgroundColor(Color.parseColor("#f7f7f7"));
            sortView.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        } else {
            BarUtils.setStatusBarColor(this, (getResources().getColor(R.color.white)));
            titleBar.setTitleBarBackgroundColor(Color.parseColor("#ffffff"));
            sortView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * 上一个页面是否为订单确认页：1 是 0 否
     *
     * @return String
     */
    private String getOrderSourceType() {
        Activity activity = BYActivityManager.getInstance().getPreviousActivity();
        // Either order confirm activity counts as the previous page.
        if (activity instanceof OrderConfirmActivity || activity instanceof BYOrderConfirmActivity) {
            return "1";
        }
        return "0";
    }

    private void handleRefreshEvent(GoodItemRefreshEvent refreshEvent) {
        int refreshType = refreshEvent.refreshType;
        // Type 1 reloads page 1 so it replaces the list. Types 2 and 3 refresh one item by suId,
        // passing false or true. Any other type is ignored.
        if (1 == refreshType) {
            if (null == presenter) {
                return;
            }
            pageIndex = 1;
            presenter.loadMoreGoods(String.valueOf(1), pageSize, entryScene, goodsIds, getFilterParams(), "0");
        } else if (2 == refreshType) {
            presenter.refreshGoodsItem(false, refreshEvent.suId);
        } else if (3 == refreshType) {
            presenter.refreshGoodsItem(true, refreshEvent.suId);
        }
    }

}
