/*
 * Shows one lottery order's detail screen and routes the buyer's actions on that order. setLayout
 * binds the views and keeps the content hidden, and setEvent wires listeners onto those same
 * views. setGlobalData builds an OrderDetailPresenter with this activity as its view and starts
 * the first load. onDataRefresh then reads presenter.getOrderDetail(), fills each section and
 * reveals the content. Many clicks and returning screens end in presenter.refreshOrderDetail(), so
 * the page re-renders from fresh data, and requests sent under the "OrderDetail_Req" tag are
 * cancelled in onDestroy.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.activity.iview.IOrderDetailView;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.NewUserExclusiveErrorHandle;
import com.melrovel.fu.activity.product.dialog.BYConfirmDialogWithLoading;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.fragment.LotteryOrderDetailProductFragment;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.service.presenters.IOrderDetailPresenter;
import com.melrovel.fu.service.presenters.OrderDetailPresenter;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.OnTouchDragListener;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.view.LotteryOrderDetailPriceInfoView;
import com.melrovel.fu.view.LotteryOrderStatusView;
import com.melrovel.fu.view.LotteryOrderTrackView;
import com.melrovel.fu.view.ManualRefundStatusView;
import com.melrovel.fu.view.OrderBottomView;
import com.melrovel.fu.view.WXScrollView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@Route(path = "/order/order/lotteryOrderDetail")
@NBSInstrumented
public class LotteryOrderDetailActivity extends TitleBarActivity
        implements IOrderDetailView, View.OnClickListener, LotteryOrderStatusView.OnTimeOutListener, WXScrollView.IXScrollViewListener {
    /**
     * "orderID" and "orderId" are separate keys filling separate fields, and each field is null
     * when its extra is missing.
     */
    @Autowired(name = "orderID")
    String orderID;
    @Autowired(name = "orderId")
    String orderId;

    @Autowired(name = "groupId")
    String groupId;

    @Autowired(name = "orderType")
    String orderType;

    /**
     * Stays false when the extra is absent; finish() reads the same extra straight from the intent
     * rather than from this field.
     */
    @Autowired(name = "isFromPush")
    boolean isFromPush;

    /**
     * Created in setGlobalData; most methods here dereference it, so they assume setGlobalData has
     * already run.
     */
    private IOrderDetailPresenter presenter;

    private WXScrollView scrollView;
    private ManualRefundStatusView manualRefundStatusView;
    /**
     * Kept so that showCountdown can dismiss an earlier expiry dialog before it shows a new one.
     */
    private Dialog dialog;
    private View emptyOrderView;

    /**
     * Replaced on each showCancelErrorDialog call; the button lambdas reach the dialog through
     * this field.
     */
    private BYConfirmDialogWithLoading confirmDialog;

    // 状态
    private LotteryOrderStatusView statusView;
    // 收货人
    private TextView receiverNameView;
    // 收货人电话
    private TextView receiverPhoneView;
    // 收货人地址-地区
    private TextView receiverAddressView;
    // 收货人地址-详细地址
    private TextView receiverAddressDetailView;
    // 物流信息
    private LotteryOrderTrackView orderTrackView;
    // 商家信息
    private TextView businessNameView;
    // 联系方式
    private TextView connectMethodView;
    // 留言
    private TextView leaveMessageView;
    // 发票抬头
    private LinearLayout invoiceTitleLayout;
    // 发票类型
    private LinearLayout invoiceTypeLayout;
    private TextView invoiceTitleView;
    private TextView invoiceTypeView;
    // 订单编号
    private TextView billCodeView;
    // 创建时间
    private TextView billCreateTimeView;
    private LotteryOrderDetailPriceInfoView priceInfoView;
    private OrderBottomView bottomButtonsView;
    private View warmTipView;
    private View warmTipLineView;

    /**
     * fillRedPacket shows this entry only when the order carries a non-empty red packet id.
     */
    private LinearLayout redPacketEntryLayout;
    private TextView redPacketTextView;
    private TextView redPacketAmountView;

    /**
     * onActivityResult handles request code 1701 by opening the chat when the result is 6003 and
     * the user is logged in by then.
     */
    private void startLoginForResult(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * The dialog's single button reloads the order through presenter.refreshOrderDetail.
     */
    @Override
    public void showOrderError(String errorMsg) {
        BYPromptManager.createTitleConfirmDialog(this, null, errorMsg, null, new BYPromptManager.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                presenter.refreshOrderDetail();
            }
        }).show();
    }

    @Override
    public void showOrderWarning(String warningMsg) {
        RefundDetailActivity.launchForResult(this, warningMsg, true);
    }

    /**
     * Opens the payment screen with presenter.getOrderId() Base64-encoded from its bytes in the
     * platform charset; requestPayment's success callback calls this.
     */
    @Override
    public void hideLoading2() {
        BYPreparePayActivity.startPayActivity(this, new BYBASE64Encoder().encodeBytes(presenter.getOrderId().getBytes()));
    }

    @Override
    public void showEmptyOrder() {
        setResult(RESULT_OK);
    }

    /**
     * A null or empty URL is ignored; any other URL goes to the router.
     */
    @Override
    public void showOrderTip(String url) {
        if (!TextUtils.isEmpty(url)) Utils.getRouterUtils().openUrl(this, url);
    }

    /**
     * A true isFromPush extra notifies tab index 0 before the normal finish; the default of false
     * means a missing extra skips that step.
     */
    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("isFromPush", false)) {
            BYTabSwitchHelper.getInstance().notifyTabSwitch(0);
        }
        super.finish();
    }

    @Override
    public void onEmptyAction() {

    }

    /**
     * statusView calls this because fillStatus registers the activity with it; the method reloads
     * the order and reports RESULT_OK to the launching screen.
     */
    @Override
    public void onTimeOut() {
        presenter.refreshOrderDetail();
        setResult(RESULT_OK);
    }

    /**
     * Clearing the earlier dialog first means repeated calls leave only one dialog showing; its
     * confirm button closes it and reloads the order.
     */
    @Override
    public void showCountdown() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = PromptManager.showOnlyConfirmDialog(this, "拼团已过期，订单将关闭！", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                presenter.refreshOrderDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    @Override
    public void setOrderProgress(int orderProgress) {
        getContentLayout().setVisibility(View.VISIBLE);
        emptyOrderView.setVisibility(orderProgress);
    }

    /**
     * Writes the current order id into this activity's own intent as "orderId" and finishes with
     * result code 6009, after showing a toast.
     */
    @Override
    public void showActionButtons() {
        BYMyToast.makeShortToast(this, "订单删除成功").show();
        BYPageJumpHelper.finishWithResultNoAnim(ct, getIntent().putExtra("orderId", presenter.getOrderId()), 6009);
    }

    /**
     * The amount view gets fixed text, and the label turns INVISIBLE, so it keeps its layout
     * space.
     */
    @Override
    public void hideActionButtons() {
        redPacketAmountView.setText("已过期");
        redPacketTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Cases are matched by request code, and unlisted codes are ignored. Apart from 1701, every
     * case acts only on RESULT_OK and reloads the order, and some also set this activity's own
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 380:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                }
                break;
            case 1701: // 登录后打开在线沟通
                // Both conditions must hold; after a cancelled login nothing happens.
                if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    openLive800Chat();
                }
                break;
            case 4001:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    presenter.refreshOrderDetail();
                }
                break;
            case 5018:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                }
                break;
            // jumpToBuyerComment launches with 5011; a good result both reloads and reports
            // RESULT_OK upward.
            case 5011:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                    setResult(RESULT_OK);
                }
                break;
            // jumpToAppendComment and jumpToCheckComment both launch with 5012.
            case 5012:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    presenter.refreshOrderDetail();
                }
                break;
            // The two codes share one branch, which reports 6016 instead of RESULT_OK.
            case 5015:
            case 5016:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                    setResult(6016);
                }
                break;
        }
    }

    /**
     * Every path out calls onClickEventExit to pair with the enter call, including the early
     * return when ReClickHelper.canClick() is false.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        // A tap on the network error view only reloads the order.
        if (id == NetErrorView.rootViewId) {
            presenter.refreshOrderDetail();
        } else if (id == R.id.order_detail_txt_connect_method) {    // 商家信息
            // Uses the same boolSupportIM flag that chose the icon in fillSupplierInfo. With IM
            // the chat opens, after a login if one is needed; without it the dial dialog opens.
            if (presenter.getOrderDetail().supplierInfo.boolSupportIM()) {
                if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    openLive800Chat();
                } else {
                    startLoginForResult(1701);
                }
            } else {
                callCustomerService();
            }
        } else if (id == R.id.tieShiView) {
            openWarmTip();
        } else if (id == R.id.txt_group_buy_detail) {
            openGroupBuyDetail();
        } else if (id == R.id.txt_original_order) {
            openOriginalOrder();
        } else if (id == R.id.txt_cancel_order) {
            // The cancel, pay, delete, confirm-receipt and comment buttons do nothing unless
            // presenter.isOrderCreator() is true.
            if (presenter.isOrderCreator()) {
                showCancelOrderDialog();
            }
        } else if (id == R.id.txt_to_pay) {
            // Payment takes one of three routes: special orders go through attachBusiness with the
            // request tag, orders where canOpenGroup is true load group info first, and all others
            // call requestPayment directly.
            if (presenter.isOrderCreator()) {
                if (presenter.isSpecialOrder()) presenter.attachBusiness("OrderDetail_Req");
                else {
                    if (presenter.canOpenGroup()) {
                        presenter.loadGroupInfo();
                    } else {
                        requestPayment(presenter.getOrderId());
                    }
                }
            }
        } else if (id == R.id.txt_delete_order) {
            if (presenter.isOrderCreator()) {
                showDeleteOrderDialog();
            }
        } else if (id == R.id.txt_rebuy) {
            // On a group detail page the rebuy link opens directly; otherwise the presenter's
            // getSuccessfulRoute runs instead.
            if (presenter.isGroupDetailPage()) {
                openRebuy();
            } else {
                presenter.getSuccessfulRoute();
            }
        } else if (id == R.id.txt_confirm_receive) {
            if (presenter.isOrderCreator()) {
                showConfirmReceiveDialog();
            }
        } else if (id == R.id.txt_add_comment) {
            if (presenter.isOrderCreator()) {
                jumpToBuyerComment();
            }
        } else if (id == R.id.txt_append_comment) {
            if (presenter.isOrderCreator()) {
                jumpToAppendComment();
            }
        } else if (id == R.id.txt_check_comment) {
            jumpToCheckComment();
        } else if (id == R.id.txt_lottery_detail) {
            if (!TextUtils.isEmpty(presenter.getOrderDetail().orderInfo.cashBackRouterUrl))
                Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().orderInfo.cashBackRouterUrl);
        } else if (id == R.id.layout_order_detail_red_packet_entry) {
            // Runs the same check as fillRedPacket before calling receiveRedPacket.
            if (presenter.getOrderDetail().redPacketInfo != null && !TextUtils.isEmpty(presenter.getOrderDetail().redPacketInfo.redPacketId))
                presenter.receiveRedPacket();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The presenter is released and every request still tagged "OrderDetail_Req" is cancelled
     * before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        presenter.release();
        Net.cancelRequests("OrderDetail_Req");
        super.onDestroy();
    }

    /**
     * Reloads the order after the base class has handled the retry.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        presenter.refreshOrderDetail();
    }

    /**
     * Sections are filled in a fixed order inside one try block. An exception in any step, for
     * example a null orderInfo, skips the remaining steps and shows an error message instead,
     * while sections filled earlier keep their new data.
     */
    @Override
    public void onDataRefresh() {
        try {
            hideNetErrorView();
            getContentLayout().setVisibility(View.VISIBLE);
            fillStatus();
            fillAddress();
            fillOrderTrace();
            fillSupplierInfo();
            fillProductList();
            fillInvoiceInfo();
            fillPriceInfo();
            updateWarmTipVisibility();
            fillBottomButtons();
            fillRedPacket();
            manualRefundStatusView.bindData(presenter.getOrderDetail().manualRefund, "3", presenter.getOrderDetail().orderInfo.orderID);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("数据异常!");
        }
    }

    /**
     * Relies on setLayout having assigned these views. Pull refresh, pull load and auto load are
     * all switched off on the scroll view.
     */
    @Override
    protected void setEvent() {
        connectMethodView.setOnClickListener(this);
        warmTipView.setOnClickListener(this);
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);
        redPacketEntryLayout.setOnClickListener(this);
        redPacketEntryLayout.setOnTouchListener(new OnTouchDragListener());
    }

    /**
     * Every later reload goes through the presenter created here.
     */
    @Override
    protected void setGlobalData() {
        presenter = new OrderDetailPresenter(this);
        presenter.refreshOrderDetail();
    }

    /**
     * Hides the shared title and top background and places the lottery layout inside the scroll
     * view; the lookups that follow expect views from that layout.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_order_detail);
        findViewById(R.id.layout_title).setVisibility(View.GONE);
        findViewById(R.id.iv_order_top_bg).setVisibility(View.GONE);
        scrollView = (WXScrollView) findViewById(R.id.scroll_SV);
        ViewGroup contentLayout = (ViewGroup) View.inflate(this, R.layout.layout_lottery_order_detail, null);
        scrollView.setContentView(contentLayout);
        statusView = (LotteryOrderStatusView) findViewById(R.id.order_detail_layout_status);
        receiverNameView = (TextView) findViewById(R.id.order_detail_txt_receiver_name);
        receiverPhoneView = (TextView) findViewById(R.id.order_detail_txt_receiver_phone);
        receiverAddressView = (TextView) findViewById(R.id.order_detail_txt_receiver_address);
        receiverAddressDetailView = (TextView) findViewById(R.id.order_detail_txt_receiver_address_detail);
        orderTrackView = (LotteryOrderTrackView) findViewById(R.id.order_track_view);
        businessNameView = (TextView) findViewById(R.id.order_detail_txt_business_name);
        connectMethodView = (TextView) findViewById(R.id.order_detail_txt_connect_method);
        leaveMessageView = (TextView) findViewById(R.id.order_detail_txt_leave_message);
        warmTipView = findViewById(R.id.tieShiView);
        warmTipLineView = findViewById(R.id.lineView);
        invoiceTitleLayout = (LinearLayout) findViewById(R.id.od_layout_invoice_title);
        invoiceTypeLayout = (LinearLayout) findViewById(R.id.od_layout_invoice_type);
        invoiceTitleView = (TextView) findViewById(R.id.order_detail_txt_bill_title);
        invoiceTypeView = (TextView) findViewById(R.id.order_detail_txt_invoice_type);
        billCodeView = (TextView) findViewById(R.id.order_detail_txt_bill_code);
        billCreateTimeView = (TextView) findViewById(R.id.order_detail_txt_bill_create_time);
        priceInfoView = (LotteryOrderDetailPriceInfoView) findViewById(R.id.order_price_info_view);
        bottomButtonsView = (OrderBottomView) findViewById(R.id.order_bottom_view);
        emptyOrderView = findViewById(R.id.empty_order);

        setTitle("订单详情");
        // The content stays hidden until onDataRefresh or setOrderProgress makes it visible.
        getContentLayout().setVisibility(View.GONE);
        redPacketEntryLayout = (LinearLayout) findViewById(R.id.layout_order_detail_red_packet_entry);
        redPacketTextView = (TextView) findViewById(R.id.tv_order_detail_red_packet_text);
        redPacketAmountView = (TextView) findViewById(R.id.tv_order_detail_red_packet_entry);
        manualRefundStatusView = (ManualRefundStatusView) findViewById(R.id.manualRefundStatus);
    }

    /**
     * Returns null until setGlobalData has run.
     */
    public IOrderDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * 填充订单状态
     */
    private void fillStatus() {
        OrderDetailBean orderDetailBean = presenter.getOrderDetail();
        statusView.setOrderData(
                orderDetailBean.orderProgress,
                orderDetailBean.orderPrice.getTotalPriceStr(),
                orderDetailBean.orderPrice.getOnlinePayPriceStr(),
                orderDetailBean.orderInfo.orderStatus);
        // The timeout listener is registered again on every refresh.
        statusView.setOnTimeOutListener(this);
    }

    /**
     * 填充收货和地址信息
     */
    private void fillAddress() {
        OrderDetailBean.Address orderAddress = presenter.getOrderDetail().address;
        // When there is no address, the receiver fields keep whatever they showed before.
        if (orderAddress == null) return;

        receiverNameView.setText(orderAddress.receiver);
        receiverPhoneView.setText(orderAddress.mobile);
        receiverAddressView.setText(orderAddress.areaAddress);
        receiverAddressDetailView.setText(orderAddress.detailAddress);
    }

    /**
     * 填充快递物流信息
     */
    private void fillOrderTrace() {
        orderTrackView.setData(presenter.getOrderDetail().orderTrace);
    }

    /**
     * 填充商家信息
     */
    private void fillSupplierInfo() {
        OrderDetailBean.SupplierInfo supplierInfo = presenter.getOrderDetail().supplierInfo;
        // A null supplier also skips the leave-message text below.
        if (supplierInfo == null) return;

        businessNameView.setText(supplierInfo.supplierName);
        Drawable leftDrawableOfConnect;
        if (supplierInfo.boolSupportIM()) {
            leftDrawableOfConnect = getResources().getDrawable(R.drawable.icon_message_chat_text);
        } else {
            leftDrawableOfConnect = getResources().getDrawable(R.drawable.icon_customer_service_iphone);
        }
        connectMethodView.setBackgroundDrawable(leftDrawableOfConnect);
        leaveMessageView.setText(presenter.getOrderDetail().orderInfo.leaveMessage);
    }

    /**
     * 填充商品列表
     */
    private void fillProductList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();// 开启一个Fragment事务

        String orderStatus = presenter.getOrderDetail().orderInfo.orderStatus;
        List<OrderDetailBean.ProductList> productList = presenter.getOrderDetail().productList;
        // Each product gets a fragment tagged "product_" plus its index, and any fragment already
        // under that tag is removed in the same transaction. A refresh with two products therefore
        // replaces product_0 and product_1 rather than stacking new copies.
        for (int index = 0; index < productList.size(); index++) {
            Fragment fragment = fragmentManager.findFragmentByTag("product_" + index);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.add(R.id.layout_product_items,
                    LotteryOrderDetailProductFragment.newInstance(productList.get(index), orderStatus), "product_" + index);
        }
        // commit() only schedules the transaction, so the fragments attach after this method
        // returns.
        ft.commit();
    }

    /**
     * 填充发票信息
     */
    private void fillInvoiceInfo() {
        OrderDetailBean.OrderInfo orderInfo = presenter.getOrderDetail().orderInfo;
        // Each invoice row is hidden when its text is null or empty.
        if (!TextUtils.isEmpty(orderInfo.invoiceTitle)) {
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            invoiceTitleView.setText(orderInfo.invoiceTitle);
        } else {
            invoiceTitleLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderInfo.invoiceTypeStr)) {
            invoiceTypeLayout.setVisibility(View.VISIBLE);
            invoiceTypeView.setText(orderInfo.invoiceTypeStr);
        } else {
            invoiceTypeLayout.setVisibility(View.GONE);
        }

        billCodeView.setText(orderInfo.orderID);
        billCreateTimeView.setText(orderInfo.createTime);
    }

    private void fillPriceInfo() {
        priceInfoView.setViewData(presenter.getOrderDetail());
    }

    private void fillBottomButtons() {
        bottomButtonsView.setData(presenter.getOrderDetail().toolButtons);
        bottomButtonsView.setButtonsClickListener(this);
    }

    private void updateWarmTipVisibility() {
        // The tip view and its divider line are shown or hidden together, using the warmTipUrl
        // check that openWarmTip repeats before it opens the page.
        if (presenter.getOrderDetail() != null && !TextUtils.isEmpty(presenter.getOrderDetail().orderInfo.warmTipUrl)) {
            warmTipView.setVisibility(View.VISIBLE);
            warmTipLineView.setVisibility(View.VISIBLE);
        } else {
            warmTipView.setVisibility(View.GONE);
            warmTipLineView.setVisibility(View.GONE);
        }
    }

    private void fillRedPacket() {
        // The entry is hidden when redPacketInfo is null or its id is empty; otherwise it shows
        // the amount string.
        if (presenter.getOrderDetail().redPacketInfo != null &&
                !TextUtils.isEmpty(presenter.getOrderDetail().redPacketInfo.redPacketId)) {
            redPacketEntryLayout.setVisibility(View.VISIBLE);
            redPacketAmountView.setText(presenter.getOrderDetail().redPacketInfo.redPacketPriceStr);
        } else {
            redPacketEntryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开拼团详情页
     */
    private void openGroupBuyDetail() {
        Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().orderInfo.groupBuyDetailRouterUrl);
    }

    /**
     * 打开再次购买页
     */
    private void openRebuy() {
        Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().orderInfo.rebuyRouterUrl);
    }

    /**
     * 打开原订单详情页
     */
    private void openOriginalOrder() {
        OrderDetailActivity.start(this, presenter.getOrderDetail().orderInfo.originalOrderID);
    }

    /**
     * 查看贴士
     */
    private void openWarmTip() {
        OrderDetailBean bean = presenter.getOrderDetail();
        if ((bean != null) && (!TextUtils.isEmpty(bean.orderInfo.warmTipUrl)))
            H5WebActivity.start(this, bean.orderInfo.warmTipUrl);
    }

    /**
     * 拨打客服
     */
    private void callCustomerService() {
        BYPromptManager.showDialDialog(this, presenter.getOrderDetail().supplierInfo.serviceTel);
    }

    /**
     * 打开在线沟通窗口
     */
    private void openLive800Chat() {
        // When live800Info is null, neither branch runs and the tap does nothing.
        Live800Info info = presenter.getOrderDetail().supplierInfo.live800Info;
        // With a routerUrl, the chat starts through startLiveChat. Otherwise, when info exists, it
        // uses the legacy entry with chatUrl.
        if (info != null && !TextUtils.isEmpty(info.routerUrl)) {
            Live800IMHelper.startLiveChat(this, info.routerUrl, info.chatUrl, 2, info.shopID);
        } else if (info != null) {
            Live800IMHelper.startLiveChatLegacy(this, info.chatUrl, 2, info.shopID);
        }
    }

    /**
     * 取消订单
     */
    private void showCancelOrderDialog() {
        BYPromptManager.createLeftCancelRightConfirmDialog(this,
                null,
                "确认要取消订单吗？",
                "确认",
                new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        presenter.confirmOrder();
                    }
                },
                "取消",
                null).show();
    }

    /**
     * 删除订单
     */
    private void showDeleteOrderDialog() {
        BYPromptManager.createLeftCancelRightConfirmDialog(this, null, "确认删除订单吗？",
                "取消", null,
                "确定", new BYPromptManager.OnNegitiveButtonClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        presenter.remindShipping();
                    }
                }).show();
    }

    /**
     * 确认收货
     */
    private void showConfirmReceiveDialog() {
        BYPromptManager.createTitleConfirmCancelDialog(this, null,
                getResources().getString(R.string.order_list_confirm_receive_msg),
                null, new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        presenter.confirmReceive();
                    }
                }, null, null).show();
    }

    /**
     * 添加评论
     */
    private void jumpToBuyerComment() {
        // The comment screen opens only after PhoneBindChecker reports a bound phone; otherwise
        // its message is shown. loadingBar from the base class is handed to the check.
        new PhoneBindChecker(this) {
            @Override
            public void onPhoneBound() {
                BYPageJumpHelper.startActivityForResultWithSlide(LotteryOrderDetailActivity.this, new Intent(LotteryOrderDetailActivity.this, BYBuyerCommentActivity.class)
                                .putExtra("orderId", presenter.getOrderId())
                                .putExtra("isOld", presenter.isOldOrder()),
                        5011);
            }

            @Override
            public void onPhoneNotBound(String message) {
                showMessage(message);
            }
        }.checkBindPhone(loadingBar);
    }

    /**
     * 追加评论
     */
    private void jumpToAppendComment() {
        new PhoneBindChecker(this) {
            @Override
            public void onPhoneBound() {
                Intent intent = new Intent(LotteryOrderDetailActivity.this, BYAddCommentActivity.class)
                        .putExtra("orderId", presenter.getOrderId())
                        .putExtra("isOld", presenter.isOldOrder())
                        .putExtra("commentState", 10);
                // The "uid" extra carries the creator's numeric id only when the logged-in user
                // differs from the order creator.
                if (!LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID.equals(presenter.getOrderDetail().orderInfo.creatUserID)) {
                    intent.putExtra("uid", presenter.getOrderDetail().orderInfo.longCreatUserID());
                }
                BYPageJumpHelper.startActivityForResultWithSlide(LotteryOrderDetailActivity.this, intent, 5012);
            }

            @Override
            public void onPhoneNotBound(String message) {
                showMessage(message);
            }
        }.checkBindPhone(loadingBar);
    }

    /**
     * 查看评论
     */
    private void jumpToCheckComment() {
        // Same extras as jumpToAppendComment, but with commentState 20 and without the
        // phone-binding check.
        Intent intent = new Intent(this, BYAddCommentActivity.class)
                .putExtra("orderId", presenter.getOrderId())
                .putExtra("isOld", presenter.isOldOrder())
                .putExtra("commentState", 20);
        if (!LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID.equals(presenter.getOrderDetail().orderInfo.creatUserID)) {
            intent.putExtra("uid", presenter.getOrderDetail().orderInfo.longCreatUserID());
        }
        BYPageJumpHelper.startActivityForResultWithSlide(this, intent, 5012);
    }

    /**
     * 发起支付
     */
    private void requestPayment(final String orderId) {
        // Every callback path hides the loading indicator first. On success, hideLoading2 opens
        // the pay screen using presenter.getOrderId() rather than this parameter.
        showLoading3();
        NetApi.getOrderPayInfo(new BaseCallback() {
            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Code 602001 goes to NewUserExclusiveErrorHandle, which gets the first product's
                // suID when the product list is non-empty. Codes 204010 and 204008 open the cancel
                // dialog, and any other error shows a toast and reloads the order.
                if (error != null && error.getCode() == 602001) {
                    NewUserExclusiveErrorHandle handle = new NewUserExclusiveErrorHandle(LotteryOrderDetailActivity.this);
                    if (presenter != null && presenter.getOrderDetail() != null && presenter.getOrderDetail().productList.size() > 0) {
                        handle.setSuId(presenter.getOrderDetail().productList.get(0).suID);
                    }
                    handle.setOldCustomer(false);
                    handle.handleError(error);
                } else if (error != null && (error.getCode() == 204010 || error.getCode() == 204008)) {
                    showCancelErrorDialog(error);
                } else {
                    BYMyToast.makeShortToast(LotteryOrderDetailActivity.this, error.getMessage()).show();
                    if (presenter != null) {
                        presenter.refreshOrderDetail();
                    }
                }
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                hideLoading();
                hideLoading2();
            }

            @Override
            protected Object parseJson(String jsonStr) throws Exception {
                // No object is parsed from the response here.
                return null;
            }
        }, orderId, "OrderDetail_Req");
    }

    /**
     * 发起支付失败提示弹框
     */
    private void showCancelErrorDialog(@NonNull BYError error) {
        // The dialog's single button cancels the order through the presenter. Success only closes
        // the dialog, while failure closes it and shows a toast.
        confirmDialog = new BYConfirmDialogWithLoading(this);
        confirmDialog.setTexts(error.getMessage(), "我知道了");
        confirmDialog.bottomBtnListener = () -> {
            Runnable successRunnable = () -> confirmDialog.hideLoadingAndDismiss();
            Runnable failRunnable = () -> {
                confirmDialog.hideLoadingAndDismiss();
                BYMyToast.makeShortToast(getApplicationContext(), "订单取消失败，请重新确认").show();
            };
            // The error code is passed as a string; for example, 204010 becomes "204010".
            presenter.cancelOrder(successRunnable, failRunnable, error.getCode() + "");
        };
        confirmDialog.show();

    }

    /**
     * Trace start and the create-end marker bracket the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LotteryOrderDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryOrderDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRefresh() {

    }

    /**
     * The restart, resume, start and stop overrides wrap the base call in the monitor's markers,
     * keyed by this class name.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.melrovel.fu.activity.LotteryOrderDetailActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.melrovel.fu.activity.LotteryOrderDetailActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.melrovel.fu.activity.LotteryOrderDetailActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.melrovel.fu.activity.LotteryOrderDetailActivity");
        super.onStop();
    }
}
