/*
 * Runs an order search for the keyword received through the searchText extra and shows the
 * matching orders in a paged list. Pages of 20 come from NetApi.searchOrders. pageIndex remembers
 * the last page the server reported, and loadingMore stops a second request from starting while
 * one is pending. Order actions are handed to an OrderListPresenter that is attached to this
 * activity as its IOrderListView. Single-order changes travel as OrderRefreshModel events, which
 * this screen both posts and subscribes to. Sharing either requests cashback share info directly
 * or asks the presenter to check the order first. Tapping the search bar reopens
 * OrderPreSearchActivity with the current keyword.
 */
package com.melrovel.fu.activity.order.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderListContract;
import com.melrovel.fu.activity.order.OrderListPresenter;
import com.melrovel.fu.activity.order.OrderListShareUtils;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.adapter.OrderListAdapter;
import com.melrovel.fu.adapter.OrderListProductsAdapter;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.business.cashback.model.ShareModel;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareLongImageView;
import com.melrovel.fu.business.lottery.view.lotteryproductdetail.share.ShareWxMiniView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.domain.orderlist.OrderListShareCheckModel;
import com.melrovel.fu.domain.orderlist.OrderType4OrderListEnum;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The route path must match the one launch builds; ARouter uses it to start this activity and to
 * inject searchText.
 */
@NBSInstrumented
@Route(path = "/order/order/searchResult")
public class OrderSearchResultActivity extends TitleBarActivity implements OrderListContract.IOrderListView, OrderListProductsAdapter.shareClickListener {
    private LinearLayout parentLayout;
    private ImageView closeButton;
    private LinearLayout searchEntry;
    private TextView searchContentText;
    private XListView resultList;
    private View emptyView;
    private OrderListAdapter orderAdapter;
    /**
     * Backing list handed to OrderListAdapter; later code reads and edits it through
     * orderAdapter.getOrderList().
     */
    private List<OrderListModel.OrderListBean> orderList = new ArrayList<>();
    private OrderListPresenter presenter;
    /**
     * Last page number the server returned. 0 means nothing has loaded yet, and loadOrderList asks
     * for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * True while a searchOrders request is pending. onLoadMore skips loading while it is set, and
     * both request callbacks clear it.
     */
    private boolean loadingMore = false;
    /**
     * Created on first use by showCashbackShare and reused on later calls.
     */
    private ShareWxMiniView shareWxMiniView;

    /**
     * Filled by ARouter injection before super.onCreate. It is the query for every page and is
     * passed back when the search screen is reopened.
     */
    protected String searchText;

    @Override
    protected void setGlobalData() {
        // Shows the keyword and loads the first page. loadingMore is set first, so an auto
        // load-more fired in the meantime does not send a duplicate request.
        searchContentText.setText(searchText);
        loadingMore = true;
        loadOrderList();
    }

    @Override
    protected void setLayout() {
        // Registered here and unregistered in onDestroy; this registration is what delivers
        // onEventRefreshSingleOrder.
        EventBusUtil.register(this);
        setContentView(R.layout.activity_order_search_result);
        getTitleBar().setVisibility(View.GONE);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        initStatusBar();
        closeButton = (ImageView) findViewById(R.id.iv_order_search_close);
        searchEntry = (LinearLayout) findViewById(R.id.llOrderSearchResultSearchView);
        searchContentText = (TextView)findViewById(R.id.tvOrderSearchResultSearchContent);
        resultList = (XListView) findViewById(R.id.list_order_search);
        orderAdapter = new OrderListAdapter(this, orderList);
        resultList.setAdapter(orderAdapter);
        // Pull-to-refresh is off. Load-more and auto-load start enabled, and onSuccess switches
        // them off once the last page has arrived.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        resultList.setAutoLoadEnable(true);

        emptyView = findViewById(R.id.rl_order_list_empty);

    }

