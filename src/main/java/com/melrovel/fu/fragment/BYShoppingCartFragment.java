/*
 * Drives the shopping cart screen. It fetches the cart list, binds suppliers and products into an
 * XListView through BYShopCarAdapter, keeps a running selected total, and settles the selected
 * items into an order page. loadCartData feeds bindCartInfo, and a successful fetch then fires
 * three follow-up requests (repurchase entrance, repurchase products, cart header); each sends the
 * current selected total, so they have to run after shopCarInfo is rebuilt. When the cart is
 * empty, flags in the response switch the screen to a new-user product list or a tabbed
 * recommendation pager. Shared state is shopCarInfo, the suppliers list it aliases, totalPrice and
 * repurchaseInfo, while unselected products are saved to shared preferences and restored on each
 * bind.
 */
package com.melrovel.fu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.middle.adapter.RecommendMiddleFragmentAdapter;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleContract;
import com.melrovel.fu.activity.middle.ui.RecommendMiddlePresenter;
import com.melrovel.fu.activity.middle.view.FixedViewPager;
import com.melrovel.fu.activity.middle.view.RecommendMidPagerSlidingTab;
import com.melrovel.fu.activity.middle.view.RecommendMiddleFlowDialog;
import com.melrovel.fu.activity.privilege.CommonPrivilegeWaiter;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.yqp.view.YqpChannelSortItemView;
import com.melrovel.fu.adapter.BYShopCarAdapter;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.business.gift.bean.RouterUrlToastBean;
import com.melrovel.fu.business.repurchase.bean.GoodItemRefreshEvent;
import com.melrovel.fu.business.repurchase.bean.RepurchaseEntranceRespBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.ShoppingCartPrivilegeCalBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleTabBean;
import com.melrovel.fu.domain.middlepage.TabLabelBean;
import com.melrovel.fu.domain.shopcar.BYShopCarInfo;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.ShopCarRepurchaseProductBean;
import com.melrovel.fu.domain.shopcar.ShopCarRepurchaseProductsRespBean;
import com.melrovel.fu.domain.shopcar.ShopCarWelfareInfoShowEvent;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.model.RouterBean;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;
import com.melrovel.fu.service.business.BYShopCarServiceI;
import com.melrovel.fu.service.business.impl.BYShopCarServiceImpl;
import com.melrovel.fu.view.NewUserProductRecyclerView;
import com.melrovel.fu.view.NewUserSortLayout;
import com.melrovel.fu.view.NewUserTitleLayout;
import com.melrovel.fu.view.ShopcarRepurchaseGuideView;
import com.melrovel.fu.view.shopcar.RepurchaseEntranceView;
import com.melrovel.fu.view.shopcar.RepurchaseProductsView;
import com.melrovel.fu.view.shopcar.ShopCartHeaderItemView;
import com.melrovel.fu.view.shopcar.ShopCartHeaderView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.SystemBarUtil;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@NBSInstrumented
public class BYShoppingCartFragment extends PageSignPointFragment implements
        View.OnClickListener,
        XListView.IXListViewListener, BYPersonalCenterContract.IPersonalCenterRecommendView
        , RecommendMiddleContract.IView
{
    /**
     * Request tag shared by the new-user sort request and the recommendation header request.
     * bindCartInfo cancels it before starting a fresh request, and onDestroyView cancels it so
     * late replies do not touch a destroyed view.
     */
    private String newUserHookTag = "shoppingcartHookNewUserListTag";

    private View titleLayout;
    private TextView titleView;
    private Button goShoppingButton;
    private View emptyCartLayout;
    private BYLoadingProgressBar loadingBar;
    private RelativeLayout goShoppingLayout;
    private NetErrorView netErrorView;
    private TextView editButton;
    private TextView deleteAllButton;
    private XListView listView;
    private TextView settleButton;
    private CheckBox selectAllBox;
    private TextView totalPriceView;
    private TextView privilegeDescView;
    private View addOnContainer;
    private TextView addOnHint;

    /**
     * Working cart model that every price, selection and edit-mode check reads. bindCartInfo
     * rebuilds it on each fetch, and for a non-empty cart its suppliers field is the same list
     * object as the suppliers field below.
     */
    private BYShopCarInfo shopCarInfo;
    /**
     * Reused list that bindCartInfo clears and refills. Because shopCarInfo.suppliers points to
     * this same object, removing a supplier through either reference changes both, and the adapter
     * callbacks and saveUnselectedProducts iterate it directly.
     */
    private ArrayList<Supplier> suppliers;

    private BYShopCarAdapter cartAdapter;

    /**
     * Decimal string shown after the currency symbol in totalPriceView. recalcTotalPrice and
     * deleteSelectedProducts write it, and updateTotalPriceView and requestRepurchase read it.
     */
    private String totalPrice;
    private BYShopCarServiceI cartService;

    /**
     * Fingerprints of the last privilege and experience product sets sent for price calculation.
     * updatePrivilegeInfo skips the network call when both freshly built keys equal these.
     * resetPrivilegeKeys empties them to force the next request.
     */
    private String privilegeProductKey = "";
    private String experienceProductKey = "";

    private NewUserProductRecyclerView newUserProductView;
    private View newUserLayout;
    private AppBarLayout appBarLayout;
    private NewUserTitleLayout newUserTitle;
    private NewUserSortLayout newUserSort;

    /**
     * Set by the new-user discount event so the next empty-cart bind refetches the sort tabs
     * instead of reusing them. loadNewUserSort clears it and scrolls the app bar back to the top.
     */
    private boolean refreshNewUserSortList;
    private CommonPrivilegeWaiter privilegeWaiter;
    private View backView;
    private boolean backBtnShow;
    private View.OnClickListener backListener;
    private TextView recommendTitleView;
    private RecommendMidPagerSlidingTab recommendTab;
    private FixedViewPager recommendPager;
    private RecommendMiddleFragmentAdapter recommendAdapter;
    private BYPersonalCenterRecommendPresenter personalRecommendPresenter;
    private RecommendMiddlePresenter recommendMiddlePresenter;
    private String recommendTopicId;
    private RecommendMiddleTabBean recommendTabBean;
    /**
     * Position of the visible recommendation tab. The page listener and setupRecommendPager update
     * it, and the category dialog uses it to skip a jump to the page already shown.
     */
    private int currentTabIndex = 0;
    private LinearLayout recommendTitleLayout;
    private ImageView menuButton;
    private Space scrollHelper;

    /**
     * Two entrance views share one observer. repurchaseEntranceNew scrolls inside the list header,
     * and repurchaseEntranceView is the fixed copy that onScroll shows once the header has
     * scrolled up. When the cart is empty, loadRepurchaseEntrance also shows the fixed copy.
     */
    private RepurchaseEntranceView repurchaseEntranceNew;
    private LinearLayout headerContainer;
    private RepurchaseEntranceView repurchaseEntranceView;
    private RepurchaseEntranceView.RepurchaseEntranceObserve repurchaseObserver;
    private RepurchaseProductsView repurchaseProductsView;
    private ShopCartHeaderView cartHeaderView;

    /**
     * Set by ShopCarWelfareInfoShowEvent. The next bindCartInfo then keeps the welfare layout
     * hidden and clears the flag, so the event suppresses exactly one bind.
     */
    private boolean welfareShownOnce = false;

    /**
     * When false, the next time the fragment is shown it skips the cart reload once and sets this
     * back to true. openProductRouter clears it for one kind of router URL, and
     * GoodItemRefreshEvent sets it again.
     */
    private boolean needsRefresh = true;

    private View welfareLayout;
    private TextView welfareTitleView;
    private TextView welfareDescView;
    private TextView welfareDescPriceView;
    private TextView welfareSubDescView;
    private TextView welfarePriceView;

    /**
     * Last repurchase product response. showRepurchaseGuide reads its popImage, so the guide
     * depends on loadRepurchaseProducts having succeeded at least once.
     */
    private ShopCarRepurchaseProductsRespBean repurchaseProductsResp;
    private String routerUrl;

    private long lastClickTime;

    private CommonTextDialog.Action commonTextDialogAction;
    private BYAnalysisServiceI analysisService;
    /**
     * Cart header response kept only while its isShow is "1" and it has suppliers; otherwise
     * loadCartHeader sets it to null. When it is present, recalcTotalPrice and
     * updateTotalPriceView add its welfare price and effective product count.
     */
    private BYShopCarInfo repurchaseInfo;
    private PersonalCenterAssistTool assistTool = new PersonalCenterAssistTool();

    /**
     * Re-applies the unselected products saved in shared preferences to the freshly bound cart,
     * then syncs the select-all box with the resulting isACheck. This is why choices survive
     * reloads: saveUnselectedProducts writes the set before each refresh, hide and pause.
     */
    private void restoreSelectStatus() {
        Set<String> ids = SharedPrefInfo.getInstance(getContext()).getUnselectedProduct();
        shopCarInfo.initSelectStatus(ids);
        selectAllBox.setChecked(shopCarInfo.isACheck);
    }

    private void initViews() {
        menuButton.setVisibility(View.GONE);
        titleView.setText(R.string.shopcar_title);

        // Only pull-to-refresh is enabled, which routes to onRefresh. Load-more and auto-load are
        // off because the whole cart comes back in one response.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(currentTimeText());

        View footView = View.inflate(getActivity(), R.layout.layout_footer_view, null);
        listView.addFooterView(footView);

        // The only non-empty handler is onScroll. It keeps the pinned entrance in step with the
        // in-list entrance as the list header scrolls away.
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //处理滚动事件 复购新入口外的和复购新入口内的入口保持一致
                if (headerContainer != null && repurchaseEntranceNew.getVisibility() == View.VISIBLE && headerContainer.getTop() <= -SizeUtils.dp2px(10)) {
                    repurchaseEntranceView.setVisibility(View.VISIBLE);
                } else {
                    if (shopCarInfo != null && shopCarInfo.suppliers != null && shopCarInfo.suppliers.size() != 0) {
                        repurchaseEntranceView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        // Applies any back-button state set through setBackButton before the views existed, since
        // that method only stores the values while backView is null.
        setBackButton(backBtnShow, backListener);

        // Mirrors the app bar's vertical collapse offset onto the helper Space, so views laid out
        // against it move with the bar.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            scrollHelper.scrollTo(0, verticalOffset);
        });
    }

    /**
     * 设置推荐页数据
     */
    private void setupRecommendPager() {
        // Picks the tab to open first. The last tab flagged as selected wins, and index 0 is used
        // when none is flagged. For example, flags false, true, true open tab 2.
        int index = 0;
        for (int i = 0; i < recommendTabBean.getTabList().size(); i++) {
            if (((TabLabelBean) recommendTabBean.getTabList().get(i)).isSelected()) {
                index = i;
            }
        }
        recommendAdapter = new RecommendMiddleFragmentAdapter(
                getChildFragmentManager(),
                getBiPvId(),
                recommendTabBean.getTabList(),
                recommendTopicId,
                recommendTabBean.isShowTabLabelBeanTopicId(),
                false,
                getBiPageId());
        recommendAdapter.setPageContainer(this);
        recommendPager.setAdapter(recommendAdapter);
        // Keeps one page on each side of the current one alive, so swiping to a neighbouring
        // recommendation tab does not rebuild its fragment.
        recommendPager.setOffscreenPageLimit(1);
        currentTabIndex = index;
        recommendPager.setCurrentItem(currentTabIndex);
        recommendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Records the newly selected page so the tab strip colour and the category dialog
                // stay in step with swipes.
                currentTabIndex = position;
                recommendPager.setCurrentItem(currentTabIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates the analysis service lazily and records a page visit. onCreate calls it and so does
     * every un-hide, so each return to the cart counts as a visit.
     */
    private void initAnalysisService() {
        if (analysisService == null) {
            analysisService = new BYAnalysisServiceImpl();
        }
        analysisService.trackPageVisit("BYShoppingCartFragment", null, null);
    }

    /**
     * Resets every overlay (network error, go-shopping, new-user) and shows the spinner before
     * fetching. The new-user category flow is reset first so the page does not stay in its
     * all-categories state after a reload.
     */
    private void reloadCart() {
        if (newUserSort != null) {//防止停留所有分类的状态；
            newUserSort.resetCategoryFlow();
        }
        hideNetError();
        hideGoShoppingLayout();
        hideNewUserLayout();
        showLoading();
        // 请求商品数据
        loadCartData();
    }

    /**
     * Collects the shop-cart ids of every checked product, across all suppliers, and asks the cart
     * service to remove them. The local model is changed only in the success callback, so a failed
     * call leaves the list exactly as it was.
     */
    private void deleteSelectedProducts() {
        List<String> ids = new ArrayList<>();
        final List<Supplier> suppliers = shopCarInfo.suppliers;
        final List<Product> trashProducts = new ArrayList<>();
        final List<Supplier> trashSuppliers = new ArrayList<>();
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            List<Product> products = supplier.products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                if (product.isCCheck) {
                    ids.add(product.shopCar.shopCarId);
                    trashProducts.add(product);
                }
            }
        }

        // 未选择商品
        if (ids.size() == 0) {
            BYMyToast.makeToastFromResource(getActivity(), R.string.shopcar_please_choose_delete).show();
            return;
        }

        // 删除商品
        String[] params = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            params[i] = ids.get(i);
        }
        showLoading();
        // On success each removed product is dropped from whichever supplier holds it, and its
        // price is subtracted from both the cent total and the totalPrice string. Suppliers left
        // empty are gathered first and removed after the loop, because removing them while
        // iterating shopCarInfo.suppliers would break the iteration.
        BYBaseService.OnServiceRespListener<Void> listener = new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void t) {
                endLoading();
                for (Product product : trashProducts) {
                    for (Supplier supplier : shopCarInfo.suppliers) {
                        if (supplier.products.contains(product)) {
                            supplier.products.remove(product);
                            shopCarInfo.setTotalPriceCent(BYArithmeticHelper.subtract2(shopCarInfo.getTotalPriceCent(), product.getAllPriceCent()));
                            shopCarInfo.setTotalPriceStr(BYNumberHelper.formatCents(shopCarInfo.getTotalPriceCent()));
                            totalPrice = BYArithmeticHelper.subtract2(totalPrice, product.getAllPriceStr());
                            if (supplier.products.size() == 0) {
                                trashSuppliers.add(supplier);
                            }
                        }
                    }
                }

                for (Supplier trashSupplier : trashSuppliers) {
                    shopCarInfo.suppliers.remove(trashSupplier);
                }

                // An emptied cart is reloaded from the server so the empty-state branch of
                // bindCartInfo runs. Otherwise the adapter is refreshed in place and the totals
                // and privilege hint are recalculated.
                if (shopCarInfo.suppliers.size() == 0) {
                    reloadCart();
                } else {
                    cartAdapter.setSuppliers(shopCarInfo.suppliers);
                    cartAdapter.notifyDataSetChanged();
                    updateTotalPriceView();
                    updatePrivilegeInfo();
                }
            }

            @Override
            public void onFail(BYError error) {
                endLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        };
        cartService.removeFromCart(getActivity(), listener, params);
    }


    /**
     * Builds the settle request from the ids of products that are checked and sellable. When there
     * are none it shows a toast and returns after ending the loading state that onSettleClicked
     * started.
     */
    private void submitSelectedOrder() {
        final List<String> ids = getSelectedShopCarIds();//获取选中的商品的id

        // 未选择商品
        if ((ids == null || ids.isEmpty())) {
            BYMyToast.makeToastFromResource(getActivity(), R.string.shopcar_please_choose_good).show();
            endLoading();
            return;
        }
        // The report only tells single from multiple items. For example, one id gives
        // goods_detail_number=1, and three ids give goods_detail_number=2.
        int orderCount = ids.size() > 1 ? 2 : 1;
        String param = "goods_detail_number=" + orderCount;
        UBReportUtils.reportEvent("Shopping_Cart_settlement_button",
                param,
                getBiParamSource());

        // Joins the ids with commas and no trailing separator. For example, ids a, b and c become
        // "a,b,c".
        StringBuilder orderIDs = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            orderIDs.append(ids.get(i));
            if (i == ids.size() - 1) {
                continue;
            }
            orderIDs.append(",");
        }

        BaseParams baseParams = new TextParams();
        baseParams.put("shopCarIds", orderIDs.toString());
        baseParams.put("selectedProductTotalPrice", shopCarInfo == null ? "0" : shopCarInfo.updateTotalPrice());
        // The welfare card batch is sent only when the welfare layout is on screen. The
        // additional-products flag is sent only when the kept header response is shown and its
        // header view still holds products.
        if (welfareLayout.getVisibility() == View.VISIBLE) {
            baseParams.put("virtualCardBatchId", shopCarInfo.welfareInfo.virtualCardBatchId);
        }
        if (repurchaseInfo != null && "1".equals(repurchaseInfo.isShow) && cartHeaderView.hasProducts()) {
            baseParams.put("isSelectAdditionProducts", "1");
        }
        Net.post(API.SHOPCAR_SETTLE, baseParams, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel t) throws Exception {
                // When the server returns a toast, the order page opens 2000ms later so the
                // message can be read. The spinner stays up until then.
                if (!TextUtils.isEmpty(t.toast)) {
                    BYMyToast.makeShortToast(getContext(), t.toast).show();
                    titleView.postDelayed(() -> {
                        endLoading();
                        openOrderPage(t);
                    }, 2000L);
                } else {
                    endLoading();
                    openOrderPage(t);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                // For these two error codes the cart is refetched after the error toast, so the
                // list matches the server again.
                if (204001 == error.getCode() || 204000 == error.getCode()) {
                    showLoading();
                    reloadCart();
                }
            }
        });


    }

    /**
     * Requests the promotional entrance for the current selected total. isMain is "0" when
     * routerUrl contains the main cart path or lacks the second cart path, and "1" only when it
     * has the second path without the main one. For example, a URL with only
     * "/order/shopCart/second" gives "1".
     */
    private void loadRepurchaseEntrance() {
        String isMain = routerUrl.contains("/order/shopCart/main") || !routerUrl.contains("/order/shopCart/second") ? "0" : "1";
        NetApi.getShopCartPromotion(shopCarInfo != null ? shopCarInfo.updateTotalPrice() : "0", isMain, new GsonCallback2<RepurchaseEntranceRespBean>(RepurchaseEntranceRespBean.class) {
            @Override
            public void onSuccess(RepurchaseEntranceRespBean t) throws Exception {
                // When shown, the in-list entrance is made visible, and the pinned copy is also
                // shown when the cart has no suppliers. Both registered views get the same text
                // through the observer. Failures are ignored, leaving the previous entrance state.
                if (t.isShow()) {
                    repurchaseEntranceNew.setVisibility(View.VISIBLE);
                    if (shopCarInfo == null || shopCarInfo.suppliers == null || shopCarInfo.suppliers.size() == 0) {
                        repurchaseEntranceView.setVisibility(View.VISIBLE);
                    }
                    repurchaseObserver.setContent(t.introduceStr, t.btnStr);
                    UBReportUtils.reportEvent("dyfl_car.event_recommend_show", "", getContext());
                    Utils.getBiUtils().getExpUtils().uploadParams(BYShoppingCartFragment.this.getBiParamSource(), t.routerUrl);
                } else {
                    repurchaseObserver.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, getTag());
    }

    /**
     * Asks for an order-confirmation router URL built from the current totalPrice, and opens it
     * when one comes back. Only the entrance click calls this, after a login check.
     */
    private void requestRepurchase() {
        showLoading();
        NetApi.getOrderConfirmInfo("1", totalPrice, "2", null, new GsonCallback2<RouterBean>(RouterBean.class) {
            @Override
            public void onSuccess(RouterBean t) throws Exception {
                endLoading();
                if (!TextUtils.isEmpty(t.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), t.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, getTag());
    }

    /**
     * Refreshes the cart header section and keeps the response in repurchaseInfo only when it is
     * shown and has suppliers. The success path and the failure path both end by recalculating the
     * total and the privilege hint, so the footer stays correct even when the header request
     * fails.
     */
    private void loadCartHeader() {
        showLoading();
        NetApi.getShopCartDiscount(shopCarInfo == null ? "0" : shopCarInfo.updateTotalPrice(), new GsonCallback2<BYShopCarInfo>(BYShopCarInfo.class) {
            @Override
            public void onSuccess(BYShopCarInfo t) throws Exception {
                endLoading();
                // The header response may arrive with no supplier list, so it is replaced by an
                // empty list before the isShow check reads it.
                ensureSuppliers(t);
                repurchaseInfo = t;
                if ("1".equals(t.isShow) && t.suppliers != null && !t.suppliers.isEmpty()) {
                    cartHeaderView.setData(t);
                    // Each header callback re-runs one of the other loaders. Updating, repricing,
                    // a failed removal and a reload fan out to the entrance, header, full cart and
                    // repurchase products, so the sections stay consistent after a header action.
                    cartHeaderView.setRefreshCallback(new ShopCartHeaderView.IRefreshCallback() {
                        @Override
                        public void onCartUpdated() {
                            // 刷新复购入口
                            loadRepurchaseEntrance();
                        }

                        @Override
                        public void onPriceUpdated() {
                            // 刷新购物车头部
                            loadCartHeader();
                        }

                        @Override
                        public void onRemoveFailed() {
                            // 刷新购物车列表
                            reloadCart();
                        }

                        @Override
                        public void onCartReloaded() {
                            // 刷新加价购商品
                            loadRepurchaseProducts();
                        }
                    });
                    cartHeaderView.setVisibility(View.VISIBLE);
                    // The products view takes a fully rounded background when the header is shown
                    // below it. Without the header it takes the bottom-rounded background and
                    // closes the section.
                    repurchaseProductsView.setBackground(R.drawable.bg_ffffff_corner);
                } else {
                    cartHeaderView.setVisibility(View.GONE);
                    repurchaseProductsView.setBackground(R.drawable.bg_ffffff_corner_bottom_6);
                    repurchaseInfo = null;
                }
                recalcTotalPrice();
                updatePrivilegeInfo();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                recalcTotalPrice();
                updatePrivilegeInfo();
            }
        }, getTag());

    }

    /**
     * Loads the add-on purchase products for the current total, using the same isMain rule as
     * loadRepurchaseEntrance. An empty list or a failed request hides the section. Otherwise it
     * binds the products and wires the item, add and more callbacks.
     */
    private void loadRepurchaseProducts() {
        showLoading();
        String isMain = routerUrl.contains("/order/shopCart/main") || !routerUrl.contains("/order/shopCart/second") ? "0" : "1";
        NetApi.getShopCartCoupons(shopCarInfo != null ? shopCarInfo.updateTotalPrice() : "0", isMain, new GsonCallback2<ShopCarRepurchaseProductsRespBean>(ShopCarRepurchaseProductsRespBean.class) {
            @Override
            public void onSuccess(ShopCarRepurchaseProductsRespBean t) throws Exception {
                endLoading();
                repurchaseProductsResp = t;
                if (t.products == null || t.products.isEmpty()) {
                    repurchaseProductsView.setVisibility(View.GONE);
                    return;
                }
                repurchaseProductsView.bindProducts(t, BYShoppingCartFragment.this.getBiParamSource());
                repurchaseProductsView.setiAddCallback(new RepurchaseProductsView.IAddCallback() {
                    @Override
                    public void onItemClick(int position, ShopCarRepurchaseProductBean productBean) {
                        // Passes entry scene "1" when the product is already in the cart and "2"
                        // otherwise, and reports the tapped position.
                        openProductRouter(productBean.suId, productBean.customCoffeeId,
                                "1".equals(productBean.hasAddShopcart) ? "1" : "2");
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("shoppingcart_jjg_zd_commodity", "location=" + position, BYShoppingCartFragment.this.getBiParamSource());
                    }

                    @Override
                    public void onAddClick(int position, ShopCarRepurchaseProductBean productBean) {
                        addRepurchaseProduct(position, productBean.suId, productBean.customCoffeeId);
                    }
                });
                repurchaseProductsView.setClickMoreCallback(position -> {
                    loadRepurchaseMore();
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("shoppingcart_jjg_zd_more_button", "", BYShoppingCartFragment.this.getBiParamSource());
                });
                repurchaseProductsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                repurchaseProductsView.setVisibility(View.GONE);
            }
        }, getTag());
    }

    /**
     * Handles the more button of the add-on section. A toast from the server also triggers a cart
     * reload, a router URL is opened when present, and a failure shows the error and reloads the
     * cart.
     */
    private void loadRepurchaseMore() {
        showLoading();
        String isMain = routerUrl.contains("/order/shopCart/main") || !routerUrl.contains("/order/shopCart/second") ? "0" : "1";
        NetApi.getShopCartPrice(shopCarInfo != null ? shopCarInfo.updateTotalPrice() : "0", isMain, new GsonCallback2<RouterUrlToastBean>(RouterUrlToastBean.class) {
            @Override
            public void onSuccess(RouterUrlToastBean t) throws Exception {
                endLoading();
                if (!TextUtils.isEmpty(t.toast)) {
                    BYMyToast.makeShortToast(getContext(), t.toast).show();
                    reloadCart();
                }
                if (!TextUtils.isEmpty(t.routerUrl)) {
                    Utils.getRouterUtils().openUrl(getActivity(), t.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                reloadCart();
            }
        }, getTag());
    }

    /**
     * Expands the collapsing app bar by resetting its behaviour's offset to 0. The cast assumes
     * the bar sits in a CoordinatorLayout, and the reset is skipped when the behaviour is not an
     * AppBarLayout.Behavior or the bar is already fully expanded.
     */
    private void scrollAppBarToTop() {
        if (appBarLayout == null) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    private void bindListeners() {
        editButton.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
        goShoppingButton.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        // Repurchase entrance taps are throttled by ReClickHelper. Logged-out users go to login
        // with request code 14, and onActivityResult reloads the cart when that login returns
        // 6003.
        repurchaseObserver.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            UBReportUtils.reportEventWithSource("Shopping_Cart_Repurchase_button", "", getBiParamSource());
            if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                goToLogin(14);
            } else {
                requestRepurchase();
            }
        });
    }

    /**
     * Writes the total with a leading ¥ character, which parsePrice later strips. A total of zero
     * or less disables the settle button and greys its background.
     */
    private void updateTotalPriceView() {
        totalPriceView.setText("¥" + totalPrice);
        if (BYArithmeticHelper.compare(totalPrice, "0") <= 0) {
            settleButton.setEnabled(false);
            settleButton.setBackgroundResource(R.drawable.bg_round_corner_5dp_808080);
        } else {
            settleButton.setEnabled(true);
            settleButton.setBackgroundResource(R.drawable.bg_round_corner_5dp_784dfa);
        }

        // The settle label counts the selected cart products plus the header's effective products
        // when the header is shown. For example, 3 selected plus 2 header products reads "结算(5)",
        // and a count of 0 drops the number.
        long selectedProductCount;
        if (repurchaseInfo != null && "1".equals(repurchaseInfo.isShow)) {
            selectedProductCount = shopCarInfo.getSelectedProductCount() + repurchaseInfo.getEffectiveProductCount();
        } else {
            selectedProductCount = shopCarInfo.getSelectedProductCount();
        }
        if (selectedProductCount == 0) {
            settleButton.setText("结算");
        } else {
            settleButton.setText(String.format("结算(%d)", selectedProductCount));
        }
    }

    /**
     * Empty-cart fallback that shows only the go-shopping layout. It also ends loading, because
     * several async paths land here with the spinner still up.
     */
    private void showEmptyState() {
        editButton.setVisibility(View.GONE);
        emptyCartLayout.setVisibility(View.GONE);
        newUserLayout.setVisibility(View.GONE);
        endLoading();
        goShoppingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the repurchase guide overlay only once. The preference flag is set before the view is
     * built, so later add-ons never show it again.
     */
    private void showRepurchaseGuide() {
        if (SharedPrefInfo.getInstance(getContext()).getShopcarRepurchaseGuideLayer()) {
            return;
        }

        SharedPrefInfo.getInstance(getContext()).setShopcarRepurchaseGuideLayer(true);
        ShopcarRepurchaseGuideView guideView = new ShopcarRepurchaseGuideView(getContext());
        guideView.loadImage(repurchaseProductsResp.popImage);
        guideView.show();
    }

    /**
     * Shows the new-user container that holds both the new-user list and the recommendation pager.
     * Which of the two is visible inside it is set separately by the show and hide helpers below.
     */
    private void showContent() {
        editButton.setVisibility(View.GONE);
        emptyCartLayout.setVisibility(View.GONE);
        goShoppingLayout.setVisibility(View.GONE);
        endLoading();
        newUserLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Can be called before onCreateView. The values are stored first and applied from initViews
     * once backView exists.
     */
    public void setBackButton(boolean backBtnShow, View.OnClickListener listener) {
        this.backBtnShow = backBtnShow;
        this.backListener = listener;

        if (backView == null) {
            return;
        }

        backView.setVisibility(backBtnShow ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(listener);

    }

    /**
     * 开始向服务器取数据的loading
     */
    private void showLoading() {
        // These calls do not nest or count. With several requests in flight, the first endLoading
        // hides the bar and re-enables the edit, settle and delete buttons.
        loadingBar.setVisibility(View.VISIBLE);
        editButton.setEnabled(false);
        editButton.setClickable(false);
        settleButton.setEnabled(false);
        settleButton.setClickable(false);
        deleteAllButton.setEnabled(false);
        deleteAllButton.setClickable(false);
    }

    /**
     * 标志着购物车请求数据的loading结束
     */
    private void endLoading() {
        loadingBar.setVisibility(View.GONE);
        editButton.setEnabled(true);
        editButton.setClickable(true);
        settleButton.setEnabled(true);
        settleButton.setClickable(true);
        deleteAllButton.setEnabled(true);
        deleteAllButton.setClickable(true);
    }

    /**
     * 显示网络错误图片
     */
    private void showNetError() {
        editButton.setVisibility(View.GONE);
        newUserLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络错误图片
     */
    private void hideNetError() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * 隐藏去逛逛布局
     */
    private void hideGoShoppingLayout() {
        endLoading();
        goShoppingLayout.setVisibility(View.GONE);
    }

    private void hideNewUserLayout() {
        newUserLayout.setVisibility(View.GONE);
    }

    private void showNewUserViews() {
        newUserTitle.setVisibility(View.VISIBLE);
        newUserSort.setVisibility(View.VISIBLE);
        newUserProductView.setVisibility(View.VISIBLE);
    }

    private void hideNewUserViews() {
        newUserTitle.setVisibility(View.GONE);
        newUserSort.setVisibility(View.GONE);
        newUserProductView.setVisibility(View.GONE);
    }

    private void showRecommendViews() {
        recommendTitleLayout.setVisibility(View.VISIBLE);
        recommendTab.setVisibility(View.VISIBLE);
        recommendPager.setVisibility(View.VISIBLE);
    }

    private void hideRecommendViews() {
        recommendTitleLayout.setVisibility(View.GONE);
        recommendTab.setVisibility(View.GONE);
        recommendPager.setVisibility(View.GONE);
    }

    /**
     * Fetches the full cart with a signed request, sending the bi ctp value as a header, or an
     * empty string when there is none. On success the three follow-up loaders run after
     * bindCartInfo, because each sends shopCarInfo.updateTotalPrice, which needs the rebuilt
     * model.
     */
    private void loadCartData() {
        BaseParams params = new TextSignParams();
        String ctp = getBiCtp();
        ctp = TextUtils.isEmpty(ctp) ? "" : ctp;
        params.getHeaders().put("ctp", ctp);
        Net.post(API.SHOPCAR_LIST, params, new GsonCallback2<BYShopCarInfo>(BYShopCarInfo.class) {
            @Override
            public void onSuccess(BYShopCarInfo t) throws Exception {
                endLoading();
                stopRefresh();
                ensureSuppliers(t);
                bindCartInfo(t);
                loadRepurchaseEntrance();
                loadRepurchaseProducts();
                loadCartHeader();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                emptyCartLayout.setVisibility(View.GONE);
                stopRefresh();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                showNetError();

            }
        });
    }


    /**
     * Expects the settle total text, whose first character is the currency symbol added by
     * updateTotalPriceView. For example, "¥12.50" parses to 12.5.
     */
    protected float parsePrice(String priceStr) {
        // 跳过第一个字符（货币符号）
        String subPrice = priceStr.substring(1);
        return Float.parseFloat(subPrice);
    }

    private void ensureSuppliers(BYShopCarInfo info) {
        if (info == null) {
            return;
        }
        if (info.suppliers == null) {
            info.suppliers = new ArrayList<>();
        }
    }


    /**
     * Rebuilds shopCarInfo from a cart response. An empty cart picks one of three screens.
     * Otherwise it copies the totals, privilege fields and welfare info, restores saved
     * selections, and refreshes the adapter.
     */
    private void bindCartInfo(BYShopCarInfo bindCartInfo) {
        hideNetError();

        if (bindCartInfo == null || bindCartInfo.suppliers == null || bindCartInfo.suppliers.size() == 0) {
            // 购物车为空
            shopCarInfo = new BYShopCarInfo();

            // New-customer branch: the activity status and the user status must both be "1". The
            // previously loaded sort tabs are reused unless refreshNewUserSortList is set.
            // Otherwise any in-flight tagged request is cancelled and the tabs are fetched again
            // from the top of the app bar.
            if (null != bindCartInfo && null != bindCartInfo.newCustomerActivity && "1".equals(bindCartInfo.newCustomerActivity.activityStatus)
            && "1".equals(bindCartInfo.newCustomerActivity.userStatus)) {
                hideRecommendViews();
                recommendTabBean = null;
                if (newUserSort != null && newUserSort.getModel() != null && newUserSort.getModel().tabList != null
                        && newUserSort.getModel().tabList.size() != 0 && !refreshNewUserSortList) {
                    showContent();
                } else {
                    Net.cancelRequests(newUserHookTag);
                    scrollAppBarToTop();
                    loadNewUserSort();
                }
            } else if (bindCartInfo != null && "1".equals(bindCartInfo.isOldUser)) {
                hideNewUserViews();
                if (newUserSort != null) {
                    newUserSort.setData(null);
                }
                if (recommendTabBean != null){
                    showContent();
                } else {
                    Net.cancelRequests(newUserHookTag);
                    showLoading();
                    scrollAppBarToTop();
                    personalRecommendPresenter.requestRecommendPre(newUserHookTag, "22");
                }

            } else {
                hideNewUserLayout();
                showEmptyState();
                if (newUserSort != null) {
                    newUserSort.setData(null);
                }
                recommendTabBean = null;
            }

            return;
        }
        // From here the cart has products, so the recommendation state and the new-user tabs are
        // cleared. A later empty cart will then fetch them again.
        recommendTabBean = null;
        if (newUserSort != null) {
            newUserSort.setData(null);
        }
        hideGoShoppingLayout();
        hideNewUserLayout();

        if (shopCarInfo == null) {
            shopCarInfo = new BYShopCarInfo();
        }

        if (suppliers == null) {
            suppliers = new ArrayList<Supplier>();
        }

        suppliers.clear();
        suppliers.addAll(bindCartInfo.suppliers);

        shopCarInfo.setTotalPriceStr(bindCartInfo.getTotalPriceStr());
        // The cent total is derived by multiplying the display total by 100. For example, a total
        // string of "12.50" gives a cent value of 1250.
        shopCarInfo.setTotalPriceCent(BYArithmeticHelper.multiply2(shopCarInfo.getTotalPriceStr(), "100"));
        shopCarInfo.privilegeAmount = bindCartInfo.privilegeAmount;
        shopCarInfo.privilegeType = bindCartInfo.privilegeType;
        shopCarInfo.addOnRouterUrl = bindCartInfo.addOnRouterUrl;
        shopCarInfo.isshowEditAll = bindCartInfo.isshowEditAll;
        shopCarInfo.suppliers = suppliers;
        shopCarInfo.totalExperiencePriceStr = bindCartInfo.totalExperiencePriceStr;
        shopCarInfo.welfareInfo = bindCartInfo.welfareInfo;

        // 显示购物车列表
        emptyCartLayout.setVisibility(View.VISIBLE);
        // 显示编辑按钮
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(R.string.shopcar_total_edit_all);
        deleteAllButton.setVisibility(View.INVISIBLE);
        settleButton.setVisibility(View.VISIBLE);

        restoreSelectStatus();

        // The adapter is created once and its listener handles all per-row events. Later binds
        // only swap in the supplier list, reapply the edit mode and re-enable the select-all box.
        if (null == cartAdapter) {

            cartAdapter = new BYShopCarAdapter(getActivity(),
                    shopCarInfo.isshowEditAll,
                    shopCarInfo.suppliers,
                    new BYShopCarAdapter.OnCheckedChangeListener() {
                        @Override
                        public void onSupplierChanged(Supplier supplier) {
                            // A supplier removed by the adapter is dropped from the shared list,
                            // and emptying the cart this way triggers a full reload so the
                            // empty-state screen appears.
                            shopCarInfo.suppliers.remove(supplier);
                            if (shopCarInfo.suppliers.size() == 0) {
                                reloadCart();
                            }
                        }

                        @Override
                        public void onSupplierUpdated(Supplier bySupplier) {
                            // Recomputes select-all by ANDing supplier checks, starting from the
                            // changed supplier's flag. Outside edit mode, suppliers whose products
                            // are all unsellable are skipped. For example, two checked suppliers
                            // plus one unchecked all-invalid supplier give true in normal mode and
                            // false in edit mode.
                            boolean allCheck = true;

                            if (null != bySupplier) {
                                allCheck = bySupplier.isBCheck;
                            }

                            for (int j = 0; j < suppliers.size(); j++) {
                                if (shopCarInfo.isshowEditAll) {
                                    allCheck = allCheck && suppliers.get(j).isBCheck;
                                } else {
                                    // 全部失效的店铺不参与全选判断
                                    if (!suppliers.get(j).isNotSellAll) {
                                        allCheck = allCheck && suppliers.get(j).isBCheck;
                                    }
                                }
                            }

                            shopCarInfo.isACheck = allCheck;
                            selectAllBox.setChecked(allCheck);
                            updateSelectAllButton();
                            saveUnselectedProducts();
                        }

                        @Override
                        public void onRequestStart() {
                            showLoading();
                        }

                        @Override
                        public void onRequestEnd() {
                            endLoading();
                        }

                        @Override
                        public void onCartChanged() {
                            // In edit mode only local totals change. In normal mode the selection
                            // affects server-side offers, so the entrance, the add-on products and
                            // the header are all refetched.
                            if (shopCarInfo.isshowEditAll) {
                                recalcTotalPrice();
                                updatePrivilegeInfo();
                            } else {
                                loadRepurchaseEntrance();
                                loadRepurchaseProducts();
                                loadCartHeader();
                            }
                        }

                        @Override
                        public void onSpecChanged(String supplierId, String routerUrl) {
                            if (!TextUtils.isEmpty(routerUrl)) {
                                Utils.getRouterUtils().openUrlForResult(getActivity(), routerUrl, 5014);
                            } else {
                                SupplierListPageActivity.start(getActivity(), supplierId);
                            }
                        }

                        @Override
                        public void onPromotionChanged(String productId, String customCoffeeId, String routerUrl) {
                            if (!ReClickHelper.canClick()) {
                                return;
                            }
                            // Validates the product on the server before navigating. The router
                            // URL opens with request code 5014, or the goods detail page opens
                            // when there is no URL. A failure shows the error only when it has a
                            // message.
                            NetApi.checkProduct(productId, customCoffeeId, new GsonCallback2<JSONObject>(JSONObject.class) {
                                @Override
                                public void onSuccess(JSONObject t) throws Exception {
                                    if (!TextUtils.isEmpty(routerUrl)) {
                                        Utils.getRouterUtils().openUrlForResult(getActivity(), routerUrl, 5014);
                                    } else {
                                        GoodsDetailActivity.start(getActivity(), productId, customCoffeeId);
                                    }
                                }

                                @Override
                                public void onFail(BYError error) throws Exception {
                                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                        BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                                    }
                                }
                            }, getTag());
                        }

                        @Override
                        public void onSelectionChanged() {
                            // One dialog action is created lazily and reused, so each request to
                            // clear invalid products rebuilds its text and buttons on the same
                            // instance. The right button confirms and deletes.
                            if (commonTextDialogAction == null) {
                                commonTextDialogAction = new CommonTextDialog.Action(getContext());
                            }

                            final CommonTextDialog.Action action = commonTextDialogAction;
                            action.setContent("确认清空所有失效商品吗", 1);

                            action.setContentTextColor(getResources().getColor(R.color.color_222222));
                            action.setLeftTextColor(getResources().getColor(R.color.color_666666));
                            action.setLeftButton("我再想想", v -> {
                                action.dismissDialog();
                            });
                            action.setRightTextColor(getResources().getColor(R.color.color_8a77f0));
                            action.setRightButton("清空", v -> {
                                action.dismissDialog();
                                deleteInvalidProducts();
                            });
                            action.setCancelable(true);
                            action.setCanceledOnTouchOutside(false);
                            action.execute();
                        }
                    });
            listView.setAdapter(cartAdapter);
        } else {
            cartAdapter.setEditMode(shopCarInfo.isshowEditAll);
            cartAdapter.setSuppliers(shopCarInfo.suppliers);
            cartAdapter.notifyDataSetChanged();
            // 购物车中有商品，全选按钮应可以点击
            selectAllBox.setEnabled(true);
            selectAllBox.setClickable(true);
        }

        // Clears the cached privilege keys so the privilege price is always recalculated after a
        // fresh bind, even when the selection looks the same.
        resetPrivilegeKeys();

        // Welfare info is shown only when the response asks for it and no
        // ShopCarWelfareInfoShowEvent arrived since the last bind.
        if (bindCartInfo.welfareInfo != null && bindCartInfo.welfareInfo.isShowWelfare() && !welfareShownOnce) {
            welfareLayout.setVisibility(View.VISIBLE);
            welfareTitleView.setText(bindCartInfo.welfareInfo.welfareTitle);
            welfareDescView.setText(bindCartInfo.welfareInfo.welfareText);
            welfareDescPriceView.setText(bindCartInfo.welfareInfo.welfareRedText);
            welfareSubDescView.setText(bindCartInfo.welfareInfo.welfareSubText);
            welfarePriceView.setText(bindCartInfo.welfareInfo.welfarePayPriceStr);
        } else {
            welfareLayout.setVisibility(View.GONE);
        }

        if (welfareShownOnce) {
            welfareShownOnce = false;
        }
    }

    private void resetPrivilegeKeys() {
        privilegeProductKey = "";
        experienceProductKey = "";

        updatePrivilegeInfo();
    }

    /**
     * Outside edit mode, with a kept header response, the header's welfare product price is added
     * to the cart's selected total. In edit mode the cart total is used alone, since the header is
     * hidden there.
     */
    private void recalcTotalPrice() {
        if (repurchaseInfo != null && !shopCarInfo.isshowEditAll) {
            totalPrice = BYArithmeticHelper.add2(shopCarInfo.updateTotalPrice(), repurchaseInfo.updateTotalPrice4WelfareProducts());
        } else {
            totalPrice = shopCarInfo.updateTotalPrice();
        }
        updateTotalPriceView();
    }

    /**
     * Only matters in edit mode, where the delete button is enabled with a red background when any
     * adapter row is checked. Every adapter item is cast to Product.
     */
    private void updateSelectAllButton() {
        if (!shopCarInfo.isshowEditAll) {
            return;
        }

        if (cartAdapter == null) {
            return;
        }

        boolean hasSelect = false;
        for (int i = 0; i < cartAdapter.getCount(); i++) {
            Product product = (Product) cartAdapter.getItem(i);
            hasSelect |= product.isCCheck;
        }

        if (!hasSelect) {//如果没商品被选中
            deleteAllButton.setEnabled(false);
            deleteAllButton.setBackgroundResource(R.drawable.grey_round_bg);
        } else {
            deleteAllButton.setEnabled(true);
            deleteAllButton.setBackgroundResource(R.drawable.red_round_bg);
        }
    }

    /**
     * Decides whether a privilege or experience price hint is needed and, when the selection
     * changed, asks the server to calculate it. A missing or unparseable privilege amount counts
     * as 0 and disables the privilege part. With neither part active, the hint text is hidden and
     * no request is sent.
     */
    private void updatePrivilegeInfo() {
        String privilegeAmount = shopCarInfo.privilegeAmount;
        float privilegeAmountF = 0;
        try {
            privilegeAmountF = Float.valueOf(privilegeAmount);
        } catch (Exception e) {

        }
        String privilegeType = shopCarInfo.privilegeType;

        boolean hasPrivilege = true;
        if (privilegeAmountF == 0 || TextUtils.isEmpty(privilegeType)) {
            hasPrivilege = false;
            addOnContainer.setVisibility(View.GONE);
            privilegeProductKey = "";
        }

        List<Product> privilegeList = shopCarInfo.getAllSelectedPrivilegeProduct();
        if (hasPrivilege && (privilegeList == null || privilegeList.size() == 0)) {
            hasPrivilege = false;
            addOnContainer.setVisibility(View.GONE);
            privilegeProductKey = "";
        }

        List<Product> experienceList = shopCarInfo.getAllSelectedExperienceProduct();

        boolean hasExperience = true;
        if (experienceList == null || experienceList.size() == 0) {
            hasExperience = false;
            experienceProductKey = "";
        }

        if (!hasExperience && !hasPrivilege) {
            privilegeDescView.setVisibility(View.GONE);
            return;
        }

        // The experience key is the JSON array of product id, price without premium and quantity.
        // Because it is also the parameter sent to the server, changing its contents changes both
        // the cache check and the request.
        JsonArray experienceProductsArray = new JsonArray();
        StringBuffer experienceKeyBuffer = new StringBuffer();
        if (experienceList != null && experienceList.size() > 0) {
            for (Product product : experienceList) {
                if (null != product && null != product.shopCar) {
                    JsonObject experiencceProductsObject = new JsonObject();
                    experiencceProductsObject.addProperty("suId", product.shopCar.productId);
                    experiencceProductsObject.addProperty("suPrice", product.notPremiumPriceStr);
                    experiencceProductsObject.addProperty("suNum", product.shopCar.num);
                    experienceProductsArray.add(experiencceProductsObject);
                }
            }
            experienceKeyBuffer.append(experienceProductsArray.toString());
        }

        // The privilege key concatenates product id and quantity for each product. For example,
        // product "p1" with quantity 2 and "p7" with 1 give "p12p71". It only detects change,
        // while the request body is built separately below.
        StringBuffer privilegeKeyBuffer = new StringBuffer();
        if (privilegeList != null && privilegeList.size() > 0) {
            for (Product product : privilegeList) {
                if (null != product && null != product.shopCar) {
                    privilegeKeyBuffer.append(nonNullString(product.shopCar.productId));
                    privilegeKeyBuffer.append(nonNullString(product.shopCar.num + ""));
                }
            }
        }

        String privilegeKey = privilegeKeyBuffer.toString();
        String experienceKey = experienceKeyBuffer.toString();

        // 没有变化不需要接口求价
        if (privilegeKey.equals(this.privilegeProductKey)
                && experienceKey.equals(this.experienceProductKey)) {
            return;
        }

        this.privilegeProductKey = privilegeKey;
        this.experienceProductKey = experienceKey;

        JsonArray privilegeProductsArray = new JsonArray();
        if (privilegeList != null && privilegeList.size() > 0) {
            for (Product product : privilegeList) {
                if (null != product && null != product.shopCar) {
                    JsonObject privilegeProductsObject = new JsonObject();
                    privilegeProductsObject.addProperty("suId", product.shopCar.productId);
                    privilegeProductsObject.addProperty("suPrice", product.removeHalitusAndSignPriceStr);
                    privilegeProductsObject.addProperty("suNum", product.shopCar.num);
                    privilegeProductsObject.addProperty("groupSupplierRatio", product.groupSupplierRatio);
                    privilegeProductsObject.addProperty("groupPlatformRatio", product.groupPlatformRatio);
                    privilegeProductsObject.addProperty("cashPlatformRatio", product.cashPlatformRatio);
                    privilegeProductsArray.add(privilegeProductsObject);
                }
            }
        }

        // Collects custom product ids of checked rows, each followed by a comma, so "x" and "y"
        // become "x,y," with a trailing separator.
        List<Product> productList = cartAdapter.getProducts();
        StringBuilder shopcarIds = new StringBuilder();
        if (productList != null && productList.size() > 0) {
            for (Product product : productList) {
                if (product.isCCheck && !TextUtils.isEmpty(product.shopCar.customProductId)) {
                    shopcarIds.append(product.shopCar.customProductId);
                    shopcarIds.append(",");
                }
            }
        }
        String customProductFront = shopcarIds.toString();

        // 取消上一次未完成的特权金计算请求
        Net.cancelRequests("tag_shopping_cart_privilege_cal");
        NetApi.getPrivilegeProducts(new GsonCallback<ShoppingCartPrivilegeCalBean>(ShoppingCartPrivilegeCalBean.class) {
            @Override
            public void onSuccess(ShoppingCartPrivilegeCalBean t) throws Exception {
                updatePrivilegeText(t.privilegeDiscountPrice, t.privilegeRemainPrice, t.compareExperience, t.experiencePrice, t.isPrivilegeFloatShow);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                addOnContainer.setVisibility(View.GONE);
                privilegeDescView.setVisibility(View.GONE);
            }
        }, privilegeAmountF + "", privilegeType,
                privilegeProductsArray.toString(), experienceKey, customProductFront, "tag_shopping_cart_privilege_cal");
    }

    /**
     * Text fields that are missing or unparseable count as 0. A compareExperience that is empty or
     * "0" shows the discount amount, and "1" shows the experience price. Any other value leaves
     * privilegeDescView as it was.
     */
    private void updatePrivilegeText(String discountDescStr, String remainAmountStr, String compareExperience, String experiencePrice, String isPrivilegeFloatShow) {
        double discountAmount = 0;
        double remainAmount = 0;
        if (!TextUtils.isEmpty(discountDescStr)) {
            try {
                discountAmount = Double.valueOf(discountDescStr);
            } catch (Exception e) {

            }
        }

        if (!TextUtils.isEmpty(remainAmountStr)) {
            try {
                remainAmount = Double.valueOf(remainAmountStr);
            } catch (Exception e) {

            }
        }
        // 显示多少元特权金
        if (TextUtils.isEmpty(compareExperience) || compareExperience.equals("0")) {
            if (discountAmount != 0) {
                privilegeDescView.setVisibility(View.VISIBLE);
                StringBuilder buff = new StringBuilder();
                buff.append("可减").append(PriceUtils.getInstance().getPriceSymbol()).append(PriceUtils.getInstance().formatPrice(discountDescStr)).append("元");
                privilegeDescView.setText(buff);
            } else {
                privilegeDescView.setVisibility(View.GONE);
            }
        } else if (compareExperience.equals("1")) {
            double indicatedPrice = 0;
            if (!TextUtils.isEmpty(experiencePrice)) {
                try {
                    indicatedPrice = Double.valueOf(experiencePrice);
                } catch (Exception e) {

                }
            }
            if (indicatedPrice != 0) {
                    privilegeDescView.setVisibility(View.VISIBLE);
                    StringBuilder buff = new StringBuilder();
                    buff.append("可减").append(PriceUtils.getInstance().getPriceSymbol()).append(PriceUtils.getInstance().formatPrice(experiencePrice)).append("元");
                    privilegeDescView.setText(buff);
            } else {
                privilegeDescView.setVisibility(View.GONE);
            }
        }

        // The add-on hint is hidden when isPrivilegeFloatShow is "0". Otherwise it is shown only
        // when both the discount and the remaining amount are non-zero. Tapping it opens the
        // cart's addOnRouterUrl.
        if (!TextUtils.isEmpty(isPrivilegeFloatShow) && "0".equals(isPrivilegeFloatShow)) {
            addOnContainer.setVisibility(View.GONE);
        } else if (discountAmount != 0 && remainAmount != 0) {
            addOnContainer.setVisibility(View.VISIBLE);
            StringBuilder buff = new StringBuilder();
            buff.append("目前订单特权金可抵扣").append(PriceUtils.getInstance().getPriceSymbol()).append(PriceUtils.getInstance().formatPrice(discountDescStr))
                    .append("，剩余").append(PriceUtils.getInstance().getPriceSymbol()).append(PriceUtils.getInstance().formatPrice(remainAmountStr)).append("未使用将失效");
            addOnHint.setText(buff);
            addOnContainer.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils().trackUbUrgent("privilege_shopcart_pack", null, BYShoppingCartFragment.this);
                Utils.getRouterUtils().openUrl(getActivity(), shopCarInfo.addOnRouterUrl);
            });
        } else {
            addOnContainer.setVisibility(View.GONE);
        }
    }

    private String nonNullString(String origin) {
        if (!TextUtils.isEmpty(origin)) {
            return origin;
        } else {
            return "";
        }
    }

    /**
     * 保存用户未选中的商品
     */
    private void saveUnselectedProducts() {
        if (suppliers == null) {
            return;
        }

        Set<String> ids = collectUnselectedIds();
        SharedPrefInfo.getInstance(getContext()).updateUnSelectedProduct(ids);
    }

    private Set<String> collectUnselectedIds() {
        Set<String> ids = new HashSet<>();
        for (Supplier supplier : suppliers) {
            for (Product product : supplier.products) {
                if (!product.isCCheck) {
                    // The key is the product id followed by the design id when present. For
                    // example, "p1" with design "d2" becomes "p1d2", and without a design just
                    // "p1".
                    ids.add(product.shopCar.productId +
                            (TextUtils.isEmpty(product.shopCar.designID) ? "" : product.shopCar.designID));
                }
            }
        }

        return ids;
    }

    /**
     * Presenters are detached with this tag. It falls back to the class simple name when the
     * fragment has no tag.
     */
    private String getTagName() {
        String tag = getTag();
        return TextUtils.isEmpty(tag) ? getClass().getSimpleName() : tag;
    }

    private void goToLogin(int requestCode) {
        LoginActivity.startLoginFromFragment(this, requestCode);
    }

    /**
     * Inside ActivityMain the tab simply switches. From any other host, every tracked activity is
     * cleared, the tab switch is announced, and the main activity starts with CLEAR_TOP and no
     * animation while the current one finishes.
     */
    private void goToHome(int index) {
        // 跳转到首页
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (activity instanceof ActivityMain) {
            ActivityMain activityMain = (ActivityMain) activity;
            activityMain.selectTab(index);
        }

        else {
            // 删除所有的Activity
            ActivityBackStack.clearActivities();

            BYTabSwitchHelper.getInstance().notifyTabSwitch(index);

            // 跳转到主页
            Intent intent = new Intent();
            intent.setClass(activity, ActivityMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BYPageJumpHelper.startActivityNoAnim(activity, intent);
            BYPageJumpHelper.finishActivity(activity);
        }
    }

    // 收集选中且可售商品的购物车id
    private List<String> getSelectedShopCarIds() {
        // Unsellable products are skipped even when checked, so the settle request only carries
        // items that can be ordered.
        List<String> ids = new ArrayList<>();
        List<Supplier> suppliers = shopCarInfo.suppliers;
        for (int i = 0; i < suppliers.size(); i++) {
            List<Product> products = suppliers.get(i).products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                if(!product.isNotSell && product.isCCheck) {
                    ids.add(product.shopCar.shopCarId);
                }

            }
        }
        return ids;
    }

    /**
     * Returns the first checked, sellable product whose quantity exceeds its stock. For example,
     * num 3 with store 2 matches, and num 2 with store 2 does not. Returns null when every product
     * fits.
     */
    private String findOutOfStockProductName() {
        List<Supplier> suppliers = shopCarInfo.suppliers;
        for (int i = 0; i < suppliers.size(); i++) {
            List<Product> products = suppliers.get(i).products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                if(!product.isNotSell && product.isCCheck) {
                    if (product.shopCar.num > product.shopCar.store) {
                        return product.productName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Edit mode checks or unchecks every product. Normal mode skips suppliers that are entirely
     * unsellable and unsellable products, although every supplier's own flag still follows the
     * box.
     */
    private void toggleSelectAll() {
        shopCarInfo.isACheck = selectAllBox.isChecked();
        int suppliersSize = shopCarInfo.suppliers.size();
        for (int i = 0; i < suppliersSize; i++) {
            Supplier product = shopCarInfo.suppliers.get(i);
            product.isBCheck = selectAllBox.isChecked();
            if (shopCarInfo.isshowEditAll) {
                int productsSize = product.products.size();
                for (int j = 0; j < productsSize; j++) {
                    product.products.get(j).isCCheck = selectAllBox.isChecked();
                }
            } else {
                if (!product.isNotSellAll) {
                    for (Product p : product.products) {
                        if (!p.isNotSell) {
                            p.isCCheck = selectAllBox.isChecked();
                        }
                    }
                }
            }
        }
        cartAdapter.notifyDataSetChanged();
        recalcTotalPrice();
        updateSelectAllButton();
        updatePrivilegeInfo();
    }

    private void toggleEditMode() {

        // Flips edit mode on the model, the adapter, every supplier and every product together,
        // because rows read their own flags. The check status is then recomputed, since the rules
        // for which products count differ between modes.
        shopCarInfo.isshowEditAll = !shopCarInfo.isshowEditAll;
        cartAdapter.setEditMode(shopCarInfo.isshowEditAll);

        for (Supplier product : shopCarInfo.suppliers) {
            product.isShowEdit = shopCarInfo.isshowEditAll;
            product.isShowEditAll = shopCarInfo.isshowEditAll;

            for (Product p : product.products) {
                p.isShowEdit = shopCarInfo.isshowEditAll;
            }
        }

        shopCarInfo.updateCheckStatus();
        selectAllBox.setChecked(shopCarInfo.isACheck);
        if (shopCarInfo.isshowEditAll) {
            editButton.setText(R.string.shopcar_total_complete);
            deleteAllButton.setVisibility(View.VISIBLE);
            settleButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setText(R.string.shopcar_total_edit_all);
            deleteAllButton.setVisibility(View.INVISIBLE);
            settleButton.setVisibility(View.VISIBLE);
        }
        cartAdapter.notifyDataSetChanged();
    }


    // 拼凑当前时间
    private String currentTimeText() {
        // Formats the current time as month-day hour:minute with two-digit fields, shown as the
        // list's last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    // 结束下拉刷新状态
    private void stopRefresh() {
        // Also stops load-more and stamps the refresh time, so success and failure both leave the
        // pull header idle.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(currentTimeText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 13 comes from a login started by the settle button: 6003 continues the submit, and
        // anything else clears the loading state set before login. Code 14 comes from the
        // repurchase entrance, where 6003 reloads the cart.
        switch (requestCode) {
            case 13:
                if (resultCode == 6003) {
                    // 结算
                    submitSelectedOrder();
                } else {
                    endLoading();
                }
                break;
            case 14:
                if (resultCode == 6003) {
                    reloadCart();
                    BYMyToast.makeShortToast(getContext(), "登录成功").show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int id = v.getId();
        if (id == NetErrorView.rootViewId) {
            showLoading();
            reloadCart();
        } else if (id == R.id.btn_go_shopping) {
            goToHome(0); // 跳转到首页
        } else if (id == R.id.tv_shopping_edit) {
            // Reports the edit-all tap only when switching into edit mode, not when leaving it.
            if (shopCarInfo != null && !shopCarInfo.isshowEditAll) {
                Utils.getBiUtils().getUbUtils().trackUb("shoppingcart-topbar-editAll", "", BYShoppingCartFragment.this);
            }
            // 编辑
            toggleEditMode();
            // Entering edit mode hides the header, the entrance, the welfare card and the add-on
            // products, and recalculates the total without the header's share. Leaving it restores
            // the welfare card when the cart has welfare info and refetches the three sections.
            if (shopCarInfo.isshowEditAll) {
                if (repurchaseInfo != null && "1".equals(repurchaseInfo.isShow)) {
                    cartHeaderView.setVisibility(View.GONE);
                    repurchaseProductsView.setBackground(R.drawable.bg_ffffff_corner_bottom_6);
                    recalcTotalPrice();
                }
                repurchaseObserver.setVisibility(View.GONE);
                if (welfareLayout.getVisibility() == View.VISIBLE) {
                    welfareLayout.setVisibility(View.GONE);
                }
                repurchaseProductsView.setVisibility(View.GONE);
            } else {
                if (shopCarInfo.welfareInfo != null && shopCarInfo.welfareInfo.isShowWelfare()) {
                    welfareLayout.setVisibility(View.VISIBLE);
                }
                loadRepurchaseEntrance();
                loadRepurchaseProducts();
                loadCartHeader();
            }

        } else if (id == R.id.btn_delete_all){
            // 删除选中商品
            deleteSelectedProducts();
        } else if (id == R.id.btn_settle_accounts) {
            // 结算选中商品
            onSettleClicked();
        } else if (id == R.id.cb_good_select_all) {
            // Selection is saved right after toggling. The server sections are refetched only
            // outside edit mode, because edit mode hides them.
            toggleSelectAll();
            saveUnselectedProducts();
            if (!shopCarInfo.isshowEditAll) {
                loadRepurchaseEntrance();
                loadRepurchaseProducts();
                loadCartHeader();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSettleClicked() {
        // 添加防止重复点击,时间差500毫秒
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        CharSequence priceStr = totalPriceView.getText();
        // Reads the value back from the displayed text rather than totalPrice, so a zero shown as
        // "¥0" stops settlement with a toast.
        float priceValue = parsePrice(priceStr.toString());
        if (priceValue == 0) {
            BYMyToast.makeToastFromResource(getActivity(), R.string.shopcar_please_choose_good).show();
            return;
        }

        String outOfStockProductName = findOutOfStockProductName();
        if (outOfStockProductName != null) {
            String notEnoughTips = outOfStockProductName + getActivity().getResources().getString(R.string.shopcar_not_enough_store);
            BYMyToast.makeShortToast(getActivity(), notEnoughTips).show();
            return;
        }

        // 网络请求
        showLoading();

        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            submitSelectedOrder();
        } else {
            // 请求登录
            goToLogin(13);
        }
    }

    @Override
    public void onRefresh() {
        // Selections are saved before refetching, so restoreSelectStatus can put them back after
        // the new cart is bound.
        settleButton.setClickable(true);
        saveUnselectedProducts();
        loadCartData();
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled on this list (setPullLoadEnable(false)).
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive while the fragment is
        // hidden too. The router URL argument must be present, because the repurchase loaders call
        // contains on it.
        EventBusUtil.register(this);
        initAnalysisService();
        Bundle bundle = getArguments();
        routerUrl = bundle.getString("bi_arg_router_url");
        privilegeWaiter = new CommonPrivilegeWaiter(getActivity(), "GWCTCHD");
        personalRecommendPresenter = new BYPersonalCenterRecommendPresenter();
        personalRecommendPresenter.attachView(this);
        recommendMiddlePresenter = new RecommendMiddlePresenter();
        recommendMiddlePresenter.attachView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.melrovel.fu.fragment.BYShoppingCartFragment", container);
        // The service must exist before any delete, and bindViews must run before bindListeners
        // and initViews, which use the views it assigns.
        View view = View.inflate(getActivity(), R.layout.fragment_shopcar, null);
        cartService = new BYShopCarServiceImpl();
        bindViews(view);
        bindListeners();
        initViews();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.melrovel.fu.fragment.BYShoppingCartFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        // Cancels the privilege waiter and detaches both presenters with the same tag that
        // getTagName supplies.
        super.onDestroy();
        privilegeWaiter.cancelWaiting();
        personalRecommendPresenter.detachView(getTagName());
        recommendMiddlePresenter.detachView(getTagName());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Net.cancelRequests(newUserHookTag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each un-hide counts a page visit and reloads the cart unless needsRefresh was cleared.
        // In that case the flag is set back to true and loading ends, so only the next show is
        // skipped.
        if (!hidden) {
            initAnalysisService();
            showLoading();
            if (needsRefresh) {
                reloadCart();
            } else {
                needsRefresh = true;
                endLoading();
            }

            privilegeWaiter.start();
        } else {
            saveUnselectedProducts();
            privilegeWaiter.release();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

        // 用户切出后要保留用户的选择状态
        saveUnselectedProducts();
        privilegeWaiter.release();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of the cart. onResume then calls onHiddenChanged(false), which reloads again
        // unless needsRefresh is false.
        reloadCart();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.melrovel.fu.fragment.BYShoppingCartFragment");
        super.onResume();
        // A visible fragment runs the same path as being un-hidden. A hidden one just releases the
        // privilege waiter.
        if (!isHidden()) {
            onHiddenChanged(false);
            privilegeWaiter.start();
        } else {
            privilegeWaiter.release();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.melrovel.fu.fragment.BYShoppingCartFragment");
    }

    // ==========================下为eventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepurchaseRefresh(ShopCartHeaderItemView.RefreshRepurchaseEvent event) {
        loadCartHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewUserDiscount(NewUserDiscountRefreshEventBusBean eventBusBean) {
        if (eventBusBean == null) {
            return;
        }

        // Acts only when the event's fragment index is 2 or its page name matches this activity's
        // simple name. It reloads only when the new-user tabs are currently on screen.
        if (2 != eventBusBean.currFragmentIndex && !getActivity().getClass().getSimpleName().equals(eventBusBean.currentPageName)) {
            return;
        }
        if (newUserSort != null && newUserSort.getVisibility() == View.VISIBLE && newUserSort.hasTabs()) {
            refreshNewUserSortList = true;
            reloadCart();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSelfareShow(ShopCarWelfareInfoShowEvent eventBus) {
        // Hides the welfare card now and keeps it hidden through the next bind.
        welfareShownOnce = true;
        if (welfareLayout.getVisibility() == View.VISIBLE) {
            welfareLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshProduct(GoodItemRefreshEvent event) {
        if (event == null) {
            return;
        }
        needsRefresh = true;
    }
    // ==========================上为eventBus

    private void loadNewUserSort() {
        // Uses the same tag as the recommendation request so either can be cancelled together. A
        // null model or a failure falls back to the empty state.
        showLoading();
        NetApi.requestNewUserSort(new GsonCallback2<NewUserSortModel>(NewUserSortModel.class) {
            @Override
            public void onSuccess(NewUserSortModel t) throws Exception {
                if (t != null) {
                    if (refreshNewUserSortList) {
                        refreshNewUserSortList = false;
                        scrollAppBarToTop();
                    }
                    showNewUserViews();
                    newUserSort.setData(t);
                    newUserTitle.setData(t);
                    showContent();
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showEmptyState();
            }
        }, "3", newUserHookTag);
    }

    private void bindViews(View view) {
        titleLayout = view.findViewById(R.id.layout_shopcar_title);
        listView = (XListView) view.findViewById(R.id.lv_shopcar);
        emptyCartLayout = view.findViewById(R.id.ll_shopcar);

        menuButton = (ImageView) view.findViewById(R.id.iv_home_menu);
        editButton = (TextView) view.findViewById(R.id.tv_shopping_edit);
        titleView = (TextView) view.findViewById(R.id.tv_webactivity_title);
        backView = view.findViewById(R.id.btnBack);

        loadingBar = (BYLoadingProgressBar) view.findViewById(R.id.pb_shopcar);
        netErrorView = (NetErrorView) view.findViewById(R.id.ll_net_err);

        goShoppingButton = (Button) view.findViewById(R.id.btn_go_shopping);
        goShoppingLayout = (RelativeLayout) view
                .findViewById(R.id.layout_go_shoping);
        settleButton = (TextView) view.findViewById(R.id.btn_settle_accounts);
        deleteAllButton = (TextView) view.findViewById(R.id.btn_delete_all);
        selectAllBox = (CheckBox) view.findViewById(R.id.cb_good_select_all);
        totalPriceView = (TextView) view.findViewById(R.id.tv_total_price);
        privilegeDescView = (TextView) view.findViewById(R.id.privilegeDiscountDes);
        addOnContainer = view.findViewById(R.id.addOnContainer);
        addOnHint = (TextView) view.findViewById(R.id.tvAddOnHint);

        newUserLayout = view.findViewById(R.id.hookNewUserLayout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.mainAppBarLayout);
        newUserProductView = (NewUserProductRecyclerView) view.findViewById(R.id.newUserProductRecyclerView);
        newUserTitle = (NewUserTitleLayout) view.findViewById(R.id.newUserTitleLayout);
        newUserSort = (NewUserSortLayout) view.findViewById(R.id.newUserSortLayout);
        newUserSort.setListener(new NewUserSortLayout.OnSortClickListener() {
            @Override
            public void onTabClick(YqpChannelSortItemView tab) {
                if (tab.isCategory() && newUserSort != null && tab.isCategory()) {
                    newUserSort.showCategoryFlow(tab.panelInfo);
                }
            }

            @Override
            public void onCategoryChanged(String categoryId, String categoryName) {
                if (newUserProductView != null && !TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categoryName)) {
                    newUserProductView.setData(categoryName + "," + categoryId);
                }
            }
        });
        newUserProductView.setLoadingProgressBar(loadingBar);
        newUserProductView.setPageContainer(this);

        recommendTitleLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_list_title);
        recommendTitleView = (TextView) view.findViewById(R.id.tv_personalcenter_recommend_title);
        recommendTab = (RecommendMidPagerSlidingTab) view.findViewById(R.id.tab_presonalcenter_recommend);
        recommendPager = (FixedViewPager) view.findViewById(R.id.view_pager_personalcenter_block);
        scrollHelper = view.findViewById(R.id.vScrollHelper);

        // One observer drives both entrance views: the pinned one from the layout and a second one
        // added to the list header. setContent and the click listener are then set once on the
        // observer for both.
        repurchaseObserver = new RepurchaseEntranceView.RepurchaseEntranceObserve();
        repurchaseEntranceView = (RepurchaseEntranceView) view.findViewById(R.id.repurchaseEntrance);
        repurchaseEntranceView.setVisibility(View.GONE);
        repurchaseEntranceView.setBackground(R.drawable.bg_ffffff_corner_6);
        repurchaseObserver.register(repurchaseEntranceView);

        repurchaseEntranceNew = new RepurchaseEntranceView(getContext());
        repurchaseEntranceNew.setVisibility(View.GONE);
        repurchaseEntranceNew.setBackground(R.drawable.bg_ffffff_corner_top_6);
        repurchaseObserver.register(repurchaseEntranceNew);

        repurchaseProductsView = new RepurchaseProductsView(getContext());
        repurchaseProductsView.setVisibility(View.GONE);

        cartHeaderView = new ShopCartHeaderView(getContext());
        cartHeaderView.setVisibility(View.GONE);

        // Builds the list header in code: the new entrance with a 10dp top margin, then the add-on
        // products, then the cart header. onScroll measures this container's top to decide on the
        // pinned entrance.
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = SizeUtils.dp2px(10);
        headerContainer.addView(repurchaseEntranceNew,params);
        headerContainer.addView(repurchaseProductsView);
        headerContainer.addView(cartHeaderView);
        listView.addHeaderView(headerContainer);

        welfareLayout = view.findViewById(R.id.llRepurchaseWelfareInfo);
        welfareTitleView = view.findViewById(R.id.tvShoppingCarWelfareTitle);
        welfareDescView = view.findViewById(R.id.tvShoppingCarWelfareDesc);
        welfareDescPriceView = view.findViewById(R.id.tvShoppingCarWelfareDescPrice);
        welfareSubDescView = view.findViewById(R.id.tvShoppingCarWelfareSubDesc);
        welfarePriceView = view.findViewById(R.id.tvShoppingCarWelfarePrice);

        // The status bar is fitted only when the fragment sits inside ActivityMain.
        if (this.getContext() instanceof ActivityMain) {
            SystemBarUtil.fitStatusBar(this.getContext(), view);
        }

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.melrovel.fu.fragment.BYShoppingCartFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.melrovel.fu.fragment.BYShoppingCartFragment");
    }

    /**
     * Errors from either presenter fall back to the empty go-shopping state.
     */
    @Override
    public void onError(BYError t) {
        showEmptyState();
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showLoadingView(boolean isAnimation) {

    }

    @Override
    public void showError(BYError t) {
        showEmptyState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRecommendLoaded(PersonalCenterRecommendPreBean recommendPreBean) {
        // Loads the recommendation header only when the server enables recommendations, using the
        // returned topic and page ids and the shared request tag.
        if (recommendPreBean.isShowRecommend()) {
            recommendTopicId = recommendPreBean.topicId;
            String pageId = recommendPreBean.pageId;
            recommendMiddlePresenter.loadHeader(getBiPvId(), pageId,recommendTopicId, newUserHookTag);
        } else {
            showEmptyState();
        }

    }

    @Override
    public void showHeader(RecommendMiddleHeaderBean recommendMiddleHeaderBean) {
        if (recommendMiddleHeaderBean != null) {
            String pageTitle = recommendMiddleHeaderBean.getPageTitle();
            // Falls back to the built-in recommendation title when the header has none.
            if (TextUtils.isEmpty(pageTitle)) {
                pageTitle = getResources().getString(R.string.personal_center_recommend_title);
            }
            recommendTitleView.setText(pageTitle);
            bindRecommendHeader(recommendMiddleHeaderBean);
        } else {
            showEmptyState();
        }
    }

    private void bindRecommendHeader(RecommendMiddleHeaderBean response) {
        if (response.getTab() != null) {
            recommendTabBean = response.getTab();
            showRecommendViews();
            // The tab strip is visible only when isShow is "1", but the pager and content still
            // appear whenever the tab list is non-empty. An empty list clears the bean and shows
            // the empty state.
            if (!TextUtils.isEmpty(recommendTabBean.getIsShow()) && "1".equals(recommendTabBean.getIsShow())) {
                recommendTab.setVisibility(View.VISIBLE);
            } else {
                recommendTab.setVisibility(View.GONE);
            }

            if (recommendTabBean.getTabList() != null && recommendTabBean.getTabList().size() > 0) {
                showContent();
                setupRecommendPager();
                if (!TextUtils.isEmpty(recommendTabBean.getSelColor())) {
                    recommendTab.setTabSelectedColor(recommendTabBean.getSelColor());
                }

                recommendTab.setViewPager(recommendPager);
                recommendTab.setTabColor(currentTabIndex);

                // More than 6 tabs shows the arrow that opens the full category dialog.
                if (recommendTabBean.getTabList().size() > 6) {
                    recommendTab.setArrowShow(true);
                } else {
                    recommendTab.setArrowShow(false);
                }

            } else {
                recommendTab.setVisibility(View.GONE);
                recommendTabBean = null;
                showEmptyState();
            }
            recommendTab.setAllCategoryDiaplayListener(isShow -> {
                if (isShow) {
                    int offset = assistTool.getTabTopOffset(recommendTab, getContext());
                    // The dialog opens below the tab strip at the offset given by the assist tool.
                    // Choosing a tab collapses the strip and moves the pager only for a valid
                    // position different from the current tab.
                    RecommendMiddleFlowDialog.showDialog(getActivity(), recommendTabBean, currentTabIndex, offset, position -> {
                        recommendTab.collapse();
                        if (position >= 0 && currentTabIndex != position) {
                            recommendPager.setCurrentItem(position);
                        }
                    });
                } else{
                    if (RecommendMiddleFlowDialog.isDialogShowing(getActivity())) {
                        RecommendMiddleFlowDialog.dismiss(getActivity());
                    }
                }
            });
        } else {
            recommendTab.setVisibility(View.GONE);
            showEmptyState();
        }
    }

    /**
     * Removes every product that is not a normal product, after the user confirms the dialog.
     * Unlike deleteSelectedProducts, totals are not adjusted here. Emptied suppliers are dropped
     * after the loop, and an emptied cart is reloaded.
     */
    private void deleteInvalidProducts() {
        final List<String> ids = new ArrayList<>();
        final List<Supplier> suppliers = shopCarInfo.suppliers;
        final List<Product> trashProducts = new ArrayList<>();
        final List<Supplier> trashSuppliers = new ArrayList<>();
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            List<Product> products = supplier.products;
            for (int j = 0; j < products.size(); j++) {
                Product product = products.get(j);
                if (!product.isNormalProduct()) {
                    ids.add(product.shopCar.shopCarId);
                    trashProducts.add(product);
                }
            }
        }

        // 没有失效商品
        if (ids.size() == 0) {
            return;
        }

        // 删除商品
        String[] params = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            params[i] = ids.get(i);
        }
        showLoading();
        BYBaseService.OnServiceRespListener<Void> listener = new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void t) {
                endLoading();
                for (Product product : trashProducts) {
                    for (Supplier supplier : shopCarInfo.suppliers) {
                        if (supplier.products.contains(product)) {
                            supplier.products.remove(product);
                            if (supplier.products.size() == 0) {
                                trashSuppliers.add(supplier);
                            }
                        }
                    }
                }

                for (Supplier trashSupplier : trashSuppliers) {
                    shopCarInfo.suppliers.remove(trashSupplier);
                }

                if (shopCarInfo.suppliers.size() == 0) {
                    reloadCart();
                } else {
                    cartAdapter.setSuppliers(shopCarInfo.suppliers);
                    cartAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(BYError error) {
                endLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        };
        cartService.removeFromCart(getActivity(), listener, params);
    }

    private void openProductRouter(String suId, String customCoffeeId, String entryScene) {
        showLoading();
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("customCoffeeId", customCoffeeId);
        params.put("entryScene", entryScene);
        // Asks the server for the add-on product's page and opens it. A URL containing
        // productShowType=8 clears needsRefresh, so returning from that page skips one cart
        // reload.
        Net.postWithTag(API.REPURCHASE_PRODUCT_ROUTER, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject t) throws Exception {
                endLoading();
                if (t != null) {
                    String routerUrlTmp = t.optString("routerUrl");
                    Utils.getRouterUtils().openUrl(getActivity(), routerUrlTmp);
                    if (routerUrlTmp.contains("productShowType=8")) {
                        needsRefresh = false;
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
                // One error code reloads the whole cart, and three others refetch only the add-on
                // products.
                if (error.getCode() == 639016) {
                    reloadCart();
                } else if (error.getCode() == 639014 || error.getCode() == 639015 || error.getCode() == 639010) {
                    loadRepurchaseProducts();
                }
            }
        }, getContext());
    }

    private void addRepurchaseProduct(int position, String suId, String customCoffeeId) {
        showLoading();
        // Adds the add-on product for the current total. On success the tapped slot is disabled,
        // the three server sections are refetched, the one-time guide may show, and a success
        // report is sent.
        NetApi.getCoffeeDiscount(suId, customCoffeeId,  shopCarInfo == null ? "0" : shopCarInfo.updateTotalPrice(), new GsonCallback2<Void>(Void.class){

            @Override
            public void onSuccess(Void t) throws Exception {
                endLoading();
                repurchaseProductsView.disableProductAt(position);
                loadRepurchaseEntrance();
                loadRepurchaseProducts();
                loadCartHeader();
                showRepurchaseGuide();
                reportBuyClick(1, position);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                endLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
                // Each listed group of error codes chooses between a full cart reload and a
                // refetch of the add-on products. A failure report is sent in every case.
                if (error.getCode() == 310026 || error.getCode() == 310023) {
                    reloadCart();
                } else if (error.getCode() == 310024) {
                    reloadCart();
                } else if (error.getCode() == 310003 || error.getCode() == 310004
                        || error.getCode() == 310025 || error.getCode() == 310029
                        || error.getCode() == 310030 || error.getCode() == 310031) {
                    loadRepurchaseProducts();
                }
                reportBuyClick(0, position);
            }
        }, getTag());

    }

    private void reportBuyClick(int status, int location) {
        // Reports the outcome with its position. For example, a success at position 3 sends
        // "succ=1&location=3".
        Utils.getBiUtils().getUbUtils().trackUbUrgent("shoppingcart_jjg_zd_buy_button", "succ=" + status + "&location=" + location, BYShoppingCartFragment.this.getBiParamSource());
    }

    /**
     * Opens the server-provided order route with request code 11, or the order confirmation page
     * with the same code when no route is given.
     */
    private void openOrderPage(SuccessfulModel body) {
        if (body != null && !TextUtils.isEmpty(body.routerUrl)) {
            Utils.getRouterUtils().openUrlForResult(getActivity(), body.routerUrl, 11);
        } else {
            BYOrderConfirmActivity.launchPage(getActivity(), 11, true);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
