/*
 * Shows a single order's details and handles every user action on it. In onCreate the router's
 * intent extras are injected into the annotated fields before the base class runs. The setLayout,
 * setEvent and setGlobalData hooks then look up the views, wire the listeners, and create the
 * presenter and request the first load. The presenter reports back through the view interface.
 * onDataRefresh picks one of three section layouts from the order's relation code and binds each
 * section from presenter.getOrderDetail(). Clicks mostly open dialogs or pages that end in
 * presenter calls, and results from launched pages come back through onActivityResult, where most
 * success codes reload the order.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.activity.iview.IOrderDetailView;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.NewUserExclusiveErrorHandle;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.PrivilegeVisitorDialog;
import com.melrovel.fu.activity.product.dialog.BYConfirmDialogWithLoading;
import com.melrovel.fu.business.repurchase.bean.SubOrderInfoBean;
import com.melrovel.fu.business.repurchase.view.ParentOrderDetailProductView;
import com.melrovel.fu.business.threeDaysVisit.model.PushShowTipEventModel;
import com.melrovel.fu.business.threeDaysVisit.util.PushPermissionManager;
import com.melrovel.fu.business.xbuy.bean.XBuyBannerOperationEnum;
import com.melrovel.fu.business.xbuy.bean.XBuyInfoBean;
import com.melrovel.fu.business.xbuy.dialog.XBuyAllowanceDialog;
import com.melrovel.fu.business.xbuy.view.XBuyBannerView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.fu.fragment.OrderDetailProductFragment;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.service.presenters.IOrderDetailPresenter;
import com.melrovel.fu.service.presenters.OrderDetailPresenter;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.OnTouchDragListener;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.view.ManualRefundStatusView;
import com.melrovel.fu.view.OrderBottomView;
import com.melrovel.fu.view.OrderDetailPriceInfoView;
import com.melrovel.fu.view.OrderStatusView;
import com.melrovel.fu.view.OrderTrackView;
import com.melrovel.fu.view.WXScrollView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:订单详情页面
 */
