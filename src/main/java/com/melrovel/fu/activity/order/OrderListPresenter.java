/*
 * Drives an Android order list screen: it turns user taps into network calls, dialogs and page
 * jumps, and reports results back to a view held through a weak reference. The host calls
 * setProgressBar and attachView first. Every request path shows the shared progress bar before
 * calling out and hides it in its success and failure callbacks. Load and share calls go through
 * NetApi and report to the view, while the action handlers branch on error text, old or new flow
 * and server codes before reaching the order service, the prepay page or the comment pages.
 * cancelRequests cancels tagged requests and detaches the view, after which callbacks skip view
 * updates.
 */
package com.melrovel.fu.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseCallback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.comment.BYBuyerCommentActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.pay.NewUserExclusiveErrorHandle;
import com.melrovel.fu.activity.product.dialog.BYConfirmDialogWithLoading;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.activity.yqp.util.YqpAttachBusinessUtil;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.domain.orderlist.GroupInfoBean;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.domain.orderlist.OrderListShareCheckModel;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYOrderListEngineImpl;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.yqp.GroupStatusResultModel;
import com.melrovel.fu.service.business.impl.BYOrderListServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderListPresenter implements OrderListContract.IOrderListPresenter {
    /**
     * Held weakly so a pending callback does not keep the screen alive. Every callback checks both
     * the reference and its referent, since either may be null after cancelRequests or garbage
     * collection.
     */
    WeakReference<OrderListContract.IOrderListView> viewRef;
    /**
     * Shared by every request path. It must be set through setProgressBar before any method that
     * toggles it, or that call throws NullPointerException.
     */
    private BYLoadingProgressBar progressBar;
    /**
     * Created on first use in onCountdownAction and reused afterwards.
     */
    private BYBASE64Encoder base64Encoder;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it; the listener is built
     * before the dialog object exists.
     */
    private Dialog yqpDialog;
    BYConfirmDialogWithLoading confirmDialog;
    /**
     * These two follow the same pattern: the click listeners read the fields because the dialog is
     * only assigned after the listener is created.
     */
    private Dialog groupExpiredDialog = null;
    private Dialog receiveDialog = null;
    /**
     * Passed as the source argument to most requests. It stays null until setFromSource is called.
     */
    private String fromSource;

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Only the first view is kept, and later calls are ignored until cancelRequests clears the
     * reference. A recreated screen therefore has to call cancelRequests before it attaches again.
     */
    public void attachView(OrderListContract.IOrderListView view) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }

    /**
     * Cancels every request carrying this tag, then drops the view so that late callbacks find
     * viewRef null and update nothing.
     */
    public void cancelRequests(String tag) {
        Net.cancelRequests(tag);
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Success goes to showOrderList and failure to showLoadError. Nothing is shown if the view has
     * been detached or collected.
     */
    public void loadOrderList(String orderStatus, String lastValue, String tag) {
        NetApi.loadOrderList(orderStatus, lastValue, tag, new GsonCallback2<OrderListModel>(OrderListModel.class) {
            @Override
            public void onSuccess(OrderListModel orderListModel) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showOrderList(orderListModel);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showLoadError(byError);
                }
            }
        },fromSource);
    }

    /**
     * Works like loadOrderList, but echoes the requested type back through showOrderListForType,
     * and failures go to showRefreshError.
     */
    public void loadOrdersByType(String orderStatus, String type) {
        NetApi.getOrderListByType(orderStatus, type, new GsonCallback2<OrderListModel>(OrderListModel.class) {
            @Override
            public void onSuccess(OrderListModel orderListModel) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showOrderListForType(orderListModel, type);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showRefreshError(byError);
                }
            }
        },fromSource);
    }

    /**
     * Only orderId and orderNo are sent to the server. All four arguments are handed back to the
     * view together with the result, or orderId alone with an error.
     */
    public void checkOrderShare(String orderId, String orderNo, String desc, String type) {
        progressBar.setVisibility(View.VISIBLE);

        NetApi.checkOrderShare(orderId, orderNo, new GsonCallback2<OrderListShareCheckModel>(OrderListShareCheckModel.class) {
            @Override
            public void onSuccess(OrderListShareCheckModel model) throws Exception {
                // The bar is hidden before the view check, so it does not stay visible after the
                // screen detaches.
                progressBar.setVisibility(View.GONE);
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showShareCheck(model, orderId, orderNo, desc, type);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showError(byError, orderId);
                }
            }
        }, fromSource);
    }

    /**
     * Reads the bean at position; a null entry returns before the progress bar is shown, and an
     * out-of-range position throws from List.get. On success the removed bean goes to
     * showOrderBean, and on failure the server message is toasted.
     */
    private void deleteOrder(Context context, List<OrderListModel.OrderListBean> orderList, int position) {
        final OrderListModel.OrderListBean bean = orderList.get(position);
        if (bean == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        BYOrderListServiceImpl impl = new BYOrderListServiceImpl();
        impl.deleteOrder((Activity)context, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                progressBar.setVisibility(View.GONE);

                BYMyToast.makeShortToast(context, "订单删除成功").show();
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showOrderBean(bean);
                }
            }

            @Override
            public void onFail(BYError byError) {
                progressBar.setVisibility(View.GONE);
                BYMyToast.makeShortToast(context, byError.getMessage()).show();
            }
        }, "" + bean.orderBase.customerId, bean.orderBase.orderId);
    }

    @Override
    public void onConfirmClicked(Context context, boolean mIsOld, String uId, String errMsg, String orderId, boolean isNewFlow) {
        // uId must be a decimal number or parseLong throws NumberFormatException. The comment page
        // opens with commentState 20.
        long suId = Long.parseLong(uId);
        openAddComment(context, orderId, 20, suId, isNewFlow, errMsg);
    }

    /**
     * The flow flag only picks the endpoint URL, and both endpoints receive orderId.
     */
    private void confirmReceive(final Context context, final OrderListModel.OrderListBean listBean, final String orderId, boolean isNewFlow){
        String url;
        if (isNewFlow){
            url = API.CONFIRM_RECEIVE_NEW_URL;
        }else {
            url = API.CONFIRM_RECEIVE_URL;
        }
        progressBar.setVisibility(View.VISIBLE);
        BYOrderListServiceImpl service = new BYOrderListServiceImpl();
        service.confirmReceive((Activity) context, new BYBaseService.OnServiceRespListener<ConfirmReceive>() {
            @Override
            public void onSuccess(ConfirmReceive confirmReceive) {
                progressBar.setVisibility(View.GONE);
                // Only state 1 counts as confirmed and refreshes that order in the view. Any other
                // state shows the server's msg as a toast.
                if (confirmReceive.state == 1){
                    if (viewRef != null && viewRef.get()!=null) {
                        viewRef.get().refreshOrder(orderId);
                    }
                }else {
                    BYMyToast.makeShortToast(context,confirmReceive.msg).show();
                }
            }

            @Override
            public void onFail(BYError byError) {
                progressBar.setVisibility(View.GONE);
                BYMyToast.makeShortToast(context,byError.getMessage()).show();
            }
        },url,orderId);
    }

    /**
     * Requests a payment router link for orderntimei. The old flow sends uidl as a string, and the
     * new flow leaves uid null.
     */
    private void jumpToRouter(final Context context, final String orderntimei, final boolean mIsNewFlow, final long uidl) {
        progressBar.setVisibility(View.VISIBLE);
        String uid = null;
        if (!mIsNewFlow) {
            uid = String.valueOf(uidl);
        }
        BYOrderListServiceImpl service = new BYOrderListServiceImpl();
        service.requestPayment((Activity) context, new BYBaseService.OnServiceRespListener<SuccessfulModel>() {
            @Override
            public void onSuccess(SuccessfulModel successfulModel) {
                progressBar.setVisibility(View.GONE);
                // The router opens only when the response carries a non-empty routerUrl; otherwise
                // the call ends quietly after hiding the bar.
                if (context != null && successfulModel != null
                        && !TextUtils.isEmpty(successfulModel.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, successfulModel.routerUrl);
                }
            }

            @Override
            public void onFail(BYError byError) {
                progressBar.setVisibility(View.GONE);
                BYMyToast.makeShortToast(context,byError.getMessage()).show();
            }
        }, orderntimei, uid);
    }

    /**
     * status becomes the commentState extra. The result returns to the caller's onActivityResult
     * under request code 5012.
     */
    private void openAddComment(Context context, String orderId, int status, long suid, boolean isOld, String errMsg) {
        Intent intent = new Intent(context, BYAddCommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isOld", isOld);
        intent.putExtra("commentState", status);
        // uid is attached only when errMsg is non-empty, so callers control whether it is present
        // through errMsg.
        if (!TextUtils.isEmpty(errMsg)) {
            intent.putExtra("uid", suid);
        }
        BYPageJumpHelper.startActivityForResultWithSlide(context, intent, 5012);
    }

    //==========核对拼团状态
    private void checkGroupStatus(final Context context, final String originOrderNo, final String orderId, final String gInterId, String source, final int clientVersion) {
        progressBar.setVisibility(View.VISIBLE);

        // Asks for the group identified by gInterId. A null body or null groupInfo only hides the
        // progress bar.
        NetApi.getGroupInfo(new GsonCallback<GroupInfoBean>(GroupInfoBean.class) {
            @Override
            public void onSuccess(GroupInfoBean groupInfoBean) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (groupInfoBean != null && groupInfoBean.groupInfo != null) {
                    // Status "3" shows a confirm-only dialog whose button refreshes originOrderNo
                    // in the view. Any other status goes straight to the prepay page for orderId.
                    if ("3".equals(groupInfoBean.groupInfo.groupStatus)) {
                        groupExpiredDialog = PromptManager.showOnlyConfirmDialog(context,
                                "拼团已过期，订单将关闭！",
                                "确认",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        groupExpiredDialog.dismiss();
                                        if (viewRef != null && viewRef.get() != null) {
                                            viewRef.get().refreshOrder(originOrderNo);
                                        }
                                    }
                                });
                        groupExpiredDialog.show();
                    } else {
                        openPreparePay(context, orderId, clientVersion);
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (byError != null) {
                    BYMyToast.makeShortToast(context, byError.getMessage()).show();
                }
            }
        }, gInterId, source);
    }

    public void setProgressBar(BYLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    //==========处理支付错误信息
    private void handlePayError(final Context context, final String originOrderNo, final String orderId, @Nullable final String uId, String source, final int clientVersion) {
        // Checks the pay info for originOrderNo before the prepay page opens. uId may be null and
        // is only used by the 602001 handler.
        progressBar.setVisibility(View.VISIBLE);

        // parseJson returns null, so onSuccess always receives null and treats the callback only
        // as a go-ahead to open the prepay page.
        NetApi.getOrderPayInfo(new BaseCallback() {
            @Override
            public void onSuccess(Object o) throws Exception {
                progressBar.setVisibility(View.GONE);
                openPreparePay(context, orderId, clientVersion);
            }

            @Override
            public void onFail(BYError e) throws Exception {
                progressBar.setVisibility(View.GONE);
                // Code 602001 goes to NewUserExclusiveErrorHandle with uId as its id and the
                // old-customer flag off. Codes 204010 and 204008 open the refund dialog for
                // originOrderNo, and any other failure is toasted.
                if (e != null && e.getCode() == 602001) {
                    NewUserExclusiveErrorHandle errorHandle = new NewUserExclusiveErrorHandle(context);
                    errorHandle.setSuId(uId);
                    errorHandle.setOldCustomer(false);
                    errorHandle.handleError(e);
                } else if (e != null && (e.getCode() == 204010 || e.getCode() == 204008 )) {
                    showOrderErrorDialog(context, originOrderNo, e);
                } else {
                    BYMyToast.makeShortToast(context, e.getMessage()).show();
                }
            }

            @Override
            protected Object parseJson(String json) throws Exception {
                return null;
            }
        }, originOrderNo, source);
    }

    /**
     * 进入支付页面
     */
    private void openPreparePay(Context context, String originOrderNo, int clientVersion) {
        // Does nothing when the order number is empty or no user is logged in. clientVersion is
        // passed on as a string.
        if (BYStringHelper.isNotEmpty(originOrderNo) && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            BYPreparePayActivity.startPayActivityWithType((Activity) context, originOrderNo, "" + clientVersion);
        }
    }

    /**
     * 新用户福利团提示弹窗
     */
    private void showNewUserGroupDialog(final Context context, String routerUrl) {
        YqpCodeHandle handle = new YqpCodeHandle(context, null);
        // The button opens routerUrl only when it is non-empty and context is an Activity, then
        // closes the dialog. Back presses and taps outside also close it.
        yqpDialog = YqpCodeHandle.createDialog(context, "新用户福利团", "嘿，你是示例老朋友\n把机会留给新用户吧～",
                "享受老客福利", v -> {
                    if (!TextUtils.isEmpty(routerUrl) && context instanceof Activity) {
                        Utils.getRouterUtils().openUrl((Activity) context, routerUrl);
                    }
                    if (yqpDialog != null) {
                        yqpDialog.dismiss();
                    }

                });
        yqpDialog.setCancelable(true);
        yqpDialog.setCanceledOnTouchOutside(true);
        yqpDialog.show();

    }

    private void handleYqpCode(final Context context, final String originOrderNo, final String orderId, final String gInterId, final String causeCode, final String source, final int clientVersion) {
        // The outer switch lets only "0", "1" and "2" through, and the inner switch picks the
        // action; any other code does nothing. A null causeCode throws NullPointerException,
        // because switching on a String needs a non-null value.
        switch (causeCode) {
            case "0":
            case "1":
            case "2":
                switch (causeCode) {
                    case "0":
                        // Code "0" without a group id goes straight to the prepay page. With a
                        // group id, the group's status is checked first.
                        if (TextUtils.isEmpty(gInterId)) {
                            openPreparePay(context, orderId, clientVersion);
                        } else {
                            checkGroupStatus(context, originOrderNo, orderId, gInterId, source, clientVersion);
                        }
                        break;
                    case "1":
                        // Code "1" needs a network connection and a non-empty orderId, and returns
                        // early without touching the progress bar if either is missing.
                        if (!BYNetworkHelper.isNetworkAvailable(context)) {
                            BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_check_msg)).show();
                            return;
                        }
                        if (TextUtils.isEmpty(orderId)) {
                            return;
                        }
                        TextSignParams params = new TextSignParams();
                        params.put("orderId", orderId);

                        progressBar.setVisibility(View.VISIBLE);
                        Net.postWithTag(API.GROUP_STATUS_URL, params, new GsonCallback2<GroupStatusResultModel>(GroupStatusResultModel.class) {

                            @Override
                            public void onSuccess(GroupStatusResultModel groupStatusResult) throws Exception {
                                progressBar.setVisibility(View.GONE);
                                // isYqpError "1" with a router URL and an Activity opens that
                                // page, and "2" shows the new-user dialog. Anything else,
                                // including "1" without a URL or a null body, proceeds to the
                                // prepay page.
                                if (groupStatusResult != null && "1".equals(groupStatusResult.isYqpError) && !TextUtils.isEmpty(groupStatusResult.routerUrl)
                                        && context instanceof Activity) {
                                    Utils.getRouterUtils().openUrl((Activity) context, groupStatusResult.routerUrl);
                                } else if (groupStatusResult != null && "2".equals(groupStatusResult.isYqpError)) {
                                    showNewUserGroupDialog(context, groupStatusResult.routerUrl);
                                } else {
                                    openPreparePay(context, orderId, clientVersion);
                                }
                            }

                            @Override
                            public void onFail(BYError e) throws Exception {
                                progressBar.setVisibility(View.GONE);
                                // Only a non-empty failure message is shown.
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    BYMyToast.makeShortToast(context, e.getMessage()).show();
                                }
                            }
                        }, source);
                        break;
                    case "2":
                        // Code "2" hands the check to YqpAttachBusinessUtil. Its callback flag
                        // shows the progress bar when true and hides it when false.
                        YqpAttachBusinessUtil.getInstance().checkOrderState((Activity) context, orderId, source, flag -> {
                            if (flag) {
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountdownAction(Context context, boolean mIsNewFlow, String errMsg, String uId, @Nullable String jumpUrl, String gInterId, String yqpCode, int clientVersion) {
        if (base64Encoder == null) {
            base64Encoder = new BYBASE64Encoder();
        }
        // The bytes of uId are encoded. The raw uId is then passed on as originOrderNo and the
        // encoded form as orderId, which the prepay page receives.
        String originOrderNo = base64Encoder.encodeBytes(uId.getBytes());
        // The new flow routes by yqpCode. The old flow toasts errMsg when present; otherwise it
        // checks pay info with jumpUrl in the uId slot that the 602001 handler receives.
        if (mIsNewFlow) {
            handleYqpCode(context, uId, originOrderNo, gInterId, yqpCode, fromSource, clientVersion);
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                BYMyToast.makeShortToast(context, errMsg).show();
            } else {
                handlePayError(context, uId, originOrderNo, jumpUrl, fromSource, clientVersion);
            }
        }
    }

    @Override
    public void onBuyAgainClicked(final Context context, final boolean mIsNewFlow, String errMsg, final String orderId, final boolean isNewFlow) {
        // A non-empty errMsg blocks the action and is shown as a toast. Otherwise phone binding is
        // checked first, and the progress bar is handed to the checker.
        if (!TextUtils.isEmpty(errMsg)) {
            BYMyToast.makeShortToast(context, errMsg).show();
        } else {
            new PhoneBindChecker(context) {
                @Override
                public void onPhoneBound() {

                    // Opens the buyer comment page for orderId with request code 5011. The isOld
                    // extra carries isNewFlow, and origin_class names the calling screen's class.
                    Intent intentt = new Intent(context, BYBuyerCommentActivity.class);
                    intentt.putExtra("orderId", orderId);
                    intentt.putExtra("isOld", isNewFlow);
                    intentt.putExtra("origin_class", context.getClass().getSimpleName());
                    BYPageJumpHelper.startActivityForResultWithSlide(context, intentt, 5011);
                }

                @Override
                public void onPhoneNotBound(String msg) {
                    showMessage(msg);
                }
            }.checkBindPhone(progressBar);
        }
    }

    @Override
    public void onCancelClicked(final Context context, final boolean mIsNewFlow, final String errMsg, final String uId, final String orderId, final boolean isNewFlowl) {
        if (!TextUtils.isEmpty(errMsg)) {
            BYMyToast.makeShortToast(context, errMsg).show();
        } else {
            new PhoneBindChecker(context) {
                @Override
                public void onPhoneBound() {
                    // Opens the comment page with commentState 10; uId must parse as a long.
                    openAddComment(context, orderId, 10, Long.parseLong(uId), isNewFlowl, errMsg);
                }

                @Override
                public void onPhoneNotBound(String msg) {
                    showMessage(msg);
                }
            }.checkBindPhone(progressBar);
        }
    }

    @Override
    public void onDeleteClicked(Context context, boolean mIsOld, String jumpUrl, boolean isNewFlow, String uId, String errMsg) {
        // When mIsOld is set, the URL held in errMsg opens through the router. Otherwise a payment
        // router request runs with jumpUrl as the order key, and uId must parse as a long.
        if (mIsOld) {
            Utils.getRouterUtils().openUrlWithCallback((Activity) context, errMsg, null);
        } else {
            jumpToRouter(context, jumpUrl, isNewFlow, Long.parseLong(uId));
        }
    }

    @Override
    public void onPayClicked(Context context, boolean mIsOld, OrderListModel.OrderListBean item, String errMsg, String uId, boolean isNewFlow) {
        if (!TextUtils.isEmpty(errMsg)) {
            BYMyToast.makeShortToast(context, errMsg).show();
        } else {
            // The two branches differ only in dialog style. Both end in confirmReceive, with uId
            // passed in the orderId slot.
            if (!mIsOld) {
                showConfirmReceivePrompt(context, item, uId,isNewFlow);
            } else {
                showConfirmReceive(context, item, uId,isNewFlow);
            }
        }
    }

    @Override
    public void onRepurchaseClicked(Context context, List<OrderListModel.OrderListBean> orderList, int position, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            BYMyToast.makeShortToast(context, errMsg).show();
        } else {
            // The order is deleted only after the user confirms; cancelling the dialog does
            // nothing. The confirm button does not close the dialog by itself, so it is dismissed
            // here.
            PromptManager.showNoTitleTwoButtonListenerDialog(context, "确认删除订单吗？", "取消", null, "确定",
                    dialog -> {
                        dialog.dismiss();
                        deleteOrder(context, orderList, position);
                    }).show();
        }
    }

    @Override
    public void onRouteClicked(Context context, String jumpUrl) {
        // Does nothing for an empty URL or a context that is not an Activity.
        if (!TextUtils.isEmpty(jumpUrl) && context instanceof Activity) {
            Utils.getRouterUtils().openUrl((Activity) context, jumpUrl);
        }
    }

    @Override
    public void onTrackClicked(String refType, String orderDesActIds, String productNum) {
        // Sends an empty order number and "2" for both amount fields, with fromSource as the
        // business source.
        loadCashbackShareInfo(refType, "", orderDesActIds, productNum, "2", "2", fromSource);
    }


    private void showConfirmReceive(final Context context, final OrderListModel.OrderListBean listBean, final String orderId,boolean isNewFLow){
        // The confirm listener dismisses the dialog before sending the confirmation. The field
        // lets the listener reach the dialog built in the same statement.
        receiveDialog = PromptManager.showNoTitleTwoButtonDialog(context, context.getResources().getString(R.string.order_list_confirm_receive_msg)
                , null, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveDialog.dismiss();
                        confirmReceive(context,listBean,orderId,isNewFLow);
                    }
                });
        receiveDialog.show();
    }

    private void showConfirmReceivePrompt(final Context context, final OrderListModel.OrderListBean listBean, final String orderId, final boolean isNewFLow){
        // The positive button starts confirmReceive with the same arguments the old-style dialog
        // uses.
        BYPromptManager.createTitleConfirmCancelDialog(context, null, context.getResources().getString(R.string.order_list_confirm_receive_msg), null, new BYPromptManager.OnPostiveButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                confirmReceive(context,listBean,orderId,isNewFLow);
            }
        },null,null).show();
    }

    private void showOrderErrorDialog(final Context context, @NonNull final String orderId, @NonNull BYError e) {
        // A new dialog replaces the field on each call, so the callbacks close the most recent
        // one.
        confirmDialog = new BYConfirmDialogWithLoading (context);
        confirmDialog.setTexts(e.getMessage(),"我知道了");
        // The bottom button applies a refund for orderId with reason 6 when the code is 204010 and
        // 5 for any other code, which is 204008 when reached from handlePayError; the code itself
        // is also sent as a string. Either outcome closes the loading dialog, and success reloads
        // the whole list.
        confirmDialog.bottomBtnListener = () -> new BYOrderListEngineImpl().applyRefundWithReason((Activity) context, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                confirmDialog.hideLoadingAndDismiss();
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().refreshOrderList();
                }
            }

            @Override
            public void onFail(BYError e) {
                confirmDialog.hideLoadingAndDismiss();
                BYMyToast.makeShortToast(context, "订单取消失败，请重新确认").show();
            }
        }, "", orderId, e.getCode() == 204010 ? 6 : 5, null, "" + e.getCode());
        confirmDialog.show();
    }

    /*获取分享信息*/
    public void loadCashbackShareInfo(String refType, String orderNo, String orderDesActIds, String productNum, String totalRefAmount, String totalOrderAmount, String sourceBusiness) {
        // Success passes the share info to showCashbackShare and failure goes to showCancelError,
        // each only while a view is attached.
        NetApi.getCashbackShareInfo(refType, orderNo, orderDesActIds, productNum, totalRefAmount, totalOrderAmount, new GsonCallback2<CashbackShareInfoBean>(CashbackShareInfoBean.class) {
            @Override
            public void onSuccess(CashbackShareInfoBean shareInfoBean) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showCashbackShare(shareInfoBean);
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().showCancelError(e);
                }
            }
        }, sourceBusiness);
    }
}