    @Override
    protected void setEvent() {
        closeButton.setOnClickListener(v -> {
            onBackPressed();
        });
        // Reopens the search input prefilled with the current keyword and closes this screen, so a
        // new search replaces it instead of stacking on top of it.
        searchEntry.setOnClickListener(v -> {
            OrderPreSearchActivity.launchWithKeyword(this, searchText);
            finish();
        });
        // Uses the presenter created in onCreate, so that creation must happen before this runs.
        orderAdapter.setOnOrderBtnClickListener(presenter);
        orderAdapter.setShareClickListener(this);
        resultList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Ignored while a page is loading; otherwise the handler marks loading as started
                // and fetches the next page.
                if (!loadingMore) {
                    loadingMore = true;
                    loadOrderList();
                }
            }
        });
    }

    /**
     * Passes the keyword as the searchText extra and starts the activity for a result with the
     * given request code.
     */
    public static void launch(Activity activity, String searchText, int requestCode){
        Postcard postcard = ARouter.getInstance().build("/order/order/searchResult");
        postcard.withString("searchText", searchText);
        postcard.navigation(activity, requestCode);
    }

    @Override
    public void showOrderList(OrderListModel orderListModel) {

    }

    @Override
    public void showRefreshError(BYError byError) {
    }

    @Override
    public void showLoadError(BYError byError) {

    }

    @Override
    public void showCancelError(BYError error) {
        // Hides the loading indicator, and shows the error text only when the error has a
        // non-empty message.
        hideLoading();
        if (error != null && !TextUtils.isEmpty(error.getMessage())){
            showMessage(error.getMessage());
        }
    }

    @Override
    public void refreshOrderList() {
        // Starts over from page 1, because pageIndex 0 makes the next request ask for page 1. The
        // adapter list is emptied first so new pages are not appended to old data. A type-3
        // OrderRefreshModel with an empty order id is then posted.
        pageIndex = 0;
        orderAdapter.getOrderList().clear();
        orderAdapter.notifyDataSetChanged();
        loadingMore = true;
        loadOrderList();
        EventBusUtil.post(new OrderRefreshModel("", 3));
    }

    @Override
    public void refreshOrder(String orderId) {
        // Reloads this one order through the presenter, then posts a type-1 event for it.
        presenter.loadOrdersByType("1", orderId);

        EventBusUtil.post(new OrderRefreshModel(orderId, 1));
    }

    @Override
    public void showOrderBean(OrderListModel.OrderListBean orderListBean) {
        // Drops the order from this list, then posts a type-2 event carrying its id; type-2
        // handlers remove that id from their lists.
        removeOrder(orderListBean);
        EventBusUtil.post(new OrderRefreshModel(orderListBean.orderBase.orderId, 2));
    }

    private void removeOrder(OrderListModel.OrderListBean orderListBean){
        // Removal depends on the bean being equal to an entry in the adapter's list.
        orderAdapter.getOrderList().remove(orderListBean);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showOrderListForType(OrderListModel orderListModel, String type) {
        // Each returned order replaces the adapter entry with the same orderId; a null model
        // changes nothing.
        if (orderListModel != null){
            for (OrderListModel.OrderListBean orderListBean : orderListModel.orderList){
                stampOrderTimes(orderListModel);
                orderAdapter.replaceOrder(orderListBean.orderBase.orderId, orderListBean);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载订单列表
     */
    private void loadOrderList() {
        // Requests page pageIndex + 1 with 20 results. Example: after the first load the server
        // reports pageIndex 1 and pageCount 3, so load-more stays on. After page 3, the check 3 <
        // 3 is false, and load-more and auto-load are switched off.
        NetApi.searchOrders(searchText, pageIndex + 1,
                20, (Callback) new GsonCallback2<OrderListModel>(OrderListModel.class) {
                    @Override
                    public void onSuccess(OrderListModel orderListModel) throws Exception {
                        // Cleared before the response is inspected, so further load-more requests
                        // are allowed again whatever the response contains.
                        loadingMore = false;
                        resultList.stopRefresh();
                        resultList.stopLoadMore();
                        if (orderListModel != null) {
                            // pageIndex follows the server's value, not a local counter.
                            pageIndex = orderListModel.pageIndex;
                            resultList.setPullLoadEnable(orderListModel.pageIndex < orderListModel.pageCount);
                            resultList.setAutoLoadEnable(orderListModel.pageIndex < orderListModel.pageCount);
                            // Orders are time-stamped before being appended, so each one carries
                            // the moment its page arrived.
                            stampOrderTimes(orderListModel);
                            orderAdapter.appendOrders(orderListModel.orderList);
                        }

                        // When no orders have been loaded at all, the list is hidden and the empty
                        // view is shown.
                        if (orderAdapter.getOrderList().isEmpty()) {
                            resultList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // A failure also clears the loading flag and stops the indicators. Orders
                        // already shown stay, and the empty view appears only if none were ever
                        // loaded.
                        loadingMore = false;
                        resultList.stopRefresh();
                        resultList.stopLoadMore();
                        if (orderAdapter.getOrderList().isEmpty()) {
                            resultList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, getTag());

    }


    /**
     * Writes the current time into getPayDataTime of each order base and getGroupDataTime of each
     * group info. Missing parts are skipped, and a null or empty list does nothing.
     */
    private void stampOrderTimes(OrderListModel orderListModel) {
        if (orderListModel != null && orderListModel.orderList != null && orderListModel.orderList.size() != 0) {
            for (int i = 0; i < orderListModel.orderList.size(); i++) {
                OrderListModel.OrderListBean.OrderBaseBean orderBase = orderListModel.orderList.get(i).orderBase;
                OrderListModel.OrderListBean.GroupInfoBean groupInfo = orderListModel.orderList.get(i).groupInfo;
                if (orderBase != null) {
                    orderBase.getPayDataTime = System.currentTimeMillis();
                }

                if (groupInfo != null) {
                    groupInfo.getGroupDataTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back and finish both turn off the transition animation before closing.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        BarUtils.addMarginTopEqualStatusBarHeight(parentLayout);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_f2f2f2));
        BarUtils.setStatusBarLightMode(this, true);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OrderSearchResultActivity.class.getName());
        // Injection and presenter creation come before super.onCreate, so searchText and presenter
        // are set before the base class's onCreate runs. loadingBar is handed to the presenter
        // only after it.
        ARouter.getInstance().inject(this);
        presenter = new OrderListPresenter();
        presenter.attachView(this);
        presenter.setFromSource(getTag());
        super.onCreate(savedInstanceState);
        presenter.setProgressBar(loadingBar);
        setSwipeBackEnable(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from events and cancels presenter requests tagged with this screen's tag,
        // the same tag given to setFromSource in onCreate.
        super.onDestroy();
        EventBusUtil.unregister(this);
        presenter.cancelRequests(getTag());
    }

    /**
     * Type 2 removes every order with the event's id from the list; any other type reloads that
     * order through the presenter.
     */
    @Subscribe
    public void onEventRefreshSingleOrder(OrderRefreshModel model) {
        // 类型2：从列表中移除该订单
        if (2 == model.refreshType) {
            List<OrderListModel.OrderListBean> orderLits = orderAdapter.getOrderList();
            for (int i = 0; i < orderLits.size(); i++) {
                if (model.orderId.equals(orderLits.get(i).orderBase.orderId)) {
                    orderLits.remove(i);
                    // Steps back after a removal, so the element that shifted into index i is
                    // checked instead of skipped.
                    i--;
                }
            }
            orderAdapter.notifyDataSetChanged();
        } else {
            presenter.loadOrdersByType("1", model.orderId);
        }
    }

    @Override
    public void onShare(String orderStatus, String orderId, String orderSn, String productId, String shopId, String shareOrderId) {
        // Cashback orders fetch share info directly by order id and share order id; every other
        // status goes through the presenter's share check.
        if (OrderType4OrderListEnum.CASHBACK.equalsCode(orderStatus)) {
            requestShareInfo(orderId, shareOrderId);
        }else {
            presenter.checkOrderShare(orderId, orderSn,productId,shopId);
        }
    }

    @Override
    public void showShareCheck(OrderListShareCheckModel checkModel, String shareSource, String shopId, String shareId, String designId) {
        // A non-empty default share list is shown directly. Otherwise the shopId picks the share
        // call, and any other id opens the dialog with no preset share info.
        if (checkModel != null && checkModel.defaultShareInfoList != null && !checkModel.defaultShareInfoList.isEmpty()) {
            OrderListShareUtils.getInstance().showShareDialog(this, checkModel.defaultShareInfoList, shareSource);
        } else {
            if ("3".equals(shopId)) {
                OrderListShareUtils.getInstance().fetchShareInfo(this, shareId, shareSource, getTag());
            } else if ("4".equals(shopId)) {
                OrderListShareUtils.getInstance().shareDesign(this, designId, shareSource, getTag());
            } else if ("5".equals(shopId)) {
                OrderListShareUtils.getInstance().requestCoffeeShare(this, "7001", shareSource, getTag());
            } else {
                OrderListShareUtils.getInstance().showShareDialog(this, null, shareSource);
            }
        }
    }

    @Override
    public void showError(BYError error, String shareSource) {
        // On error the share dialog still opens, without preset share info.
        OrderListShareUtils.getInstance().showShareDialog(this, null, shareSource);
    }


    /**
     * 通过订单id和分享订单id获取分享信息
     */
    private void requestShareInfo(String orderId, String shareOrderId) {
        // Shows the loading indicator, which both callbacks hide again.
        showLoading3();
        NetApi.loadShareInfoT9(orderId, shareOrderId, "", "", "1", "1", new GsonCallback2<CashbackShareInfoBean>(CashbackShareInfoBean.class) {
            @Override
            public void onSuccess(CashbackShareInfoBean cashbackShareInfoBean) throws Exception {
                hideLoading();
                List<ShareModel> shareInfoList = cashbackShareInfoBean.shareInfoList;
                // The click handler claims mini-program and timeline shares by returning true,
                // using the share models of type 2 and type 3 respectively. Any other share type
                // returns false.
                Utils.getShareUtils().showShareListDialog(OrderSearchResultActivity .this, shareInfoList,
                        (type, view, windows) -> {
                            if (type == ShareUtils.wechatMiniShareId) {
                                ShareModel shareModel = findShareModelByType(shareInfoList, 2);
                                showWxMiniShare(shareModel);
                                return true;
                            } else if (type == ShareUtils.wechatTimeLineShareId) {
                                ShareModel shareModel = findShareModelByType(shareInfoList, 3);
                                showLongImageShare(shareModel);
                                return true;
                            }
                            return false;
                        }, false);

            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    showMessage(byError.getMessage());
                }
            }
        }, getNetTag());
    }

    private void showWxMiniShare(ShareModel shareInfo) {
        // Does nothing when no matching share model was found. Otherwise a new view is built on
        // each call and bound to this activity.
        if (shareInfo == null) {
            return;
        }
        ShareWxMiniView shareWxMiniView = new ShareWxMiniView(ct);
        shareWxMiniView.bindModelWithAction(this, this, shareInfo, 0);
    }

    private void showLongImageShare(ShareModel shareInfo) {
        if (shareInfo == null) {
            return;
        }
        new ShareLongImageView(ct).bindModel(this, this, shareInfo);
    }

    @Override
    public void showCashbackShare(CashbackShareInfoBean cashbackShareInfoBean) {
        hideLoading();
        // Null or empty input only hides the loading indicator. Otherwise the first entry of share
        // type 2 is bound and the loop stops.
        if (cashbackShareInfoBean == null || cashbackShareInfoBean.shareInfoList == null || cashbackShareInfoBean.shareInfoList.isEmpty()) {
            return;
        }
        for (int i = 0; i < cashbackShareInfoBean.shareInfoList.size(); i++) {
            ShareModel shareModel = cashbackShareInfoBean.shareInfoList.get(i);
            if (String.valueOf(2).equals(shareModel.shareType)) {
                if (shareWxMiniView == null) {
                    shareWxMiniView = new ShareWxMiniView(this);
                }
                shareWxMiniView.bindWithActivity(this, shareModel);
                break;
            }
        }
    }

    /**
     * Returns the first model whose shareType string equals the number as text, for example 2
     * matches "2". Returns null when no model matches, which the show methods above treat as
     * nothing to do.
     */
    private ShareModel findShareModelByType(List<ShareModel> shareInfos, int shareType) {
        for (int i = 0; i < shareInfos.size(); i++) {
            if (String.valueOf(shareType).equals(shareInfos.get(i).shareType)) {
                return shareInfos.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OrderSearchResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderSearchResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderSearchResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderSearchResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderSearchResultActivity.class.getName());
        super.onStop();
    }
}
