/*
 * Drives an order-detail screen. It treats the view as a BYBaseActivity, reads the order and group
 * ids from the launching intent, and loads the order over the network into orderDetail. Order
 * actions such as cancel, confirm receipt, refund, red packet and group checks send requests whose
 * callbacks update the view and usually reload the detail. Many actions read
 * orderDetail.orderInfo, so they need a detail loaded first. release() clears view and activity,
 * and most callbacks check view before using it. isGroupDetailPage decides both which intent keys
 * are read and which endpoint loads the detail.
 */
package com.melrovel.fu.service.presenters;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYCallback;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IOrderDetailView;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.order.dialog.RefundReasonDialog;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.activity.yqp.util.YqpAttachBusinessUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.domain.orderlist.GroupInfoBean;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.RefundReason;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.model.yqp.GroupStatusResultModel;
import com.melrovel.fu.service.business.BYOrderListServiceI;
import com.melrovel.fu.service.business.impl.BYOrderListServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * 描述:订单详情实现类（主要是订单的一些操作动作）
 */

public class OrderDetailPresenter implements IOrderDetailPresenter {
    /**
     * Created in the constructor. confirmOrder, remindShipping, getSuccessfulRoute, confirmReceipt
     * and cancelOrder go through it; the other requests call NetApi or Net directly.
     */
    private BYOrderListServiceI orderListService;

    private BYBaseActivity activity;
    private IOrderDetailView view;
    /**
     * Null until the first successful load. A failed or empty refresh leaves the previous value in
     * place.
     */
    private OrderDetailBean orderDetail;
    private String orderId;
    private String groupId;//拼团id
    Dialog groupDialog;//新用户团提示弹窗

    public OrderDetailPresenter(IOrderDetailView view) {
        this.view = view;
        // initActivity must run before the intent is read, because activity is only set there. The
        // view has to be a BYBaseActivity or the cast fails.
        initActivity();
        Intent intent = activity.getIntent();
        boolean isGroupDeatil = isGroupDetailPage();
        // Group-detail pages pass "orderId" plus "groupId", while other pages pass "orderID" with
        // a capital D. Launching with the other key leaves orderId null.
        if (isGroupDeatil) {
            this.orderId = intent.getStringExtra("orderId");
            this.groupId = intent.getStringExtra("groupId");
        } else {
            this.orderId = intent.getStringExtra("orderID");
        }
        orderListService = new BYOrderListServiceImpl();
    }

    private void loadOrderDetail() {
        view.showLoading3();
        NetApi.getOrderStatus(this.orderId, new GsonCallback2<OrderDetailBean>(OrderDetailBean.class) {

            @Override
            public void onSuccess(OrderDetailBean data) {

                if(view == null) {
                    return;
                }
                view.hideLoading();
                // A null payload only hides the loading indicator; the earlier orderDetail and the
                // screen stay as they were.
                if (data == null) {
                    return;
                }
                orderDetail = data;
                view.onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
                // For code 212002 the net-error view is hidden and progress is reset to 0. For any
                // other code the error view appears only when no detail was ever loaded, so a
                // failed refresh keeps the old content on screen.
                if (error.getCode() == 212002) {
                    view.hideNetErrorView();
                    view.setOrderProgress(0);
                } else {
                    if (orderDetail == null) {
                        view.showNetErrorView();
                    }
                }
            }
        }, activity.getTag());
    }

    private void loadOrderDetailByType() {
        view.showLoading3();
        Intent intent = activity.getIntent();

        // The order type is read again from the launching intent on every call and sent with the
        // order id.
        String type = intent.getStringExtra("orderType");
        NetApi.getOrderDetailByType(this.orderId, type, new GsonCallback2<OrderDetailBean>(OrderDetailBean.class) {

            @Override
            public void onSuccess(OrderDetailBean data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (data == null) {
                    return;
                }
                orderDetail = data;
                view.onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
                if (error.getCode() == 212002) {
                    view.hideNetErrorView();
                    view.setOrderProgress(0);
                } else {
                    if (orderDetail == null) {
                        view.showNetErrorView();
                    }
                }
            }
        }, activity.getTag());
    }