@Route(path = "/order/order/detail")
@NBSInstrumented
public class OrderDetailActivity extends TitleBarActivity implements IOrderDetailView, View.OnClickListener,
        OrderStatusView.OnTimeOutListener, WXScrollView.IXScrollViewListener {
    //跳转传递参数
    //订单Id
    @Autowired
    String orderID;
    //订单Id，兼容老接口
    @Autowired
    String orderId;
    //跳转传递参数
    //拼团Id
    @Autowired
    String groupId;
    //订单类型
    @Autowired
    String orderType;
    //是否推送跳转，如果是的话，则关闭时需要跳转tab
    @Autowired
    boolean isFromPush = false;
    //对应视图
    private LinearLayout repurchaseItemsLayout;
    /**
     * Bound in bindOrderProgress, which also registers this activity so that onReceiveTimeout
     * fires from it.
     */
    private OrderStatusView statusView;
    private OrderTrackView trackView;
    private LinearLayout addressLayout;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private View productsView;
    private View supplierTitleView;
    private TextView businessNameView;
    private LinearLayout productItemsLayout;
    private RelativeLayout deliveryTypeLayout;
    private TextView deliveryWayView;
    private View freightFreeView;
    private View leaveMessageLayout;
    private TextView leaveMessageView;
    private TextView tipView;
    private XBuyBannerView xBuyBannerView;

    //发票信息
    private View invoiceTitleLayout;//发票模块的容器
    private View invoiceTitleRow;//抬头行容器
    private View invoiceTypeRow;//类型行容器
    private TextView invoiceTitleView;
    private TextView invoiceTypeView;

    private TextView billCodeLabel;//订单编号title，可能是母单
    private TextView billCodeView;
    private TextView billCreateTimeView;
    private TextView connectMethodView;
    private OrderDetailPriceInfoView priceInfoView;
    /**
     * Holds the action buttons; bindToolButtons feeds it the toolButtons data and routes its
     * clicks into onClick.
     */
    private OrderBottomView bottomView;
    /**
     * Its visibility comes straight from the int that setOrderProgress receives.
     */
    private View emptyView;
    private WXScrollView scrollView;

    private LinearLayout redPacketEntry;//红包入口layout
    private TextView redPacketTextView;//显示在layout中间位置“现拆现得”的TextView
    private TextView redPacketPriceView;//显示可以拆开红包价格的view

    private LinearLayout allowanceLayout;//津贴layout
    private TextView allowancePriceView;//津贴可领金额
    private TextView allowanceDescView;//津贴描述
    private ImageView allowanceArrowView;//箭头

    //presenter
    private IOrderDetailPresenter presenter;
    /**
     * Keeps the privilege visitor action created and executed in showPrivilegeVisitor.
     */
    private ActionChain             actionChain;
    private ManualRefundStatusView  manualRefundView;
    /**
     * Replaced on every showCancelFailDialog call; the lambdas inside that method read this field,
     * so they act on whichever dialog was created last.
     */
    private BYConfirmDialogWithLoading cancelDialog;

    /* ----------------------业务代码----------------------- */

    @Override
    public void showOrderError(final String errorDialogMessage) {
        // Confirming the dialog does not close the page; it only asks the presenter to load the
        // order again.
        BYPromptManager.createTitleConfirmDialog(this, null, errorDialogMessage, null,
                new BYPromptManager.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        presenter.refreshOrderDetail();
                    }
                }).show();
    }

    @Override
    public void showOrderWarning(String errorDialogMessage) {
        // Opens the refund detail page for a result, passing the message and true as they are
        // given.
        RefundDetailActivity.launchForResult(OrderDetailActivity.this, errorDialogMessage, true);
    }

    @Override
    public void onReceiveTimeout() {
        // Called by statusView when its countdown ends; reloading brings the shown status in line
        // with the server.
        presenter.refreshOrderDetail();
    }

    @Override
    public void hideActionButtons() {
        // Replaces the red packet price with a fixed expired label. The centre text is made
        // INVISIBLE rather than GONE, so the entry keeps its layout size.
        redPacketPriceView.setText("已过期");
        redPacketTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading2() {
        // Opens the prepare-pay page with the order id encoded by BYBASE64Encoder from the id's
        // bytes in the platform default charset.
        BYPreparePayActivity.startPayActivity(this, new BYBASE64Encoder().encodeBytes(presenter.getOrderId().getBytes()));
    }

    @Override
    public void showEmptyOrder() {
        // Changes no view; it only sets RESULT_OK, so the caller sees a change when this page
        // closes.
        setResult(RESULT_OK);
    }


    @Override
    public void finish() {
        // Reads the extra directly instead of the injected isFromPush field. This runs on every
        // finish path, including the title-bar back button and onPushTipEvent, and requests a
        // switch to tab index 0 before closing.
        if (getIntent().getBooleanExtra("isFromPush", false)) {
            BYTabSwitchHelper.getInstance().notifyTabSwitch(0);
        }
        super.finish();
    }

    @Override
    public void onTipTimeout() {
        // Reloads the order and also marks the result as RESULT_OK for the caller.
        presenter.refreshOrderDetail();
        setResult(RESULT_OK);
    }

    /**
     * Holds at most one expired-group dialog; showCountdown dismisses any earlier one before it
     * creates the next.
     */
    private Dialog expiredDialog;

    @Override
    public void showCountdown() {
        // Dismissing first keeps repeated countdown calls from stacking several identical dialogs.
        if (expiredDialog != null) {
            expiredDialog.dismiss();
            expiredDialog = null;
        }
        expiredDialog = PromptManager.showOnlyConfirmDialog(this, "拼团已过期，订单将关闭！",
                "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Reads the field when the button is clicked, which is the dialog created
                        // just above unless another showCountdown call replaced it.
                        expiredDialog.dismiss();
                        presenter.refreshOrderDetail();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

        expiredDialog.show();
    }


    @Override
    public void setOrderProgress(int progress) {
        // The content layout is shown in every case. The argument is used as the View visibility
        // constant, so passing View.GONE hides the empty view and View.VISIBLE shows it.
        getContentLayout().setVisibility(View.VISIBLE);
        emptyView.setVisibility(progress);
    }

    @Override
    public void showActionButtons() {
        // Runs after an order is deleted. It toasts, finishes with the intent carrying "orderId"
        // and RESULT_DELTE_ORDER_SUCESS, then posts an OrderRefreshModel with the order's id and
        // the value 2 for other subscribers.
        BYMyToast.makeShortToast(OrderDetailActivity.this, "订单删除成功").show();
        BYPageJumpHelper.finishWithResultNoAnim(ct, getIntent().putExtra("orderId", presenter.getOrderId()), RESULT_DELTE_ORDER_SUCESS);
        EventBusUtil.post(new OrderRefreshModel(
                presenter.getOrderDetail().orderInfo.orderID,2));
    }

    @Override
    public void showOrderTip(String routerUrl) {
        // TextUtils.isEmpty treats null and "" alike, so both are ignored.
        if (!TextUtils.isEmpty(routerUrl)) {
            Utils.getRouterUtils().openUrl(this, routerUrl);
        }
    }

    private void openBuyerComment() {
        // The comment page opens only once PhoneBindChecker reports a bound phone; otherwise its
        // message is shown. Request code 5011 is handled in onActivityResult.
        new PhoneBindChecker(OrderDetailActivity.this) {
            @Override
            public void onPhoneBound() {
                Intent it = new Intent(OrderDetailActivity.this, BYBuyerCommentActivity.class);
                it.putExtra("orderId", presenter.getOrderId());
                it.putExtra("isOld", presenter.isOldOrder());
                BYPageJumpHelper.startActivityForResultWithSlide(OrderDetailActivity.this, it, 5011);
            }

            @Override
            public void onPhoneNotBound(String msg) {
                showMessage(msg);
            }
        }.checkBindPhone(loadingBar);
    }

    private void showCancelFailDialog(@NonNull BYError error) {
        // Reached from payOrder for two specific error codes. The dialog shows the server's
        // message and a single button. That button runs presenter.cancelOrder with the error code
        // as text, so code 204010 becomes "204010".
        cancelDialog = new BYConfirmDialogWithLoading(this);

        cancelDialog.setTexts(error.getMessage(),
                "我知道了");
        cancelDialog.bottomBtnListener = (() -> {
            // Success and failure both hide the loading and close the dialog; failure also shows a
            // toast.
            Runnable onSuccess = () -> cancelDialog.hideLoadingAndDismiss();
            Runnable onFail = () -> {
                cancelDialog.hideLoadingAndDismiss();
                BYMyToast.makeShortToast((getApplicationContext()), "订单取消失败，请重新确认").show();
            };
            presenter.cancelOrder(onSuccess, onFail,error.getCode() + "");
        });
        cancelDialog.show();
    }

    private void openAppendComment() {
        // Same flow as openBuyerComment, but it opens the add-comment page with commentState 10
        // under request code 5012.
        new PhoneBindChecker(OrderDetailActivity.this) {
            @Override
            public void onPhoneBound() {
                Intent     it         = new Intent(OrderDetailActivity.this, BYAddCommentActivity.class);
                it.putExtra("orderId", presenter.getOrderId());
                it.putExtra("isOld", presenter.isOldOrder());
                it.putExtra("commentState", 10);

                String uid = LoginUser.getInstance(BYApplication.getInstance()).getUserInfo().userID;

                // The creator's id is attached only when the logged-in user is someone else. If
                // the creator is "A" and the current user is "B", the page receives "uid" as the
                // long form of "A".
                if (!uid.equals(presenter.getOrderDetail().orderInfo.creatUserID)) {
                    it.putExtra("uid", presenter.getOrderDetail().orderInfo.longCreatUserID());
                }
                BYPageJumpHelper.startActivityForResultWithSlide(OrderDetailActivity.this, it, 5012);
            }

            @Override
            public void onPhoneNotBound(String msg) {
                showMessage(msg);
            }
        }.checkBindPhone(loadingBar);

    }

    private void callSupplier() {
        // Shows a dial dialog for the supplier's service number. onClick uses this path when the
        // supplier does not support IM.
        BYPromptManager.showDialDialog(this, presenter.getOrderDetail().supplierInfo.serviceTel);
    }

    private void showCancelOrderDialog() {
        // Parent orders get a centred two-button dialog, which closes itself before calling the
        // presenter. Every other order gets a left-cancel, right-confirm dialog. In both cases
        // confirming calls presenter.confirmOrder().
        if (OrderRelationEnum.PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
            PromptManager.showCenterContentTwoButtonDialog(this,"","确定要取消订单？","取消",null,"确定",(PromptManager.OnDialogButtonClickListener) dialog -> {
                dialog.cancel();
                presenter.confirmOrder();
            }).show();
        } else {
            BYPromptManager.createLeftCancelRightConfirmDialog(this, null, "确认要取消订单吗？", "确认", new BYPromptManager.OnPostiveButtonClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    presenter.confirmOrder();
                }
            }, "取消", null).show();
        }
    }

    private void openCheckComment() {
        // Unlike openAppendComment there is no phone-binding check, and commentState is 20. It
        // shares request code 5012, so onActivityResult handles both the same way.
        Intent it = new Intent(this, BYAddCommentActivity.class);
        it.putExtra("orderId", presenter.getOrderId());
        it.putExtra("isOld", presenter.isOldOrder());
        it.putExtra("commentState", 20);

        String uid = LoginUser.getInstance(BYApplication.getInstance()).getUserInfo().userID;

        if (!uid.equals(presenter.getOrderDetail().orderInfo.creatUserID)) {
            it.putExtra("uid", presenter.getOrderDetail().orderInfo.longCreatUserID());
        }

        BYPageJumpHelper.startActivityForResultWithSlide(this, it, 5012);
    }

    private void showConfirmReceiveDialog() {

        // Confirming passes the injected orderId field, which holds the "orderId" extra, rather
        // than presenter.getOrderId().
        BYPromptManager.createTitleConfirmCancelDialog(this, null,
                getResources().getString(R.string.order_list_confirm_receive_msg),
                null, new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        presenter.confirmReceipt(orderId);
                    }
                }, null, null).show();

    }

    private void showDeleteOrderDialog() {
        // The confirm button calls presenter.remindShipping(); the cancel button has no listener.
        PromptManager.showOrderDeleteDialog(this, "确认删除订单吗？",
                "取消", null, "确定", dialog -> {
                    presenter.remindShipping();
                }).show();
    }

    private void showPrivilegeVisitor() {
        // Runs once from setGlobalData, right after the first load is requested, with the values
        // "5" and this page's tag.
        actionChain = new PrivilegeVisitorDialog.Action(this,"5", getTag());
        actionChain.execute();
    }

    private void openGroupBuyDetail() {
        Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().orderInfo.groupBuyDetailRouterUrl);
    }

    private void openRebuyRouter() {
        Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().orderInfo.rebuyRouterUrl);
    }

    private void openOriginalOrder() {
        // Opens the original order through start, which casts this activity to Activity and hands
        // the id to the router.
        start(this,presenter.getOrderDetail().orderInfo.originalOrderID);
    }

    private void openWarmTip() {
        OrderDetailBean orderDetailBean = presenter.getOrderDetail();
        // Uses the same rule as bindWarmTip, so a tap does nothing when there is no detail yet or
        // the tip url is empty.
        if (orderDetailBean == null || TextUtils.isEmpty(orderDetailBean.orderInfo.warmTipUrl)) {
            return;
        }
        H5WebActivity.start(this, orderDetailBean.orderInfo.warmTipUrl);
    }

    private void openLive800Chat() {
        // A null live800Info returns silently. With a routerUrl the chat opens through
        // startLiveChat with both urls; otherwise the legacy entry gets only chatUrl.
        // onActivityResult also calls this after a successful login.
        Live800Info shopInfo = presenter.getOrderDetail().supplierInfo.live800Info;
        if(shopInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(shopInfo.routerUrl)) {
            Live800IMHelper.startLiveChat(this,
                    shopInfo.routerUrl, shopInfo.chatUrl, 2,shopInfo.shopID);
        } else {
            Live800IMHelper.startLiveChatLegacy(this, shopInfo.chatUrl, 2,shopInfo.shopID);
        }
    }

    /**
     * 绑定津贴信息
     */
    private void bindAllowanceInfo() {
        // The layout is made visible in onDataRefresh for parent orders and hidden here when there
        // is nothing to show. The arrow appears only when routerUrl is set, but the click handler
        // in setEvent checks only that allowanceInfo exists.
        if(presenter.getOrderDetail() == null ||
                presenter.getOrderDetail().allowanceInfo == null) {
            allowanceLayout.setVisibility(View.GONE);
            return;
        }
        allowancePriceView.setText(presenter.getOrderDetail().allowanceInfo.priceStr);
        allowanceDescView.setText(presenter.getOrderDetail().allowanceInfo.desc);
        if(!TextUtils.isEmpty(presenter.getOrderDetail().allowanceInfo.routerUrl)) {
            allowanceArrowView.setVisibility(View.VISIBLE);
        } else {
            allowanceArrowView.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定价格金额信息
     */
    private void bindPriceInfo() {
        // The price view receives the whole detail bean and picks its own fields.
        priceInfoView.setViewData(presenter.getOrderDetail());
    }

    private void bindToolButtons() {
        // Each refresh passes new button data, and clicks arrive in onClick, keyed by button view
        // id.
        bottomView.setData(presenter.getOrderDetail().toolButtons);
        bottomView.setButtonsClickListener(this);
    }

    private void bindOrderProgress() {
        OrderDetailBean orderDetailBean = presenter.getOrderDetail();
        // Bound for every order type, first in onDataRefresh; the listener is registered again on
        // each refresh.
        statusView.bindProgress(orderDetailBean.orderProgress,
                orderDetailBean.orderInfo);
        statusView.setOnTimeOutListener(this);
    }

    /**
     * 绑定发票信息
     */
    private void bindInvoiceInfo() {
        // Each row shows independently of the other. With a title "X" and an empty type, the
        // module and title row are visible and the type row is hidden. With both empty, the whole
        // module is hidden.
        OrderDetailBean.OrderInfo orderInfo = presenter.getOrderDetail().orderInfo;
        //如果发票抬头和发票类型都为空的,那么整个模块都隐藏
        if (TextUtils.isEmpty(orderInfo.invoiceTitle) &&
                TextUtils.isEmpty(orderInfo.invoiceTypeStr)) {
            invoiceTitleLayout.setVisibility(View.GONE);
            return;
        }

        invoiceTitleLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(orderInfo.invoiceTitle)) {
            invoiceTitleRow.setVisibility(View.VISIBLE);
            invoiceTitleView.setText(orderInfo.invoiceTitle);
        } else {
            invoiceTitleRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderInfo.invoiceTypeStr)) {
            invoiceTypeRow.setVisibility(View.VISIBLE);
            invoiceTypeView.setText(orderInfo.invoiceTypeStr);
        } else {
            invoiceTypeRow.setVisibility(View.GONE);
        }
    }

    private void payOrder(final String orderNo){
        // The request is tagged "OrderDetail_Req", so onDestroy cancels it if the page closes
        // first.
        showLoading3();
        NetApi.getOrderPayInfo(new BaseCallback(){
            @Override
            protected Object parseJson(String json) throws Exception {
                return null;
            }

            @Override
            public void onFail(BYError err) throws Exception {
                // The loading from showLoading3 is hidden before any failure branch runs.
                hideLoading();
                // This code goes to NewUserExclusiveErrorHandle. The first product's suID is
                // passed only when the detail has at least one product.
                if(err != null && err.getCode() == 602001){
                    //新用户专享订单
                    NewUserExclusiveErrorHandle handle = new NewUserExclusiveErrorHandle(OrderDetailActivity.this);
                    if(presenter != null && presenter.getOrderDetail() != null
                            && presenter.getOrderDetail().productList.size() > 0){
                        handle.setSuId(presenter.getOrderDetail().productList.get(0).suID);
                    }
                    handle.setOldCustomer(false);
                    handle.handleError(err);
                    return;
                }
                // Either of these two codes opens the cancel dialog, which carries the code into
                // presenter.cancelOrder.
                if(err != null && (err.getCode() == 204010 || err.getCode() == 204008)){
                    showCancelFailDialog(err);
                    return;
                }
                // Every other failure shows the server message and reloads the order.
                BYMyToast.makeShortToast(OrderDetailActivity.this,err.getMessage()).show();
                if (presenter != null) {
                    presenter.refreshOrderDetail();
                }
            }

            // The parsed result is not used, because parseJson returns null; success moves
            // straight on to presenter.checkGroupStatus for the same order number.
            @Override
            public void onSuccess(Object o) throws Exception {
                //需要检查可不可以开团
                presenter.checkGroupStatus(orderNo);
            }
        }, orderNo,"OrderDetail_Req");
    }

    /**
     * 绑定物流信息
     */
    private void bindDeliveryInfo() {
        //物流
        if(!TextUtils.isEmpty(presenter.getOrderDetail().orderInfo.deliverInfoStr)){
            deliveryWayView.setText(presenter.getOrderDetail().orderInfo.deliverInfoStr);
            deliveryWayView.setVisibility(View.VISIBLE);
        } else {

            deliveryWayView.setVisibility(View.GONE);
        }

        // The free-shipping label is decided by its own check, separately from whether the
        // delivery text is shown.
        if(presenter.getOrderDetail().orderInfo.isShowFreeShippingLabel()) {
            freightFreeView.setVisibility(View.VISIBLE);
        } else {
            freightFreeView.setVisibility(View.GONE);
        }
    }

    private void bindSubOrders() {
        // Rebuilds the list from scratch on each refresh; removeAllViews keeps repeated refreshes
        // from duplicating rows. A null subOrderInfo throws here, inside onDataRefresh's try
        // block.
        List<SubOrderInfoBean> repurchaseSubOrders = presenter.getOrderDetail().subOrderInfo;
        repurchaseItemsLayout.removeAllViews();
        for(int i = 0; i < repurchaseSubOrders.size(); i++) {
            ParentOrderDetailProductView item = new ParentOrderDetailProductView(this);
            item.setOrderInfo(repurchaseSubOrders.get(i), presenter.getOrderId());
            // Copied to a final local so the lambda can capture it; each row's confirm dialog then
            // confirms receipt of that row's own sub-order id.
            int finalI1 = i;
            item.setReceiveClickListener(view ->
                    PromptManager.showCenterContentTwoButtonDialog(this,"",getResources().getString(R.string.order_list_confirm_receive_msg),"取消",null,"确定",(PromptManager.OnDialogButtonClickListener) dialog -> {
                        dialog.cancel();
                        presenter.confirmReceipt(repurchaseSubOrders.get(finalI1).orderId);
                    }).show());
            repurchaseItemsLayout.addView(item, i);
            // The params are read after addView because LinearLayout gives a child without params
            // its default LinearLayout.LayoutParams when it is added. That makes this cast valid,
            // and the 10dp top margin is then applied.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)item.getLayoutParams();
            param.topMargin = ConvertUtils.dp2px(10);
            item.setLayoutParams(param);
        }
    }

    /**
     * 绑定商品信息
     */
    private void bindProductFragments() {
        // Product i goes under the tag "product_i", so three products become "product_0" to
        // "product_2". Any fragment already holding that tag is removed in the same transaction
        // before the new one is added, and a single commit applies all changes.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<OrderDetailBean.ProductList> productLists = presenter.getOrderDetail().productList;
        OrderDetailBean.ProductList productItem = null;
        for (int i = 0; i < productLists.size(); i++) {
            Fragment oldProduct = fragmentManager.findFragmentByTag("product_" + i);
            if (oldProduct != null) {
                fragmentTransaction.remove(oldProduct);
            }
            productItem = productLists.get(i);
            fragmentTransaction.add(R.id.layout_product_items, OrderDetailProductFragment.newInstance(productItem),
                    "product_" + i);
        }

        fragmentTransaction.commit();
    }

    /**
     * 绑定地址信息
     */
    private void bindAddressInfo() {
        // A null address returns early and leaves the previous texts. The address line joins the
        // two parts with no separator, so "Area" and "Street 1" become "AreaStreet 1".
        OrderDetailBean.Address address = presenter.getOrderDetail().address;
        if (address == null) {
            return;
        }

        receiverNameView.setText(address.receiver);
        receiverPhoneView.setText(address.mobile);
        receiverAddressView.setText(address.areaAddress + address.detailAddress);
    }

    private void setStatusBarColor(){
        // Pushes the title bar down by the status bar height, then colours the status bar to match
        // the title bar background set in setLayout.
        BarUtils.addMarginTopEqualStatusBarHeight(getTitleBar());
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_7836FC));
    }

    /**
     * 绑定商户信息
     */
    private void bindSupplierInfo() {
        // A null supplier returns early, which also leaves the leave-message text unset.
        OrderDetailBean.SupplierInfo supplier = presenter.getOrderDetail().supplierInfo;
        if (supplier == null) {
            return;
        }
        businessNameView.setText(supplier.supplierName);
        Drawable drawable ;
        // The icon follows the same boolSupportIM check that onClick uses to choose between chat
        // and dialing.
        if(supplier.boolSupportIM()){
            drawable = getResources().getDrawable(R.mipmap.icon_order_message_purple);

        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_order_service_purple);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set to 24dp square
        // first; the icon is drawn above the text.
        drawable.setBounds(0, 0, SizeUtils.dp2px(24), SizeUtils.dp2px(24));
        connectMethodView.setCompoundDrawables(null, drawable, null, null);

        leaveMessageView.setText(presenter.getOrderDetail().orderInfo.leaveMessage);

    }

    /**
     * 绑定物流跟踪
     */
    private void bindOrderTrace() {
        trackView.setData(presenter.getOrderDetail().orderTrace);
    }

    /**
     * 绑定xbuy模块信息
     */
    private void bindXBuyInfo() {
        // The banner is hidden when there is no xBuyInfo, even though onDataRefresh made it
        // visible just before calling this.
        if(presenter.getOrderDetail().xBuyInfo == null) {
            xBuyBannerView.setVisibility(View.GONE);
            return ;
        }
        xBuyBannerView.setVisibility(View.VISIBLE);
        // The banner's setData takes an XBuyInfoBean, so the order's banner info is wrapped in a
        // new one.
        XBuyInfoBean xBuyInfoBean = new XBuyInfoBean();
        xBuyInfoBean.xBuyBannerInfo = presenter.getOrderDetail().xBuyInfo;
        xBuyBannerView.setData(xBuyInfoBean);
    }

    private void showExtendReceiveDialog(){
        // Confirming dismisses the dialog and then calls presenter.checkOrderStatus().
        PromptManager.showTallTitleTwoButtonDialog(ct,"确认延长5天收货时间？","每笔订单只能延长一次哦","取消",null,"确定",dialog -> {
            dialog.dismiss();
            presenter.checkOrderStatus();
        }).show();
    }

    /**
     * 温馨提示入口：有链接时显示
     */
    private void bindWarmTip() {
        // The tip link is shown only when a warm tip url exists, the same condition openWarmTip
        // checks before opening it.
        if (presenter.getOrderDetail() != null
                && !TextUtils.isEmpty(presenter.getOrderDetail().orderInfo.warmTipUrl)) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    private void showPushTip() {
        // Scene "3" matches the filter in onPushTipEvent, so the push tip's response for this page
        // finishes it there.
        PushPermissionManager.getInstance().checkPushPermission(this, "3", getTag());
    }

    /**
     * 绑定红包信息
     */
    private void bindRedPacketInfo() {
        //如果无红包信息则隐藏入口view
        if(presenter.getOrderDetail().redPacketInfo == null
                || TextUtils.isEmpty(presenter.getOrderDetail().redPacketInfo.redPacketId)) {
            // The entry is hidden when there is no red packet or its id is empty; onClick ignores
            // taps under the same condition.
            redPacketEntry.setVisibility(View.GONE);
            return;
        }
        redPacketEntry.setVisibility(View.VISIBLE);
        redPacketPriceView.setText(presenter.getOrderDetail().redPacketInfo.redPacketPriceStr);
    }

    /* ----------------------生命周期和点击事件 以及基类方法-----------------------*/

    @Override
    protected void setEvent() {
        // These views and the red packet entry and supplier title send their clicks to onClick;
        // the bottom buttons are wired later in bindToolButtons.
        connectMethodView.setOnClickListener(this);
        tipView.setOnClickListener(this);

        // Pull-to-refresh and load-more are turned off, which is why onRefresh can stay empty.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);

        redPacketEntry.setOnClickListener(this);
        // The red packet entry gets a drag touch listener alongside its click listener.
        redPacketEntry.setOnTouchListener(new OnTouchDragListener());
        supplierTitleView.setOnClickListener(this);
        //xbuy入口的点击事件
        xBuyBannerView.setOnClickListener(view -> {
            // Taps are dropped while ReClickHelper.canClick() returns false, and also when there
            // is no xBuyInfo.
            if(!ReClickHelper.canClick()) {
                return;
            }

            if(presenter.getOrderDetail().xBuyInfo == null) {
                return;
            }

            String operationType = presenter.getOrderDetail().xBuyInfo.operationType;
            // DIALOG shows the allowance dialog with the alert info, and ROUTER opens the banner's
            // routerUrl. Any other type does nothing, but the click is still reported below.
            if(XBuyBannerOperationEnum.DIALOG.equalsCode(operationType)) {
                XBuyAllowanceDialog xBuyAllowanceDialog = new XBuyAllowanceDialog(getContext());
                xBuyAllowanceDialog.showAllowance(presenter.getOrderDetail().xBuyInfo.xBuyAlertInfo, 3);
            } else if(XBuyBannerOperationEnum.ROUTER.equalsCode(operationType)) {
               // getContext() is cast to Activity because openUrl takes an Activity.
               Utils.getRouterUtils().openUrl((Activity)getContext(), presenter.getOrderDetail().xBuyInfo.routerUrl);
            }
            UBReportUtils.reportEvent("xbuy_orderdetails_showclick","",this);
        });
        //津贴入口的点击事件
        allowanceLayout.setOnClickListener(view -> {
            if(presenter.getOrderDetail().allowanceInfo != null) {
                Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().allowanceInfo.routerUrl);
            }
        });
    }

    /**
     * Returns null until setGlobalData has created the presenter.
     */
    public IOrderDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void setGlobalData() {
        // This is the only place presenter is assigned. onClick, onDestroy and the bind methods
        // use it without a null check, so this must run before any of them.
        presenter = new OrderDetailPresenter(this);
        presenter.refreshOrderDetail();
        showPrivilegeVisitor();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_order_detail);
        // The layout's own title row is hidden, and the base title bar is restyled below with a
        // 44dp height, white text and the purple background.
        findViewById(R.id.layout_title).setVisibility(View.GONE);
        getTitleBar().setDividerShow(false);
        getTitleBar().getLayoutParams().height = ConvertUtils.dp2px(44);
        getTitleBar().setLeftBtnImageResource(R.mipmap.icon_back_center_white);
        getTitleBar().setTitleColor(getResources().getColor(R.color.white));
        getTitleBar().setTitleTextSize(16);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.color_7836FC));
        setTitle("订单详情");
        // The content stays hidden until setOrderProgress or onDataRefresh makes it visible.
        getContentLayout().setVisibility(View.GONE);
        scrollView = (WXScrollView) findViewById(R.id.scroll_SV);
        View contentView = View.inflate(this, R.layout.layout_order_detail, null);
        // The order detail layout is inflated separately and placed inside the scroll view before
        // the lookups below.
        scrollView.setContentView((ViewGroup) contentView);

        statusView = (OrderStatusView) findViewById(R.id.order_detail_layout_status);
        trackView = (OrderTrackView) findViewById(R.id.order_track_view);
        addressLayout = (LinearLayout) findViewById(R.id.order_detail_layout_address);
        receiverNameView = (TextView) findViewById(R.id.order_detail_txt_receiver_name);
        receiverPhoneView = (TextView) findViewById(R.id.order_detail_txt_receiver_phone);
        receiverAddressView = (TextView) findViewById(R.id.order_detail_txt_receiver_address);
        productsView = findViewById(R.id.llOrderDetailProducts);
        supplierTitleView = findViewById(R.id.layout_supplier_title);
        businessNameView = (TextView) findViewById(R.id.order_detail_txt_business_name);
        productItemsLayout = (LinearLayout) findViewById(R.id.layout_product_items);
        deliveryTypeLayout = (RelativeLayout) findViewById(R.id.layout_order_detail_delivery_type);
        deliveryWayView = (TextView) findViewById(R.id.tvOrderDetailDeliveryWay);
        freightFreeView = findViewById(R.id.viewOrderDetailFreightFree);
        leaveMessageLayout = findViewById(R.id.layout_leave_message);
        leaveMessageView = (TextView) findViewById(R.id.order_detail_txt_leave_message);
        tipView = (TextView) findViewById(R.id.tvTipView);
        // setFlags replaces the paint's existing flags rather than adding to them, leaving only
        // the underline flag.
        tipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xBuyBannerView = (XBuyBannerView) findViewById(R.id.viewXBuyBanner);

        //发票信息
        invoiceTitleLayout = findViewById(R.id.od_layout_invoice_title);
        invoiceTitleRow = findViewById(R.id.layoutInvoiceTitle);
        invoiceTypeRow = findViewById(R.id.layoutInvoiceType);
        invoiceTitleView = (TextView) findViewById(R.id.order_detail_txt_bill_title);
        invoiceTypeView = (TextView) findViewById(R.id.order_detail_txt_bill_type);

        billCodeLabel = (TextView) findViewById(R.id.order_detail_txt_bill_code_label);
        billCodeView = (TextView) findViewById(R.id.order_detail_txt_bill_code);
        billCreateTimeView = (TextView) findViewById(R.id.order_detail_txt_bill_create_time);

        connectMethodView = (TextView) findViewById(R.id.order_detail_txt_connect_method);

        priceInfoView = (OrderDetailPriceInfoView) findViewById(R.id.order_price_info_view);
        bottomView = (OrderBottomView) findViewById(R.id.order_bottom_view);
        emptyView = findViewById(R.id.empty_order);
        redPacketEntry = (LinearLayout) findViewById(R.id.layout_order_detail_red_packet_entry);
        redPacketTextView = (TextView) findViewById(R.id.tv_order_detail_red_packet_text);
        redPacketPriceView = (TextView) findViewById(R.id.tv_order_detail_red_packet_entry);
        allowanceLayout = (LinearLayout) findViewById(R.id.llAllowanceParentOrderDetail);
        allowancePriceView = (TextView) findViewById(R.id.tvAllowancePriceParentOrderDetail);
        allowanceDescView = (TextView) findViewById(R.id.tvAllowanceDescParentOrderDetail);
        allowanceArrowView = (ImageView) findViewById(R.id.ivAllowanceArrowParentOrderDetail);
        repurchaseItemsLayout = (LinearLayout)findViewById(R.id.llRepurchaseProductItems);
        manualRefundView = (ManualRefundStatusView) findViewById(R.id.manualRefundStatus);
        // Does the same as onBackPressed: shows the push tip when notifications are off, otherwise
        // finishes.
        getTitleBar().getImgBtnBack().setOnClickListener(v -> {
            if(!PushPermissionManager.getInstance().isNotificationEnabled(OrderDetailActivity.this)){
                showPushTip();
            }else{
                finish();
            }
        });
        setStatusBarColor();

    }

    @Override
    public void onClick(View v) {
        // Every exit from this method, including the two early returns, must call onClickEventExit
        // to pair with this enter.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //订单跳转页的点击事件
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        // The network error view's retry tap reloads the order.
        if (id == NetErrorView.rootViewId) {
            presenter.refreshOrderDetail();
        } else if (id == R.id.order_detail_txt_connect_method) {
            // An IM-capable supplier opens chat for a logged-in user; otherwise login starts with
            // code 1701, and onActivityResult reopens the chat after it. A supplier without IM is
            // dialed.
            if(presenter.getOrderDetail().supplierInfo.boolSupportIM()){
                if (LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
                    openLive800Chat();
                } else {
                    gotoLogin(1701);
                }
            } else {
                callSupplier();
            }
        } else if (id == R.id.tvTipView) {
            openWarmTip();
        } else if (id == R.id.txt_group_buy_detail) {
            openGroupBuyDetail();
        } else if (id == R.id.txt_original_order) {
            openOriginalOrder();
        } else if (id == R.id.txt_cancel_order) {
            // Cancel, pay, delete, confirm-receive and add or append comment act only for the
            // order's creator; checking comments, rebuying and extending receipt are not gated.
            if (presenter.isOrderCreator()) {
                showCancelOrderDialog();
            }
        } else if (id == R.id.txt_to_pay) {
            // Order of checks: special orders go to attachBusiness, orders that can open a group
            // go to loadGroupInfo, and all others go to payOrder.
            if (presenter.isOrderCreator()) {
                if(presenter.isSpecialOrder()) {
                    presenter.attachBusiness("OrderDetail_Req");
                } else if (presenter.canOpenGroup()) {
                    presenter.loadGroupInfo();
                } else {
                    payOrder(presenter.getOrderId());
                }
            }

            // The pay-button report is sent for parent order types even when the user is not the
            // creator.
            if (OrderRelationEnum.PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                UBReportUtils.reportEvent("Order_details_mother_pay_button", "", this);
            }
            if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                UBReportUtils.reportEvent("Order_details_xsnz_mother_pay_button", "", this);
            }

        } else if (id == R.id.txt_delete_order) {
            if (presenter.isOrderCreator()) {
                showDeleteOrderDialog();
            }

        } else if (id == R.id.txt_rebuy) {
            // Group detail pages open the rebuy router url; other pages ask the presenter for its
            // route instead.
            if (presenter.isGroupDetailPage()) {
                openRebuyRouter();
            } else {
                //再次购买
                presenter.getSuccessfulRoute();
            }

        } else if(id == R.id.tvExtendReceive){
            showExtendReceiveDialog();
        } else if (id == R.id.txt_confirm_receive) {
            if (presenter.isOrderCreator()) {
                showConfirmReceiveDialog();
            }

        } else if (id == R.id.txt_add_comment) {
            if (presenter.isOrderCreator()) {
                openBuyerComment();
            }

        } else if (id == R.id.txt_append_comment) {
            if (presenter.isOrderCreator()) {
                openAppendComment();
            }

        } else if (id == R.id.txt_check_comment) {
            openCheckComment();

        } else if (id == R.id.txt_lottery_detail) {//查看抽奖详情
            if(!TextUtils.isEmpty(presenter.getOrderDetail().orderInfo.lotteryProductDetailRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, presenter.getOrderDetail().orderInfo.lotteryProductDetailRouterUrl);
            }
        } else if(id == R.id.layout_order_detail_red_packet_entry) {//红包
            // Matches the visibility rule in bindRedPacketInfo; the early return still closes the
            // instrumentation call.
            if(presenter.getOrderDetail().redPacketInfo == null
                    || TextUtils.isEmpty(presenter.getOrderDetail().redPacketInfo.redPacketId)){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            presenter.receiveRedPacket();
            Utils.getBiUtils().getUbUtils().trackUb("hb_order_enrty", "", this);
        } else if(id == R.id.layout_supplier_title) {//商家入口的点击事件
            // The supplier entry opens the supplier's router url with no null check on
            // supplierInfo.
            Utils.getRouterUtils().openUrl(this,
                    presenter.getOrderDetail().supplierInfo.supplierRouterUrl);
        } else if(id == R.id.txt_buy_two_return_one_detail){//查看买二返一detail
            Utils.getRouterUtils().openUrl(this,
                    presenter.getOrderDetail().toolButtons.buyTwoAgainstOneRouterUrl);
        } else if(id == R.id.txt_buy_two_discount_detail){//查看首单优惠
            Utils.getRouterUtils().openUrl(this,
                    presenter.getOrderDetail().toolButtons.firstOrderDiscountRouterUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Left empty because pull-to-refresh is disabled in setEvent.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 5011, 5012, 1701 and 5015 come from this class's own launches; the others come
        // from pages opened elsewhere. Codes not listed are ignored, and every handled case reacts
        // only to its success code.
        switch (requestCode) {
            case 380:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                }
                break;
            case 1701:
                // The chat reopens only when the result code reports a successful login and the
                // user is actually logged in.
                if (resultCode == RESULT_CODE_LOGIN_SUC && LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
                    openLive800Chat();
                }
                break;
            case 4001:
                if (resultCode == RESULT_OK) {
                    // Comment results (5011 and 5012) and 4001 also set RESULT_OK, so the caller
                    // knows the order changed.
                    setResult(RESULT_OK);
                    presenter.refreshOrderDetail();
                }
                break;
            case 5018:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                }
                break;
            case 5011:
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                    setResult(RESULT_OK);
                }
                break;
            case 5012:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    presenter.refreshOrderDetail();
                }
                break;
            case 5015:
            case 5016:
                // Refund results (5015 and 5016) reload the order and report
                // RESULT_CODE_MODIFY_REFUND to the caller.
                if (resultCode == RESULT_OK) {
                    presenter.refreshOrderDetail();
                    setResult(RESULT_CODE_MODIFY_REFUND);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // While notifications are disabled, back shows the push tip instead of leaving; the page
        // then closes through onPushTipEvent.
        if(!PushPermissionManager.getInstance().isNotificationEnabled(this)){
            showPushTip();
        }else{
            super.onBackPressed();
        }
    }


    public static void startRefundDetail(Activity activity, String refundId, String origin, boolean isProduct) {
        // Opens the refund detail for refundId with request code 5015, so the result reaches the
        // given activity's onActivityResult.
        Utils.getRouterUtils().openRefundDetail(activity, refundId, false, 5015);
    }

    public static void start(Context context, String orderID) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Utils.getRouterUtils().openOrderDetail((Activity) context, orderID);
    }

    /**
     * The result comes back to the given activity's onActivityResult with requestCode.
     */
    public static void startForResult(Activity activity, String orderID, int requestCode) {
        // An explicit intent sets only "orderID", so after injection orderId, groupId and
        // orderType are null and isFromPush is false.
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("orderID", orderID);
        activity.startActivityForResult(intent, requestCode);
    }

    private void gotoLogin(int requestCode) {
        // The request code comes back to onActivityResult, where 1701 reopens the chat.
        LoginActivity.startLoginForResult(this, requestCode);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Reloads the order after the base class handles the retry.
        presenter.refreshOrderDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the routed fields are filled before anything
        // the base class starts.
        NBSTraceEngine.startTracing(this.getClass().getName());
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and cancels requests tagged "OrderDetail_Req", the tag that
        // payOrder and attachBusiness use. The EventBus subscription set up in onCreate is dropped
        // last.
        presenter.release();
        Net.cancelRequests("OrderDetail_Req");
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onDataRefresh() {
        // Any exception while binding is printed and a data-error message is shown instead of
        // crashing. Sections bound before the failing step keep their new values.
        try {
            hideNetErrorView();
            this.getContentLayout().setVisibility(View.VISIBLE);
            bindOrderProgress();
            // Parent orders show only the allowance and the sub-order list, with the delivery,
            // supplier, product and invoice sections hidden.
            if (OrderRelationEnum.PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                setTitle("买二返一详情");
                allowanceLayout.setVisibility(View.VISIBLE);
                repurchaseItemsLayout.setVisibility(View.VISIBLE);
                //设置刷新的模块显示
                trackView.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                productsView.setVisibility(View.GONE);
                supplierTitleView.setVisibility(View.GONE);
                productItemsLayout.setVisibility(View.GONE);
                deliveryTypeLayout.setVisibility(View.GONE);
                leaveMessageLayout.setVisibility(View.GONE);
                invoiceTitleLayout.setVisibility(View.GONE);
                xBuyBannerView.setVisibility(View.GONE);
                connectMethodView.setVisibility(View.GONE);

                //绑定方法
                bindAllowanceInfo();
                bindSubOrders();
            } else if(OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                getTitleBar().getmTxtTitle().setMaxWidth(ConvertUtils.dp2px(220));
                setTitle(!TextUtils.isEmpty(presenter.getOrderDetail().pageTitle) ? presenter.getOrderDetail().pageTitle : "首单优惠详情");
                allowanceLayout.setVisibility(View.GONE);
                repurchaseItemsLayout.setVisibility(View.VISIBLE);
                //设置刷新的模块显示
                trackView.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                productsView.setVisibility(View.GONE);
                supplierTitleView.setVisibility(View.GONE);
                productItemsLayout.setVisibility(View.GONE);
                deliveryTypeLayout.setVisibility(View.GONE);
                leaveMessageLayout.setVisibility(View.GONE);
                invoiceTitleLayout.setVisibility(View.GONE);
                xBuyBannerView.setVisibility(View.GONE);
                connectMethodView.setVisibility(View.GONE);

                //绑定方法
                bindAddressInfo();
                bindSubOrders();
            } else {
                // Plain orders show every section first; bindInvoiceInfo and bindXBuyInfo may hide
                // theirs again when there is no data.
                setTitle("订单详情");
                allowanceLayout.setVisibility(View.GONE);
                repurchaseItemsLayout.setVisibility(View.GONE);
                trackView.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                productsView.setVisibility(View.VISIBLE);
                supplierTitleView.setVisibility(View.VISIBLE);
                productItemsLayout.setVisibility(View.VISIBLE);
                deliveryTypeLayout.setVisibility(View.VISIBLE);
                leaveMessageLayout.setVisibility(View.VISIBLE);
                invoiceTitleLayout.setVisibility(View.VISIBLE);
                xBuyBannerView.setVisibility(View.VISIBLE);

                //绑定方法
                bindAddressInfo();
                bindOrderTrace();
                bindSupplierInfo();
                bindProductFragments();
                bindInvoiceInfo();
                bindWarmTip();
                bindDeliveryInfo();
                bindXBuyInfo();
            }
            // Both parent types label the number as the parent order number; all others use the
            // plain order-number label.
            if (OrderRelationEnum.PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation) ||
                OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                billCodeLabel.setText("母单编号");
            } else {
                billCodeLabel.setText("订单编号");
            }
            billCodeView.setText(presenter.getOrderDetail().orderInfo.orderID);

            billCreateTimeView.setText(presenter.getOrderDetail().orderInfo.createTime);
            //绑定方法
            bindPriceInfo();
            bindToolButtons();
            bindRedPacketInfo();
            // Only presale orders bind manual-refund data and turn on its refresh; all others turn
            // refresh off.
            if (presenter.isPresale()) {
                manualRefundView.setShouldRefresh(true);
                manualRefundView.bindData(presenter.getOrderDetail().manualRefund, "2", presenter.getOrderDetail().orderInfo.orderID);
            } else {
                manualRefundView.setShouldRefresh(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showMessage("数据异常!");
        }

    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in the monitoring agent's begin and end
        // hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    ///////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushTipEvent(PushShowTipEventModel eventModel){
        // Reacts only to scene "3", the scene that showPushTip passes. Any isShow other than "1",
        // including null, finishes the page.
        if(null != eventModel && "3".equals(eventModel.scene) && !"1".equals(eventModel.isShow)){
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