    private void initActivity() {
        activity = (BYBaseActivity) view;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void confirmOrder() {
        view.showLoading3();
        // Sends the creator id, the order id, 0 and null. A loaded orderDetail is required, since
        // creatUserID is read while the call is being built.
        orderListService.refundOrder(activity, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                // This check drops responses that arrive after release(), which sets view to null.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showEmptyOrder();
                //发订单刷新事件
                EventBusUtil.post(new OrderRefreshModel(orderId));
                //刷新详情
                refreshOrderDetail();
            }

            @Override
            public void onFail(BYError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
            }
        }, orderDetail.orderInfo.creatUserID, orderId, 0, null);
    }


    @Override
    public void remindShipping() {
        view.showLoading3();
        // Sends the creator id and order id through deleteOrder; on success the action buttons are
        // shown again.
        orderListService.deleteOrder(activity, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showActionButtons();
            }

            @Override
            public void onFail(BYError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
            }
        }, orderDetail.orderInfo.creatUserID, orderId);
    }

    @Override
    public void receiveRedPacket() {
        // Sends the red packet id from the loaded detail together with "0". Status "1" opens the
        // returned router URL; any other status toasts toastStr and hides the action buttons.
        NetApi.openRedPacket(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
            @Override
            public void onSuccess(RedPacketValidInfoBean data) throws Exception{
                if(data == null) {
                    return;
                }
                if("1".equals(data.redPacketStatus)){
                    Utils.getRouterUtils().openUrl(activity , data.routerUrl);
                }else {
                    BYMyToast.makeShortToast(activity, data.toastStr).show();
                    view.hideActionButtons();
                }

            }

            @Override
            public void onFail(BYError error) throws Exception{
                view.hideLoading();
                if(error != null && !TextUtils.isEmpty(error.getMessage())) {
                    view.showMessage(error.getMessage());
                }
            }
        }, orderDetail.redPacketInfo.redPacketId, "0", activity.getTag());
    }

    @Override
    public void getSuccessfulRoute() {
        view.showLoading3();
        // A non-null result shows data.routerUrl through showOrderTip, while null data only hides
        // the loading indicator.
        orderListService.requestPayment(activity, new BYBaseService.OnServiceRespListener<SuccessfulModel>() {
            @Override
            public void onSuccess(SuccessfulModel data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (data == null) {
                    return;
                }

                view.showOrderTip(data.routerUrl);
            }

            @Override
            public void onFail(BYError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
            }
        }, orderId, orderDetail.orderInfo.creatUserID);
    }

    @Override
    public boolean canOpenGroup() {
        // Because of short-circuiting, the detail's groupId is read only when the intent gave
        // none, so a group page with an intent groupId can answer before any load. Presale orders
        // never qualify.
        return this.isGroupDetailPage()
                && (!TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(orderDetail.orderInfo.groupId))
                && !isPresale();
    }

    @Override
    public boolean isSpecialOrder() {
        // True only for orderType "6"; returns false when the detail or its orderInfo is missing.
        if (orderDetail != null && orderDetail.orderInfo != null && "6".equals(orderDetail.orderInfo.orderType)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOrderCreator() {
        // Compares the logged-in user's userID with the order creator, so it needs both a
        // logged-in user and a loaded detail. On a mismatch the detail's limitToast is shown, if a
        // view is attached, and false is returned.
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getContext());
        UserInfo userInfo = loginUser.getUserInfo();
        //1.判断是否是订单的创建人
        if (userInfo.userID.equals(orderDetail.orderInfo.creatUserID)) {
            return true;
        }
        if (null != view) {
            //2.不是订单创建者时弹出提示语
            view.showMessage(orderDetail.orderInfo.limitToast);
        }
        return false;
    }

    /**
     * 是否是付定金订单
     */
    @Override
    public boolean isPresale() {
        return this.orderDetail != null && this.orderDetail.orderInfo != null
                && "4".equals(this.orderDetail.orderInfo.orderType);
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceive() {
        // Passing "" makes confirmReceipt fall back to this presenter's orderId.
        confirmReceipt("");
    }

    /**
     * 刷新订单详情
     */
    @Override
    public void refreshOrderDetail() {
        // When logged out, an empty message is shown and nothing is loaded.
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            view.showMessage("");
            return;
        }

        // Group pages load through the order-status endpoint, and all other pages through the
        // typed detail endpoint.
        if (isGroupDetailPage()) {
            loadOrderDetail();
        } else {
            loadOrderDetailByType();
        }
    }

    /**
     * 查询订单状态
     */
    @Override
    public void checkOrderStatus() {
        view.showLoading3();
        // Uses getNetTag rather than getTag. Success always reloads the detail; failure reloads
        // only for codes 400032 or 400033, after showing the message.
        NetApi.getOrderR7(orderId , new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                if(view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
                //特定错误码时刷新订单
                if (400032 == error.getCode() || 400033 == error.getCode()){
                    refreshOrderDetail();
                }
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                if(view == null) {
                    return;
                }
                view.hideLoading();
                refreshOrderDetail();
            }
        }, activity.getNetTag());
    }

    @Override
    public boolean isGroupDetailPage() {
        // Recomputed from the "_RouterOriURL" extra on every call. Any URL containing
        // "/order/order/groupDetail" counts, and a missing extra means false.
        Intent intent = activity.getIntent();
        String mOriUri = intent.getStringExtra("_RouterOriURL");
        if (!TextUtils.isEmpty(mOriUri) && mOriUri.contains("/order/order/groupDetail")) {
            return true;
        }
        return false;
    }

    @Override
    public void loadGroupInfo() {
        view.showLoading3();
        // Fetches the group for groupId. groupStatus "3" shows the countdown, any other status
        // calls hideLoading2, and a null group only hides loading.
        NetApi.getGroupInfo(new GsonCallback<GroupInfoBean>(GroupInfoBean.class) {

            @Override
            public void onSuccess(GroupInfoBean userInfo) throws Exception {
                view.hideLoading();
                if (userInfo != null && userInfo.groupInfo != null) {
                    if ("3".equals(userInfo.groupInfo.groupStatus))
                        view.showCountdown();
                    else {
                        view.hideLoading2();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.hideLoading();
                if (error != null)
                    view.showMessage(error.getMessage());
            }
        }, groupId, activity.getTag());
    }

    private void showRefundPrompt(final String refundOrderId) {
        // A confirm dialog with the apply_refund_msg text; confirming applies the refund with no
        // reason.
        final Dialog dialog = BYPromptManager.createTitleConfirmCancelDialog(activity, null,
                activity.getResources().getString(R.string.apply_refund_msg), "", new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        applyRefund(refundOrderId, null);
                    }
                }, null, null);
        dialog.show();
    }

    /**
     * 旧平台订单
     */
    @Override
    public boolean isOldOrder() {
        if (orderDetail == null)
            return false;
        // The flag "1" marks an old-platform order, and confirmReceipt uses this to pick its URL.
        return "1".equals(orderDetail.orderInfo.isOldOrder);
    }

    /**
     * 旧定制订单
     */
    @Override
    public boolean isOldCustomOrder() {
        if (orderDetail == null)
            return false;
        // Same "1" flag check as isOldOrder. Both return false before any detail has loaded.
        return "1".equals(orderDetail.orderInfo.isOldCustomOrder);
    }

    /**
     * 新用户团提示弹窗
     */
    private void showNewUserDialog(final String url) {
        new YqpCodeHandle(activity, null);
        // The dialog is kept in groupDialog so the button handler can dismiss it. The url is
        // opened only when non-empty.
        groupDialog = YqpCodeHandle.createDialog(activity, "新用户福利团", "嘿，你是优选老朋友\n把机会留给新用户吧～", "享受老客福利", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Utils.getRouterUtils().openUrl(activity, url);
                }
                if (groupDialog != null) {
                    groupDialog.dismiss();
                }
            }
        });
        // Back press or a touch outside closes the dialog without opening the url.
        groupDialog.setCancelable(true);
        groupDialog.setCanceledOnTouchOutside(true);
        groupDialog.show();
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceipt(String orderId) {
        // Old-platform orders use CONFIRM_RECEIVE_URL and the rest use CONFIRM_RECEIVE_NEW_URL. An
        // empty orderId argument falls back to this.orderId.
        String url = isOldOrder() ? API.CONFIRM_RECEIVE_URL : API.CONFIRM_RECEIVE_NEW_URL;
        view.showLoading3();
        orderListService.confirmReceive(activity, new BYBaseService.OnServiceRespListener<ConfirmReceive>() {
            @Override
            public void onSuccess(ConfirmReceive data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // State 1 empties the order area and reloads the detail, while any other state
                // shows data.msg. The refresh event is posted in both cases, using the orderID
                // from the loaded detail.
                if (data.state == 1) {
                    view.showEmptyOrder();
                    refreshOrderDetail();
                } else {
                    view.showMessage(data.msg);
                }
                //发订单刷新事件
                EventBusUtil.post(new OrderRefreshModel(getOrderDetail().orderInfo.orderID));

            }

            @Override
            public void onFail(BYError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showMessage(error.getMessage());
            }
        }, url, TextUtils.isEmpty(orderId) ? this.orderId : orderId);

    }

    @Override
    public OrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    @Override
    public void checkGroupStatus(String orderId) {
        // The order id is Base64-encoded with BYBASE64Encoder and posted as "orderId" to
        // API.GROUP_STATUS through Net rather than NetApi.
        BYBASE64Encoder encoder = new BYBASE64Encoder();
        String encodeOrderId = encoder.encodeBytes(orderId.getBytes());
        TextSignParams txtPairList = new TextSignParams();
        txtPairList.put("orderId",encodeOrderId);
        Net.postWithTag(API.GROUP_STATUS, txtPairList, new GsonCallback2<GroupStatusResultModel>(GroupStatusResultModel.class) {

            @Override
            public void onSuccess(GroupStatusResultModel data) throws Exception {
                view.hideLoading();
                // isYqpError "1" with a non-empty routerUrl opens that URL, and "2" shows the
                // new-user dialog with routerUrl. Anything else calls hideLoading2, including "1"
                // with an empty URL or null data.
                if (data != null && "1".equals(data.isYqpError) && !TextUtils.isEmpty(data.routerUrl)) {
                    Utils.getRouterUtils().openUrl(activity, data.routerUrl);
                } else if (data != null && "2".equals(data.isYqpError)) {
                    showNewUserDialog(data.routerUrl);
                } else {
                    view.hideLoading2();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.hideLoading();
                if (!TextUtils.isEmpty(error.getMessage()))
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }
        }, activity.getTag());
    }

    @Override
    public void attachBusiness(String queryParams) {
        // Hands the current orderId and the raw query string to YqpAttachBusinessUtil, with no
        // callback.
        YqpAttachBusinessUtil.getInstance().checkOrderState(activity, orderId, queryParams, null);
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(final Runnable onSuccess, final Runnable onFailure, String reasonId) {

        // A reasonId that is null or not numeric leaves reasonCode at -1.
        int reasonCode = -1;
        try {
            reasonCode = Integer.parseInt(reasonId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reason code 204010 selects type 6, and any other code, including -1, selects type 5. For
        // example, "204010" sends 6 and "abc" sends 5. The raw reasonId is sent as well, and no
        // loading indicator is shown here.
        orderListService.refundOrderWithReason(activity, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                // onSuccess runs only while a view is attached, followed by a reload and a refresh
                // event. onFailure runs even after release.
                if (view == null) {
                    return;
                }
                view.showEmptyOrder();
                if (onSuccess != null) {
                    onSuccess.run();
                }
                refreshOrderDetail();
                //发订单刷新事件
                EventBusUtil.post(new OrderRefreshModel(getOrderDetail().orderInfo.orderID));
            }

            @Override
            public void onFail(BYError error) {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        }, orderDetail.orderInfo.creatUserID, orderId, reasonCode == 204010 ? 6 : 5, null, reasonId);
    }

    /**
     * 申请退款
     */
    public void applyRefund(final String refundOrderId, RefundReason refundReason) {
        // On success a toast appears and showOrderWarning gets the new refundID. On failure,
        // 300025 goes to showOrderError, 204209 or 204210 shows the message and reloads the
        // detail, and any other code only shows the message.
        view.showLoading3();
        NetApi.getRefundReasonInfo(new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel data) {
                view.hideLoading();
                view.showToast2(R.string.refund_success);
                view.showOrderWarning(data.refundID);
            }

            @Override
            public void onFail(BYError error) {
                view.hideLoading();
                if (error.getCode() == 300025) {
                    view.showOrderError(error.getMessage());
                } else if (error.getCode() == 204209 || error.getCode() == 204210){
                    view.showMessage(error.getMessage());
                    refreshOrderDetail();
                }else{
                    view.showMessage(error.getMessage());
                }
            }
        }, refundOrderId, refundReason,activity.getTag());
    }

    @Override
    public void release() {
        // Clears both references, so pending callbacks that check view stop early and the activity
        // is no longer held.
        activity = null;
        view = null;
    }

    @Override
    public void requestRefundReasons(final String refundOrderId) {
        view.showLoading3();
        // Uses getNetTag. A null list means the server sent no reasons: child orders
        // (OrderRelationEnum.CHILD) apply at once without a reason, and other orders first show
        // the confirm prompt. A non-null list, even an empty one, opens RefundReasonDialog, and
        // the chosen reason is passed to applyRefund.
        NetApi.getRefundReasons(refundOrderId, new BYCallback<List<RefundReason>>() {
            @Override
            public void onSuccess(List<RefundReason> reasons) throws Exception {
                view.hideLoading();
                if (reasons == null) {
                    // 后端未下发退款原因
                    if (OrderRelationEnum.CHILD.equalsCode(getOrderDetail().orderInfo.orderRelation)) {
                        applyRefund(refundOrderId, null);
                    } else {
                        // 提示弹窗
                        showRefundPrompt(refundOrderId);
                    }
                } else {
                    RefundReasonDialog.newInstance(activity,
                            reasons,
                            true,
                            new RefundReasonDialog.ReasonClickListener() {
                                @Override
                                public void onReasonClick(RefundReason refundReason) {
                                    applyRefund(refundOrderId, refundReason);
                                }
                            }).show();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.hideLoading();
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }
        }, activity.getNetTag());
    }
}
