/*
 * Drives one payment for the orders named in the launching intent, from loading the price data to
 * showing a result page, inside a window shrunk to a few pixels. onCreate reads the extras and
 * calls startPay. Regular orders first load their data through fetchPayInfo, and bindPriceInfo
 * then calls payByType; virtual orders go straight to payByType, which picks WeChat, Alipay or the
 * verification-code path. The pay methods get server pay data through requestPayInfo and hand it
 * to the third-party SDK. When Alipay returns (PayHandler message 1) or WeChat calls onResp,
 * queryPayStatus polls the server, repeating through PayHandler message 0 until handlePayStatus or
 * retryQueryStatus opens a result page. mergeOrderId, the pay code, must be set before any status
 * query, and most end paths finish the page through closePayFlow.
 */
package com.melrovel.fu.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.constants.BYGlobalParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.activity.pay.dialog.BalanceInsufficientDialog;
import com.melrovel.fu.activity.pay.dialog.CheckVerificationCodeDialog;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.dialog.NDiscountOlderUserDialog;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackRefreshEvent;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.melrovel.fu.business.superWelfare.myWelfare.MyWelfareActivity;
import com.melrovel.fu.business.superWelfare.subWelfare.bean.SubWelfarePayResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.domain.pay.PayStatusBean;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.NewUserExclusivePayErrorHandleEventBean;
import com.melrovel.fu.model.order.VerificationCodeCheckInfo;
import com.melrovel.fu.model.order.VerificationCodeDialogInfo;
import com.melrovel.fu.model.yqp.YqpEventMessage;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.BYBASE64Decoder;
import com.melrovel.utils.BYBASE64Encoder;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ByCommonPayActivity extends BYBaseActivity implements
        View.OnClickListener, IWXAPIEventHandler {
    private LinearLayout rightsAndInterestsLayout;
    /**
     * Optional extra. When non-empty, the result pages are opened through their variants that take
     * it, and it is then set to null, so it is used at most once. sendWxPayRequest moves it into
     * BYGlobalParams.sessionId instead.
     */
    String toPayResultBi;
    /**
     * When it equals "1", requestPayInfo adds type=1 to the pay request. It is also handed back to
     * BYPreparePayActivity when the payment fails.
     */
    String joinGroupType;

    /**
     * Posting this on EventBus makes the matching onEvent close the pay flow on the main thread.
     */
    public static class OrderPayCloseEvent {

    }

    /**
     * Read by the matching onEvent. A handled failure that arrives while isAlipaySuccess is set
     * only clears that flag; every other combination takes the handlePayFailure path.
     */
    public static class OrderPayFailEvent {
        boolean isHandled;

        public OrderPayFailEvent() {
            isHandled = false;
        }

        public OrderPayFailEvent(boolean isHandled) {
            this.isHandled = isHandled;
        }
    }

    /**
     * Registered with LocalBroadcastManager in onCreate for the action
     * com.melrovel.fu.wx_pay_message and unregistered in onDestroy. Only broadcasts that carry a
     * payCode extra close the flow; the extra's value is never read.
     */
    public class WXMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("payCode")) {
                onWxPayMessage();
            }
        }
    }

    private LinearLayout rightsLayout;
    private TextView rightsPrice;

    private Context pageContext;
    private View formConfirmView;
    /**
     * Order ID string sent with every server request and result page. onCreate fills it from the
     * intent extra whatever the injector has already set.
     */
    String orderIDs;

    /**
     * Written only by the ARouter injector. The logic here reads menuFlag, which onCreate fills
     * from the same "menuType" extra.
     */
    boolean menuType;

    private FrameLayout gobackLayout;
    /**
     * At most one of the two progress dialogs is up at a time, because both show methods call
     * dismissDialogs before creating theirs.
     */
    private ProgressDialog generatePayDialog;
    private ProgressDialog queryProgressDialog;

    private TextView payPrice;
    private TextView orderPrice;
    private TextView lotteryPrice;
    private LinearLayout lotteryPriceLayout;
    private LinearLayout returnPriceLayout;
    private TextView returnPrice;
    private TextView newDailyPrice;
    private LinearLayout newDailyPriceLayout;
    private View deductionPriceLayout;
    private TextView deductionPrice;
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView address;
    private LinearLayout orderPayLayout;
    /**
     * When true, the price and address layouts are shown, and leaving the page also opens the
     * order list unless orderType is "5".
     */
    private boolean menuFlag;

    private TextView weixinPayDiscount;
    private TextView alipayDiscount;
    private NetErrorView netErrorView;
    private TextView huabeiTip;

    private LinearLayout experienceLayout;
    private TextView experiencePrice;

    /**
     * Read from "wxpaychannel" in bindPriceInfo. Only the value 2 is forwarded, as paychannel, and
     * only for WeChat requests.
     */
    private int wxPayChannel;
    String orderType;
    /**
     * Pay code for the order. bindPriceInfo sets it for regular orders; the virtual and red-packet
     * responses set it from orderPayCode. queryPayStatus base64-decodes it for regular orders and
     * uses it as-is otherwise, so where it came from must match the order kind.
     */
    private String mergeOrderId;
    private String totalPrice;
    /**
     * Blocks a second code check while one is in flight. Both check callbacks reset it.
     */
    boolean isVerifying = false;
    //用于标识支付宝是否支付成功
    private boolean isAlipaySuccess = false;
    /**
     * The "data" object from the order query. requestPayInfo fails a non-virtual payment while
     * this is still null.
     */
    private JSONObject payData;
    /**
     * Counts calls to queryPayStatus for the life of the page, and is reset only in onCreate.
     * retryQueryStatus compares it against its limits.
     */
    private int retryCount = 0;
    private IWXAPI wxApi;
    private WXMessageReceiver wxMessageReceiver;
    private String clientIp;
    /**
     * Pay method chosen before this page opened: 2 for WeChat, 3 for Alipay, 4 for the
     * verification-code path. It is 0 when the extra is missing, and payByType treats that as
     * invalid.
     */
    private int immediatelyPayType;

    private RelativeLayout wxPayLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout testPayLayout;
    private LinearLayout privilegeLayout;
    private TextView privilegePrice;
    private TextView remainderPrice;
    private View remainderPriceLayout;
    private TextView rightsAndInterestsPrice;

    private boolean isVirtualOrder; // 虚拟产品在此处标注是否虚拟产品即可
    private boolean isSpecialOrderType; // 是否是红包订单
    /**
     * True only when orderType is "12". Such orders report failure through a
     * SubWelfarePayResultBean event instead of reopening the prepare page or showing
     * BYPayResultActivity.
     */
    private boolean isOrderType12;

    /**
     * Taken with suNum from the first product in the order query. It is null until that query
     * succeeds and an empty string when the product lacks the key. purchaseGroupProduct and the
     * error handlers use it.
     */
    private String suId;
    private String suNum;

    /**
     * Asks the tab helper to switch to tab 3, opens the order list at index 0 and then finishes
     * this page.
     */
    private void goToHomeTab() {
        BYTabSwitchHelper.getInstance().notifyTabSwitch(3);
        Utils.getRouterUtils().openOrderList(this, 0, false);
        closePayFlow();
    }

    /**
     * 退出支付页面时，跳转
     */
    private void exitPayPage() {
        // Only menu-launched pages whose orderType is not "5" also open the order list. Every path
        // still ends in the closePayFlow call below.
        if (menuFlag) {
            if ("5".equals(orderType)) {
                closePayFlow();
            } else {
                goToHomeTab();
            }
        }
        closePayFlow();
    }

    /**
     * Left empty because onCreate does its own layout, data and listener setup.
     */
    @Override
    protected void setLayout() {
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setEvent() {

    }

    /**
     * All four pay views and the retry button go to onClick, which dispatches on the view id. The
     * test row gets a listener even when it is hidden.
     */
    private void bindClickListeners() {
        gobackLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        testPayLayout.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
    }

    /**
     * Shared failure exit. For orderType 12 it only posts a PAY_FAILE event; otherwise it reopens
     * BYPreparePayActivity for scene 1 with the same order data. Both cases then finish this page.
     */
    private void handlePayFailure() {
        if (isOrderType12) {
            EventBus.getDefault().post(new SubWelfarePayResultBean(SubWelfarePayResultBean.PAY_FAILE));
        } else {
            BYPreparePayActivity.startPayActivityForScene(this, 1, orderIDs, menuFlag, orderType, joinGroupType);
        }
        closePayFlow();
    }

    private void payByType() {
        if (immediatelyPayType == 2) {
            payWithWeChat(2);
        } else if (immediatelyPayType == 3) {
            payWithAlipay(3);
        } else if (immediatelyPayType == 4) {
            requestVerificationCode();
        } else {
            // Any other value, including the default 0 from a missing extra, shows a toast and
            // ends the flow.
            BYMyToast.makeShortToast(this, "支付方式不正确")
                    .show();
            handlePayFailure();
        }
    }

    /**
     * Unlike handlePayFailure, this neither finishes the page nor reopens the prepare page, so
     * every caller closes the flow itself afterwards.
     */
    private void showPayFailedResult() {
        if (isOrderType12) {
            EventBus.getDefault().post(new SubWelfarePayResultBean(SubWelfarePayResultBean.PAY_FAILE));
        } else {
            if (TextUtils.isEmpty(toPayResultBi)) {
                BYPayResultActivity.openRouterUrlClearTop(pageContext, orderIDs, orderType);
            } else {
                BYPayResultActivity.openRouterUrlForResult(pageContext, orderIDs, orderType, toPayResultBi);
                toPayResultBi = null;
            }
        }
    }

    /**
     * Virtual orders skip the order query because requestVirtualPayInfo supplies their pay data.
     * Other orders must first load payData and mergeOrderId, and bindPriceInfo then calls
     * payByType. The net-error retry button also comes back through here.
     */
    private void startPay() {
        if (isVirtualOrder) {
            payByType();
        } else {
            fetchPayInfo();
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // Only the order ID is sent. A non-null reply shows its text in the code dialog; a null
        // reply does nothing and the page stays open.
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderIDs);
        Net.post(API.VERIFICATION_CODE_DIALOG_INFO, params, new GsonCallback2<VerificationCodeDialogInfo>(VerificationCodeDialogInfo.class) {
            @Override
            public void onSuccess(VerificationCodeDialogInfo verificationCodeDialogInfo) throws Exception {
                if (null != verificationCodeDialogInfo) {
                    showVerificationCodeDialog(verificationCodeDialogInfo.describeContent);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {

                // These two codes toast the server message and fail at once. 609208 instead opens
                // BalanceInsufficientDialog and fails only when that dialog is dismissed, so the
                // page stays open while it is visible.
                if (609206 == error.getCode() || 609207 == error.getCode()) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    handlePayFailure();
                } else if (609208 == error.getCode()) { // 余额不足
                    BalanceInsufficientDialog balanceInsufficientDialog = new BalanceInsufficientDialog(getContext());
                    balanceInsufficientDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // 关闭支付页面
                            handlePayFailure();
                        }
                    });
                    balanceInsufficientDialog.show();
                } else {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    handlePayFailure();
                }

            }
        });
    }

    /**
     * Blocks a second tap on either pay row for 2000 ms. The re-enable is posted on alipayLayout,
     * so it runs on the main thread.
     */
    private void disablePayButtonsTemporarily() {
        wxPayLayout.setEnabled(false);
        alipayLayout.setEnabled(false);
        alipayLayout.postDelayed(new Runnable() {
            public void run() {
                wxPayLayout.setEnabled(true);
                alipayLayout.setEnabled(true);
            }
        }, 2000);
    }

    private void showQueryingDialog() {
        dismissDialogs();
        // A dialog is not shown on a finishing activity, whose window may already be gone.
        if (!isFinishing()) {
            queryProgressDialog = BYPromptManager.createProgressDialog(pageContext,
                    "正在查询支付结果");
            queryProgressDialog.show();
        }
    }

    private void showGeneratingDialog() {
        dismissDialogs();
        generatePayDialog = BYPromptManager.createProgressDialog(pageContext,
                "正在生成支付链接，请稍等");
        generatePayDialog.show();
    }

    /**
     * Finishes this activity and posts OrderUtils.OrderConfirmCloseEvent for other subscribers.
     * Nearly every end path comes through here.
     */
    private void closePayFlow() {
        BYPageJumpHelper.finishActivity(pageContext);
        EventBusUtil.post(new OrderUtils.OrderConfirmCloseEvent());
    }

    /**
     * The attempt is counted before anything else, so decode failures use up attempts too. Regular
     * orders hold a base64 pay code that is decoded to UTF-8 text; red-packet and virtual orders
     * already hold the plain code. The request is tagged with the class name so retryQueryStatus
     * can cancel it.
     */
    final void queryPayStatus(String orderPayCode) {
        retryCount++;
        String orderPayCodeStr;
        try {
            if (!isSpecialOrderType && !isVirtualOrder) {
                BYBASE64Decoder decoder = new BYBASE64Decoder();
                byte[] bytes;
                bytes = decoder.decodeString(orderPayCode);
                orderPayCodeStr = new String(bytes, "UTF-8");
            } else {
                orderPayCodeStr = orderPayCode;
            }
        } catch (Exception exception) {
            // A decode failure does not fail the payment; it schedules the next attempt like a
            // failed query would.
            retryQueryStatus(retryCount);
            exception.printStackTrace();
            orderPayCodeStr = "";
            return;
        }
        NetApi.getPayCodeStatus(orderPayCodeStr,
                new GsonCallback<PayStatusBean>(PayStatusBean.class) {
                    @Override
                    public void onSuccess(PayStatusBean payStatus) throws Exception {
                        // A null body counts as "not known yet" and retries. A real status closes
                        // the dialogs and goes to handlePayStatus.
                        if (payStatus == null) {
                            retryQueryStatus(retryCount);
                        } else {
                            dismissDialogs();
                            handlePayStatus(payStatus);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        dismissDialogs();
                        // Listed codes lead to special result pages. Any code not listed is
                        // treated as temporary and retried.
                        if (error.getCode() == 602001) {
                            NewUserExclusiveErrorHandle errorHandle = new NewUserExclusiveErrorHandle(pageContext);
                            errorHandle.setSuId(suId);
                            errorHandle.setOpenResultPage(true);
                            errorHandle.handleError(error);
                            closePayFlow();
                        } else if (error.getCode() == 602012) {
                            // Unlike the other listed codes, this one opens the fail page but does
                            // not close this page.
                            NewUserDiscountPayFailActivity.startWithErrorCode(pageContext, 602012);
                        } else if (error.getCode() == 212011) {
                            GroupPayResultActivity.navigateTo(pageContext, orderIDs);
                            closePayFlow();
                        } else if (error.getCode() == 215044 || error.getCode() == 205130 || error.getCode() == 604001 || error.getCode() == 606003) {
                            Utils.getRouterUtils()
                                    .openTogetherGroupPayResultError(ByCommonPayActivity.this, orderIDs, "2",
                                            String.valueOf(error.getCode()));
                            closePayFlow();
                        } else if (error.getCode() == 205125 || error.getCode() == 205126 || error.getCode() == 205127) {
                            Utils.getRouterUtils().openLadderPayResult(ByCommonPayActivity.this, orderIDs, "2", String.valueOf(error.getCode()));
                            closePayFlow();
                        } else {
                            retryQueryStatus(retryCount);
                        }

                    }
                }, ByCommonPayActivity.class.getSimpleName());
    }

    /**
     * Null, empty and the three literal zero spellings count as "no amount". Other zero forms are
     * not caught: "0.000" or "00" return false and would be shown.
     */
    private boolean isEmptyOrZero(String price) {
        if (TextUtils.isEmpty(price) || "0".equals(price) || "0.0".equals(price) || "0.00".equals(price)) {
            return true;
        }
        return false;
    }

    /**
     * 显示验证码输入框
     */
    private void showVerificationCodeDialog(String describeContent) {
        final CheckVerificationCodeDialog dialog = new CheckVerificationCodeDialog(getContext(), orderIDs);
        dialog.setDescription(describeContent);
        // Checks run one at a time through isVerifying. A successful check dismisses the dialog
        // and starts polling with the pay code it returns, which queryPayStatus decodes like any
        // other code for regular orders.
        dialog.setOnCodeInputListener(new CheckVerificationCodeDialog.IOnCodeInputListener() {
            @Override
            public void onCodeInput(String code) {
                if (isVerifying) {
                    return;
                }
                isVerifying = true;
                TextSignParams params = new TextSignParams();
                params.put("code", code);
                params.put("orderId", orderIDs);
                Net.post(API.CHECK_VERIFICATION_CODE, params, new GsonCallback2<VerificationCodeCheckInfo>(VerificationCodeCheckInfo.class) {
                    @Override
                    public void onSuccess(VerificationCodeCheckInfo verificationCodeCheckInfo) throws Exception {
                        isVerifying = false;
                        // A null body clears the guard but keeps the dialog open, so the user can
                        // enter the code again.
                        if (null == verificationCodeCheckInfo) {
                            return;
                        }
                        dialog.dismiss();
                        queryPayStatus(verificationCodeCheckInfo.orderPayCode);

                    }

                    @Override
                    public void onFail(final BYError error) throws Exception {
                        isVerifying = false;
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        }
                        // 609209 resets the dialog for another try. Any other error calls
                        // cancel(), which fires the cancel listener below and so fails the
                        // payment.
                        if (609209 == error.getCode()) {
                            dialog.reset();
                        } else {
                            dialog.cancel();
                        }
                    }
                });
            }
        });
        // A cancel, whether by the user or after a failed check, counts as a failed payment.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handlePayFailure();
            }
        });
        dialog.show();
    }

    /**
     * Gets the Alipay order string through requestPayInfo. PayTask.pay blocks until the Alipay UI
     * returns, so it runs on a new thread, and the raw result is handed back as message 1.
     */
    private void payWithAlipay(int payType) {
        showGeneratingDialog();
        requestPayInfo(payType, new OnGetPayInfoCallBack() {
            @Override
            public void onPayInfo(JSONObject data) {
                dismissDialogs();
                // Null data stops here with nothing further; any failure handling for it happens
                // in the requesting method.
                if (data == null) {
                    return;
                }
                try {
                    final String orderInfo = data.getString("orderStr");
                    Runnable payRun = new Runnable() {

                        @Override
                        public void run() {

                            String result = new PayTask(ByCommonPayActivity.this).pay(
                                    orderInfo, true);
                            // onDestroy sets payHandler to null. If the activity was destroyed
                            // while Alipay was running, a new handler on the main looper still
                            // receives the result.
                            Handler handler = payHandler;
                            if (handler == null) {
                                handler = new PayHandler(Looper.getMainLooper());
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRun);
                    payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    BYLogHelper.logInfoTag("BYOrderPayActivity",
                            getString(R.string.server_err));
                    handlePayFailure();
                }
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity.
     */
    Handler payHandler = new PayHandler();

    /**
     * Message 0 repeats the status query for mergeOrderId. Message 1 carries the Alipay result
     * string. Other values are ignored.
     */
    class PayHandler extends Handler {

        private PayHandler(Looper looper) {
            super(looper);
        }

        private PayHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    queryPayStatus(mergeOrderId);
                    break;
                case 1:
                    dismissDialogs();
                    // 支付宝
                    BYZFBPayResult payResult = new BYZFBPayResult(
                            (String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // Only resultStatus "9000" leads to a server query. Every other status,
                    // including a user cancel, fails the payment without asking the server.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isAlipaySuccess = true;
                        showQueryingDialog();
                        queryPayStatus(mergeOrderId);
                    } else {
                        handlePayFailure();
                    }
                    break;
            }
        }
    }

    /**
     * retryCount is the value after queryPayStatus incremented it. Example: the queries at counts
     * 1 and 2 fail, and each schedules message 0 three seconds later; the failure at count 3
     * cancels tagged requests and shows the failed result. A count from 4 to 2999 reschedules
     * again, and 3000 or more fails the payment.
     */
    private void retryQueryStatus(int retryCount) {
        if (retryCount == 3) {
            Net.cancelRequests(ByCommonPayActivity.class.getSimpleName());
            dismissDialogs();
            showPayFailedResult();
            closePayFlow();
        } else if (retryCount < 3000) {
            if (payHandler != null) {
                // payHandler is null after onDestroy, so no retry is scheduled once the page is
                // gone.
                payHandler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            Net.cancelRequests(ByCommonPayActivity.class.getSimpleName());
            handlePayFailure();
        }
    }

    private void dismissDialogs() {
        BYPromptManager.dismissProgressDialog(generatePayDialog);
        BYPromptManager.dismissProgressDialog(queryProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ByCommonPayActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Puts the window at the top-left corner with a size of 1 by 2 pixels. The page is
        // therefore close to invisible while it drives the payment through dialogs, toasts and the
        // third-party apps.
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 2;
        lp.width = 1;
        window.setAttributes(lp);

        setContentView(R.layout.activity_order_pay);
        findViews();
        pageContext = this;
        retryCount = 0;
        // These reads set the fields whatever injection happened before. isVirtualOrder and
        // immediatelyPayType are read only here.
        Intent intent = getIntent();
        orderIDs = intent.getStringExtra("orderIDs");
        orderType = intent.getStringExtra("orderType");
        isVirtualOrder = intent.getBooleanExtra("isVirtualOrder", false);
        joinGroupType = getIntent().getStringExtra("joinGroupType");
        menuFlag = intent.getBooleanExtra("menuType", false);
        immediatelyPayType = intent.getIntExtra("immediatelyPayType", 0);
        toPayResultBi = intent.getStringExtra("toPayResultBi");
        isSpecialOrderType = !TextUtils.isEmpty(orderType) && "10".equals(orderType);  // orderType=10 是红包订单
        isOrderType12 = !TextUtils.isEmpty(orderType) && "12".equals(orderType);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The WeChat row is hidden when WeChat is not installed or when the update helper reports
        // an ignored version. Hiding it does not stop payByType from choosing WeChat;
        // payWithWeChat repeats its own checks.
        if (!wxApi.isWXAppInstalled()) {
            wxPayLayout.setVisibility(View.GONE);
        } else {
            boolean ignoreTab = BYAppUpdateHelper.getInstance().isIgnoreVersion();
            if (ignoreTab) {
                wxPayLayout.setVisibility(View.GONE);
            } else {
                wxPayLayout.setVisibility(View.VISIBLE);
            }
        }
        // handleIntent delivers onReq or onResp when the intent came from WeChat. onNewIntent
        // repeats it for later intents.
        wxApi.handleIntent(intent, this);
        wxApi.registerApp("YOUR_WX_APP_ID");
        setPayLayoutVisible(menuFlag);
        bindClickListeners();
        // The first payment starts as soon as the page is created, without any tap.
        startPay();
        wxMessageReceiver = new WXMessageReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(
                        wxMessageReceiver,
                        new IntentFilter("com.melrovel.fu.wx_pay_message"));

        EventBusUtil.register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Cleanup order matters: dialogs are closed, pending retry and Alipay messages are
        // removed, and the handler is set to null so retryQueryStatus and the Alipay thread see it
        // gone. The receiver and the EventBus subscriber are then removed.
        dismissDialogs();
        if (generatePayDialog != null) {
            generatePayDialog.dismiss();
        }
        if (queryProgressDialog != null) {
            queryProgressDialog.dismiss();
        }
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
            payHandler = null;
        }
        if (wxMessageReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(wxMessageReceiver);
        }
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ByCommonPayActivity.OrderPayCloseEvent closeEvent) {
        closePayFlow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ByCommonPayActivity.class.getName());
        // Back is consumed here, so the system never finishes the page directly; exitPayPage
        // decides where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPayPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for any later reads.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        BYLogHelper.logInfoTag("BYOrderPayActivity", "onPayStart, errCode ="
                + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        // For a WeChat pay response, an alert shows the error code. For any response type, the
        // status of mergeOrderId is then queried, so the server's answer decides the outcome, not
        // errCode.
        BYLogHelper.logInfoTag("BYOrderPayActivity", "onPayFinish, errCode = "
                + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_tip);
            builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
            builder.show();
        }
        queryPayStatus(mergeOrderId);
    }

    public void onWxPayMessage() {
        closePayFlow();
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Unlike the
     * pay-request path, this handler opens a result page and closes the flow.
     */
    @Subscribe
    public void onEvent(NewUserExclusivePayErrorHandleEventBean bean) {
        if (bean != null && bean.getError() != null) {
            NewUserExclusiveErrorHandle errorHandle = new NewUserExclusiveErrorHandle(pageContext);
            errorHandle.setSuId(suId);
            errorHandle.setOpenResultPage(true);
            errorHandle.handleError(bean.getError());
            closePayFlow();
        }
    }

    /**
     * All three launchers use request code 4001. isVirtualOrder is not passed, so it defaults to
     * false.
     */
    public static void startPayActivity(Activity activity, String orderIDs,
                                        boolean menuFlag, String orderType, String joinGroupType , int immediatelyPayType) {
        Intent intent = new Intent(activity, ByCommonPayActivity.class);
        intent.putExtra("orderIDs", orderIDs);
        intent.putExtra("menuType", menuFlag);
        intent.putExtra("orderType", orderType);
        intent.putExtra("joinGroupType", joinGroupType);
        intent.putExtra("immediatelyPayType", immediatelyPayType);
        activity.startActivityForResult(intent, 4001);
    }

    /**
     * Same as startPayActivity, but it also passes toPayResultBi, which switches the result pages
     * to their variants that take it.
     */
    public static void startPayActivityWithResultBi(Activity activity, String orderIDs,
                                        boolean menuFlag, String orderType, String joinGroupType , int immediatelyPayType , String toPayResultBi) {
        Intent intent = new Intent(activity, ByCommonPayActivity.class);
        intent.putExtra("orderIDs", orderIDs);
        intent.putExtra("menuType", menuFlag);
        intent.putExtra("orderType", orderType);
        intent.putExtra("joinGroupType", joinGroupType);
        intent.putExtra("immediatelyPayType", immediatelyPayType);
        intent.putExtra("toPayResultBi", toPayResultBi);
        activity.startActivityForResult(intent, 4001);
    }

    /**
     * @Description 仅供虚拟产品使用
     */
    public static void startVirtualPayActivity(Activity activity, String orderIDs, boolean isVirtualOrder
            , String orderType, int immediatelyPayType) {
        // No menuType or joinGroupType extra is passed, so menuFlag is false and the price and
        // address layouts stay hidden.
        Intent intent = new Intent(activity, ByCommonPayActivity.class);
        intent.putExtra("orderIDs", orderIDs);
        intent.putExtra("isVirtualOrder", isVirtualOrder);
        intent.putExtra("orderType", orderType);
        intent.putExtra("immediatelyPayType", immediatelyPayType);
        activity.startActivityForResult(intent, 4001);
    }

    /**
     * Debug helper. It decodes the base64 pay code, replaces the last two characters with "01" and
     * asks the server for a test callback; two seconds after success it shows the query dialog and
     * polls. Example: a decoded "ABC12" becomes "ABC01".
     */
    public void runTestPay() {
        String orderPayCodeStr;
        try {
            BYBASE64Decoder decoder = new BYBASE64Decoder();
            byte[] bytes;
            bytes = decoder.decodeString(mergeOrderId);
            orderPayCodeStr = new String(bytes, "UTF-8");
            String newPayCode = orderPayCodeStr.substring(0,
                    orderPayCodeStr.length() - 2) + "01";
            Log.e("pay_code", newPayCode);
            NetApi.requestPayTestCallback(newPayCode, new GsonCallback<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    Log.e("pay_code", result);
                    // The delay is posted on alipayDiscount only to run on the main thread after
                    // 2000 ms.
                    alipayDiscount.postDelayed(new Runnable() {
                        public void run() {
                            showQueryingDialog();
                            queryPayStatus(mergeOrderId);
                        }
                    }, 2000);
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    BYMyToast.makeShortToast(ByCommonPayActivity.this, error.getMessage()).show();
                    handlePayFailure();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            handlePayFailure();
        }
    }

    /**
     * The test row appears only in debug builds, whatever menuFlag is.
     */
    private void setPayLayoutVisible(boolean menuFlag) {
        if (menuFlag) {
            orderPayLayout.setVisibility(View.VISIBLE);
            formConfirmView.setVisibility(View.VISIBLE);
        } else {
            orderPayLayout.setVisibility(View.GONE);
            formConfirmView.setVisibility(View.GONE);
        }
        if (BYSystemUtils.isDebugMode(this)) {
            testPayLayout.setVisibility(View.VISIBLE);
        } else {
            testPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Three checks run in order: registering the app, WeChat being installed, and the supported
     * API level. Each failure closes the dialog, toasts and fails the payment before any pay data
     * is requested.
     */
    private void payWithWeChat(int payType) {
        showGeneratingDialog();
        if (!wxApi.registerApp("YOUR_WX_APP_ID")) {
            dismissDialogs();
            BYMyToast.makeShortToast(pageContext, "app注册到微信失败")
                    .show();
            handlePayFailure();
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            dismissDialogs();
            BYMyToast.makeShortToast(pageContext, "您尚未安装微信")
                    .show();
            handlePayFailure();
            return;
        }
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isPaySupported) {
            dismissDialogs();
            BYMyToast.makeShortToast(pageContext, "您当前微信版本过低，请更新版本")
                    .show();
            handlePayFailure();
            return;
        }
        requestPayInfo(payType, new OnGetPayInfoCallBack() {
            @Override
            public void onPayInfo(JSONObject data) {
                dismissDialogs();
                if (data == null) {
                    return;
                }
                try {
                    new BYWxPayInfo();
                    BYWxPayInfo wxPayInfo = new BYWxPayInfo();
                    // A missing key throws JSONException and fails the payment. hasPayed is
                    // stored, but sendWxPayRequest sends the request whatever its value.
                    wxPayInfo.setHasPayed(data.getBoolean("hasPayed"));
                    wxPayInfo.setAppID(data.getString("appid"));
                    wxPayInfo.setNoncestr(data.getString("noncestr"));
                    wxPayInfo.setPackageInfo(data.getString("package"));
                    wxPayInfo.setPartnerID(data.getString("partnerid"));
                    wxPayInfo.setPrepareID(data.getString("prepayid"));
                    wxPayInfo.setTimestamp(data.getString("timestamp"));
                    wxPayInfo.setSignInfo(data.getString("sign"));
                    sendWxPayRequest(wxPayInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                    BYLogHelper.logInfoTag("BYOrderPayActivity",
                            "服务器数据异常，解析json失败");
                    handlePayFailure();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(
            ByCommonPayActivity.OrderPayFailEvent payFailEvent) {
        // Example: Alipay returns "9000" and sets the flag. A following OrderPayFailEvent(true)
        // only clears it, while a no-argument event, or a second handled one, fails the payment.
        if (payFailEvent.isHandled && isAlipaySuccess) {
            isAlipaySuccess = false;
        } else {
            handlePayFailure();
        }
    }

    private void bindDiscount(JSONObject data) {
        // A missing discount object leaves both discount labels unchanged. Missing keys become
        // empty strings through optString.
        JSONObject discountObj = data.optJSONObject("discount");
        if (null == discountObj) {
            return;
        }
        String weixinDiscountStr = discountObj.optString("weixinpay");
        String alipayDiscountStr = discountObj.optString("alipay");
        weixinPayDiscount.setText(weixinDiscountStr);
        alipayDiscount.setText(alipayDiscountStr);
    }

    /**
     * Fills the price rows from the order query, stores mergeOrderId and wxPayChannel, and then
     * continues straight into payByType. Any exception before that, including a missing receiver
     * or mobilePhone in express, fails the payment.
     */
    protected void bindPriceInfo(JSONObject jsonObject) {
        try {
            String totalPriceStr = "¥" + jsonObject.optString("totalPriceStr");
            payPrice.setText(totalPriceStr);

            // 展示拼团返现信息
            if (jsonObject.has("togetherGroupReturnPriceStr")) {
                boolean isCashBack = false;
                String returnPriceStr = jsonObject
                        .optString("togetherGroupReturnPriceStr");
                if (returnPriceStr != null && !returnPriceStr.equals("")
                        && !returnPriceStr.equals("0") && !returnPriceStr.equals("0.0")
                        && !returnPriceStr.equals("0.00")) {
                    isCashBack = true;
                }
                if (isCashBack) {
                    returnPriceLayout.setVisibility(View.VISIBLE);
                    returnPrice.setText("拼团成功后返还 ¥" + returnPriceStr);
                } else {
                    String maxCashBack = jsonObject
                            .optString("ladderGroupMaxReturnPriceStr");
                    if (isEmptyOrZero(maxCashBack)) {
                        String minCashBack = jsonObject
                                .optString("ladderGroupMinReturnPriceStr");
                        if (isEmptyOrZero(minCashBack)) {
                            returnPriceLayout.setVisibility(View.GONE);
                        } else {
                            returnPriceLayout.setVisibility(View.VISIBLE);
                            returnPrice.setText("拼团成功最少返 ¥" + minCashBack);
                        }
                    } else {
                        returnPriceLayout.setVisibility(View.VISIBLE);
                        returnPrice.setText("拼团成功最多返还 ¥" + maxCashBack);
                    }
                }
            }
            // 展示余额抵扣信息
            if (!TextUtils.isEmpty(jsonObject.optString("remainderPriceStr"))
                    && BYArithmeticHelper.compare("0",
                    jsonObject.optString("remainderPriceStr")) < 0) {
                remainderPriceLayout.setVisibility(View.VISIBLE);
                String remainderPriceStr = "¥" + jsonObject.optString("remainderPriceStr");
                remainderPrice.setText(remainderPriceStr);
            } else {
                remainderPriceLayout.setVisibility(View.GONE);
            }

            // 展示新用户日优惠信息
            if (!TextUtils.isEmpty(jsonObject.optString("newsLimitDiscountStr"))
                    && BYArithmeticHelper.compare("0",
                    jsonObject.optString("newsLimitDiscountStr")) < 0) {
                newDailyPriceLayout.setVisibility(View.VISIBLE);
                String newUserDay = "-¥" + jsonObject.optString("newsLimitDiscountStr");
                newDailyPrice.setText(newUserDay);
            } else {
                newDailyPriceLayout.setVisibility(View.GONE);
            }

            // 展示抵扣信息
            if (!TextUtils.isEmpty(jsonObject.optString("deductionStr"))
                    && BYArithmeticHelper.compare("0",
                    jsonObject.optString("deductionStr")) < 0) {
                deductionPriceLayout.setVisibility(View.VISIBLE);
                String deductionStr = "-¥" + jsonObject.optString("deductionStr");
                deductionPrice.setText(deductionStr);
            } else {
                deductionPriceLayout.setVisibility(View.GONE);
            }

            // 展示抽奖抵扣信息
            if (!TextUtils.isEmpty(jsonObject.optString("lotteryPriceStr"))
                    && BYArithmeticHelper.compare("0",
                    jsonObject.optString("lotteryPriceStr")) < 0) {
                lotteryPriceLayout.setVisibility(View.VISIBLE);
                String lotteryPriceStr = "-¥" + jsonObject.optString("lotteryPriceStr");
                lotteryPrice.setText(lotteryPriceStr);
            } else {
                lotteryPriceLayout.setVisibility(View.GONE);
            }

            String originalPriceStr = "¥"
                    + jsonObject.optString("originalPriceStr");
            orderPrice.setText(originalPriceStr);

            // 特权优惠
            String privilegePriceStr = jsonObject.optString("redBagCashPriceStr");
            if (!TextUtils.isEmpty(privilegePriceStr) && BYArithmeticHelper.compare("0",
                    privilegePriceStr) < 0) {
                privilegeLayout.setVisibility(View.VISIBLE);
                privilegePriceStr = "-¥" + privilegePriceStr;
                privilegePrice.setText(privilegePriceStr);
            } else {
                privilegeLayout.setVisibility(View.GONE);
            }
            // This row and the experience row use literal string checks instead of compare, and
            // keep their visibility when the key is absent.
            if (jsonObject.has("rightsAndInterestsPriceStr")) {	/*权益优惠*/
                String rightsAndInterestsPriceStr = jsonObject.optString("rightsAndInterestsPriceStr");
                if (rightsAndInterestsPriceStr != null && !rightsAndInterestsPriceStr.equals("") &&
                        !rightsAndInterestsPriceStr.equals("0") && !rightsAndInterestsPriceStr.equals("0.0") &&
                        !rightsAndInterestsPriceStr.equals("0.00")) {
                    rightsAndInterestsLayout.setVisibility(View.VISIBLE);
                    rightsAndInterestsPrice.setText("-¥" + rightsAndInterestsPriceStr);
                } else {
                    rightsAndInterestsLayout.setVisibility(View.GONE);
                }
            }
            if (jsonObject.has("experiencePriceStr")) {	/*体验券优惠*/
                String experiencePriceStr = jsonObject.optString("experiencePriceStr");
                if (experiencePriceStr != null && !experiencePriceStr.equals("") &&
                        !experiencePriceStr.equals("0") && !experiencePriceStr.equals("0.0") &&
                        !experiencePriceStr.equals("0.00")) {
                    experienceLayout.setVisibility(View.VISIBLE);
                    experiencePrice.setText("-¥" + experiencePriceStr);
                } else {
                    experienceLayout.setVisibility(View.GONE);
                }
            }

            // 展示权益支付
            String rightsPriceStr = jsonObject.optString("rightsPriceStr");
            if (!TextUtils.isEmpty(rightsPriceStr) && BYArithmeticHelper.compare("0",
                    rightsPriceStr) < 0) {
                rightsLayout.setVisibility(View.VISIBLE);
                rightsPriceStr = "-¥" + rightsPriceStr;
                rightsPrice.setText(rightsPriceStr);
            } else {
                rightsLayout.setVisibility(View.GONE);
            }


            // A missing mergeOrderId skips both assignments, keeping the old pay code, which is
            // null on the first load. A missing wxpaychannel after it keeps the old channel.
            try {
                mergeOrderId = jsonObject.getString("mergeOrderId");
                wxPayChannel = jsonObject.getInt("wxpaychannel");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject.has("express")) {
                JSONObject expressObj = jsonObject.getJSONObject("express");
                String receiverNameStr = expressObj.getString("receiver");
                String receiverPhoneStr = expressObj.getString("mobilePhone");
                try {
                    String cityNameStr = expressObj.getString("cityName");
                    // These city names are left out of the joined address.
                    if (cityNameStr.equals("市辖区") || cityNameStr.equals("县")) {
                        cityNameStr = "";
                    }

                    // Province, city and area are joined, then a full-width space and the street
                    // address. ToDBC is applied to the street and again to the whole string. Any
                    // missing field is swallowed by the empty catch and leaves the three labels
                    // unchanged.
                    String address0 = expressObj.getString("provinceName")
                            + cityNameStr + expressObj.getString("areaName")
                            + "　" + BYStringHelper.ToDBC(expressObj.getString("address"));
                    address0 = BYStringHelper.ToDBC(address0);
                    receiverName.setText(receiverNameStr);
                    receiverPhone.setText(receiverPhoneStr);
                    address.setText(address0);
                } catch (Exception e) {
                }
            }

            // 展示花呗分期提示
            String huabeiTipStr = jsonObject.optString("huabeiTip");
            // The tip is hidden when the text is empty and shown and filled otherwise. Both
            // branches check for null because huabeiTip may be missing from the layout.
            if (TextUtils.isEmpty(huabeiTipStr)) {
                if (huabeiTip != null
                        && huabeiTip.getVisibility() == View.VISIBLE)
                    huabeiTip.setVisibility(View.GONE);// 关闭分期提示
            } else {
                if (huabeiTip != null) {
                    if (huabeiTip.getVisibility() != View.VISIBLE)
                        huabeiTip.setVisibility(View.VISIBLE);
                    huabeiTip.setText(huabeiTipStr);
                }
            }
            bindDiscount(jsonObject);
            // For regular orders, this is where payment starts, right after the prices are bound.
            payByType();
        } catch (Exception e) {
            e.printStackTrace();
            handlePayFailure();
        }
    }

    /**
     * onCreate calls this right after setContentView, before any listener or visibility code
     * touches these views.
     */
    private void findViews() {
        formConfirmView = findViewById(R.id.view_form_confirm);
        gobackLayout = (FrameLayout) findViewById(R.id.fl_goback_prepare_pay);
        payPrice = (TextView) findViewById(R.id.tv_pay_price);
        orderPrice = (TextView) findViewById(R.id.tv_order_price);
        lotteryPrice = (TextView) findViewById(R.id.tv_lottery_price);
        lotteryPriceLayout = (LinearLayout) findViewById(R.id.lotteryPriceLayout);
        returnPriceLayout = (LinearLayout) findViewById(R.id.ll_return_price);
        returnPrice = (TextView) findViewById(R.id.tv_return_price);
        newDailyPriceLayout = (LinearLayout) findViewById(R.id.new_daily_price_layout);
        newDailyPrice = (TextView) findViewById(R.id.tv_new_daily_price);
        privilegeLayout = (LinearLayout) findViewById(R.id.layoutPrivilege);
        privilegePrice = (TextView) findViewById(R.id.tv_privilege_price);
        huabeiTip = (TextView) findViewById(R.id.tvHuabeiTip);
        rightsAndInterestsLayout = (LinearLayout) findViewById(R.id.layoutRightsAndInterests);
        rightsAndInterestsPrice = (TextView) findViewById(R.id.tv_rights_and_interests_price);
        experienceLayout = (LinearLayout) findViewById(R.id.layoutExperience);
        experiencePrice = (TextView) findViewById(R.id.tv_experience_price);
        rightsLayout = (LinearLayout) findViewById(R.id.rightsLayout);
        rightsPrice = (TextView) findViewById(R.id.tv_rights_price);
        remainderPrice = (TextView) findViewById(R.id.tv_remainder_price);
        remainderPriceLayout = findViewById(R.id.remainder_price_layout);
        deductionPrice = (TextView) findViewById(R.id.tv_deduction_price);
        deductionPriceLayout = findViewById(R.id.deduction_price_layout);
        receiverName = (TextView) findViewById(R.id.tv_receiver_name);
        receiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
        address = (TextView) findViewById(R.id.tv_address);
        orderPayLayout = (LinearLayout) findViewById(R.id.ll_order_pay);
        wxPayLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_wx);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_zfb);
        testPayLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_test);
        weixinPayDiscount = (TextView) findViewById(R.id.weixinpay_discount);
        alipayDiscount = (TextView) findViewById(R.id.alipay_discount);
        netErrorView = (NetErrorView) findViewById(R.id.ll_net_err_payinfo);
    }

    /**
     * 判断是否是 206001、206008、206009 错误
     */
    private boolean isRetryableError(BYError error) {
        return error.getCode() == 206001 || error.getCode() == 206008 || error.getCode() == 206009;
    }

    /**
     * Loads the order's pay data and shows a global progress dialog, which both callbacks close.
     */
    private void fetchPayInfo() {

        netErrorView.setVisibility(View.GONE);
        BYPromptManager.showProgressDialog(pageContext, "", "正在获取支付信息，请稍候...");

        NetApi.queryOrdersByIds(orderIDs, orderType, new Callback() {

            @Override
            public void onFail(VolleyError error) {
                BYPromptManager.closeProgressDialog();
                BYMyToast
                        .makeShortToast(pageContext,
                                getString(R.string.net_error_msg)).show();
                netErrorView.setVisibility(View.VISIBLE);
                handlePayFailure();
            }

            @Override
            public void onSuccess(String response) {
                BYPromptManager.closeProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // bindPriceInfo has already started the pay request when suId and suNum are
                    // read from the first product; only that request's callbacks use them.
                    if (jsonObj.getInt("success") == 1) {
                        payData = jsonObj.getJSONObject("data");
                        bindPriceInfo(payData);
                        if (payData != null) {
                            JSONArray productList = payData
                                    .optJSONArray("productList");
                            if (productList != null && productList.length() > 0) {
                                JSONObject product = productList
                                        .getJSONObject(0);
                                if (product != null) {
                                    suId = product.optString("suId", "");
                                    suNum = product.optString("suNum", "");
                                }
                            }
                        }
                    } else {
                        BYError error = new BYError(jsonObj.optJSONObject("error"));
                        // Card-invalid, 212011 and the two group codes redirect and close.
                        // Anything else toasts the server message, or a default text when it is
                        // empty, and fails.
                        if (YqpCodeHandle.isCardInvalid(error)) {
                            YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(pageContext, error);
                            yqpCodeHandle.setPageInfo(null, getPageViewId(), "", orderIDs, "");
                            yqpCodeHandle.handleError(error);
                            closePayFlow();
                        } else if (error.getCode() == 212011) {
                            GroupPayResultActivity.navigateTo(pageContext, orderIDs);
                            closePayFlow();
                        } else if (error.getCode() == 205039 || error.getCode() == 205040) {
                            Utils.getRouterUtils()
                                    .openTogetherGroupPayResultError(ByCommonPayActivity.this, orderIDs, "2",
                                            String.valueOf(error.getCode()));
                            closePayFlow();
                        } else {
                            String msg = error.getMessage();
                            if (TextUtils.isEmpty(msg)) {
                                msg = "获取支付数据失败，请重试";
                            }
                            BYMyToast.makeShortToast(pageContext, msg).show();
                            handlePayFailure();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BYMyToast.makeShortToast(pageContext, "获取支付数据失败，请重试").show();
                    netErrorView.setVisibility(View.VISIBLE);
                    handlePayFailure();
                }
            }
        }, ByCommonPayActivity.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        exitPayPage();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int viewId = view.getId();
        // The net-error retry restarts the whole flow. Each pay row starts a new payment and then
        // locks both rows for two seconds.
        if (viewId == NetErrorView.rootViewId) {
            startPay();
        } else if (viewId == R.id.fl_goback_prepare_pay) {
            exitPayPage();
        } else if (viewId == R.id.rl_pay_type_wx) {
            payWithWeChat(2);
            disablePayButtonsTemporarily();
        } else if (viewId == R.id.rl_pay_type_zfb) {
            payWithAlipay(3);
            disablePayButtonsTemporarily();
        } else if (viewId == R.id.rl_pay_type_test) {
            // Test pay starts an Alipay request and, three seconds later, asks for the test
            // callback on the current mergeOrderId.
            if (BYSystemUtils.isDebugMode(this)) {
                payWithAlipay(3);
                testPayLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runTestPay();
                    }
                }, 3000);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * @Description 虚拟产品的支付
     */
    private void requestVirtualPayInfo(OnGetPayInfoCallBack onGetPayInfoCallBack) {

        // Sends the pay type, the order ID and the device IP: the Wi-Fi address when Wi-Fi is
        // available, else the local address. The returned pay code is stored in mergeOrderId
        // before the callback runs, so later status queries use it.
        TextSignParams params = new TextSignParams();
        params.put("payType", String.valueOf(immediatelyPayType));
        params.put("orderId", orderIDs);
        params.put("ip",
                BYNetworkHelper.isWifiAvailable(pageContext) ? BYNetworkHelper.getWifiIpAddress(pageContext)
                        : BYNetworkHelper.getLocalIpAddress(pageContext));

        Net.postWithTag(API.VIRTUAL_PAY_INFO, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                if (null != obj) {
                    JSONObject payInfo = obj.optJSONObject("payInfo");
                    mergeOrderId = obj.optString("orderPayCode");
                    onGetPayInfoCallBack.onPayInfo(payInfo);
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                if (null != e && !TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(ByCommonPayActivity.this, e.getMessage()).show();
                }
                finish();
            }

        }, getNetTag());
    }

    /**
     * Builds the WeChat PayReq from the server fields and sets static BYGlobalParams values before
     * sending. Those values include the order type in cookie and the order IDs in accessToken, not
     * in the request.
     */
    private void sendWxPayRequest(BYWxPayInfo payInfo) {
        PayReq payReq = new PayReq();
        payReq.appId = payInfo.getAppID();
        payReq.partnerId = payInfo.getPartnerID();
        payReq.prepayId = payInfo.getPrepareID();
        payReq.nonceStr = payInfo.getNoncestr();
        payReq.timeStamp = payInfo.getTimestamp();
        payReq.packageValue = payInfo.getPackageInfo();
        payReq.sign = payInfo.getSignInfo();
        // toPayResultBi is moved into the session value and cleared, so later result pages here
        // use their variants without it.
        if (!TextUtils.isEmpty(toPayResultBi)) {
            BYGlobalParams.sessionId = toPayResultBi;
            toPayResultBi = null;
        }
        try {
            BYGlobalParams.appVersionCode = 0;
            // Red-packet orders send the base64 encoding of the plain pay code, and virtual orders
            // the plain code. Regular orders send payData's mergeOrderId, which is the encoded
            // form that queryPayStatus decodes.
            if (isSpecialOrderType) {
                BYBASE64Encoder encoder = new BYBASE64Encoder();
                String redPacketOrderId = encoder.encodeBytes(mergeOrderId.getBytes()
                );
                BYGlobalParams.extraParams = redPacketOrderId;
            } else if (isVirtualOrder) {
                //虚拟类商品填写orderPayCode
                BYGlobalParams.extraParams = mergeOrderId;
            } else {
                BYGlobalParams.extraParams = payData.getString("mergeOrderId");
            }
            BYGlobalParams.cookie = orderType;
            // accessToken holds orderIDs here. The ladder result path in queryPayStatus passes
            // orderIDs directly.
            BYGlobalParams.accessToken = orderIDs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        wxApi.sendReq(payReq);
    }

    /**
     * Chooses the request by order kind: virtual first, then the missing-payData check, then red
     * packet, then the regular order request. The callback receives the pay data or null.
     */
    private void requestPayInfo(int payType, OnGetPayInfoCallBack callback) {

        if (isVirtualOrder) {
            requestVirtualPayInfo(callback);
            return;
        }

        if (payData == null) {
            callback.onPayInfo(null);
            handlePayFailure();
            return;
        }
        if (isSpecialOrderType) {
            requestRedPacketPayInfo(callback);
            return;
        }
        try {
            TextSignParams params = new TextSignParams();
            params.put("orderpaycode", mergeOrderId);
            // The orderType from payData takes priority over the page's own when it is non-empty.
            // totalPriceStr must exist or JSONException fails the payment.
            params.put("orderType", TextUtils.isEmpty(payData.optString("orderType")) ? orderType : payData.optString("orderType"));
            totalPrice = payData.getString("totalPriceStr");
            params.put("totalprice", totalPrice);
            params.put("bank_type", "0");
            params.put("payplatform", "mobile");
            if ("1".equals(joinGroupType)) {
                params.put("type", "1");
            }
            // Only WeChat (2) and Alipay (3) are accepted here. Any other payType fails before a
            // request is sent.
            switch (payType) {
                case 2:
                    params.put("pay_type", "2");
                    if (wxPayChannel == 2) {
                        String w = String.valueOf(wxPayChannel);
                        params.put("paychannel", w);
                    }

                    break;
                case 3:
                    params.put("pay_type", "3");
                    break;
                default:
                    handlePayFailure();
                    return;
            }
            // The Wi-Fi address is used when Wi-Fi is available, else the local address.
            if (BYNetworkHelper.isWifiAvailable(pageContext)) {
                clientIp = BYNetworkHelper
                        .getWifiIpAddress(pageContext);
            } else {
                clientIp = BYNetworkHelper
                        .getLocalIpAddress(pageContext);
            }
            params.put("ip", clientIp);
            NetApi.postOrderParams(params, new Callback() {

                @Override
                public void onFail(VolleyError error) {
                    callback.onPayInfo(null);
                    handlePayFailure();
                }

                @Override
                public void onSuccess(String responseJson) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseJson);
                        boolean success = jsonObj.getInt("success") == 1;
                        if (success) {
                            JSONObject jsonData = jsonObj
                                    .getJSONObject("data");
                            // A success body may still carry errorFlag "1" with errorData. If
                            // errorData has a routerUrl, the user is redirected and the callback
                            // is not called: with a known suId, purchaseGroupProduct runs first
                            // and redirects on success; otherwise the redirect happens at once.
                            // Without a routerUrl the data still goes to the callback.
                            if (jsonData != null && jsonData.has("errorFlag")) {
                                try {
                                    String errorFlag = jsonData.optString("errorFlag");
                                    JSONObject errorData = null;
                                    if (jsonData.has("errorData")) {
                                        errorData = jsonData.getJSONObject("errorData");
                                    }
                                    if (!TextUtils.isEmpty(errorFlag)
                                            && "1".equals(errorFlag) && errorData != null) {
                                        String routerUrl = errorData.optString("routerUrl");
                                        String errorGroupId = errorData.optString("groupId");
                                        String toast = errorData.optString("toast");
                                        if (!TextUtils.isEmpty(toast)) {
                                            BYMyToast.makeShortToast(pageContext, toast).show();
                                        }
                                        if (!TextUtils.isEmpty(routerUrl)) {
                                            if (!TextUtils.isEmpty(suId)) {
                                                purchaseGroupProduct(suId, suNum, errorGroupId, routerUrl);
                                            } else {
                                                dismissDialogs();
                                                Utils.getRouterUtils().openUrl(ByCommonPayActivity.this, routerUrl);
                                                closePayFlow();
                                            }
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    handlePayFailure();
                                }
                            }
                            callback.onPayInfo(jsonData);

                        } else {
                            // The callback gets null first so the pay method closes its dialog.
                            // The error code then decides the follow-up.
                            callback.onPayInfo(null);
                            BYError error = new BYError(jsonObj.getJSONObject("error"));
                            // 602001, 602010 and the card-invalid case keep this page open. 212011
                            // and the four group codes close it. Everything else toasts and fails.
                            if (error.getCode() == 602001) {
                                NewUserExclusiveErrorHandle errorHandle = new NewUserExclusiveErrorHandle(pageContext);
                                errorHandle.setSuId(suId);
                                errorHandle.handleError(error);
                            } else if (error.getCode() == 602010) {
                                new NDiscountOlderUserDialog(ByCommonPayActivity.this).show();
                            } else if (error.getCode() == 212011) {
                                GroupPayResultActivity.navigateTo(pageContext, orderIDs);
                                closePayFlow();
                            } else if (YqpCodeHandle.isCardInvalid(error)) {
                                YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(pageContext, error);
                                yqpCodeHandle.setPageInfo(null, getPageViewId(), suId, orderIDs, suNum);
                                yqpCodeHandle.handleError(error);
                            } else if (error.getCode() == 205039 || error.getCode() == 205040 || error.getCode() == 205042 || error.getCode() == 205043) {
                                Utils.getRouterUtils()
                                        .openTogetherGroupPayResultError(ByCommonPayActivity.this, orderIDs, "2",
                                                String.valueOf(error.getCode()));
                                closePayFlow();
                            } else {
                                if (isRetryableError(error)) {
                                    BYMyToast.makeShortToast(pageContext, error.getMessage()).show();
                                    handlePayFailure();
                                } else {
                                    BYMyToast.makeShortToast(pageContext,
                                            error.getMessage()).show();
                                    handlePayFailure();
                                }

                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        BYLogHelper.logInfo("BYOrderPayActivity",
                                "prepareToPay : json解析出错");
                        callback.onPayInfo(null);
                        handlePayFailure();
                    }
                }
            }, getClass().getSimpleName());

        } catch (JSONException e) {
            e.printStackTrace();
            BYLogHelper.logInfo("BYOrderPayActivity",
                    "prepare go pay2 : json解析出错");
            callback.onPayInfo(null);
            handlePayFailure();
        }
    }

    /**
     * Status 0 shows the failed result and 1 is success. Status 2 opens the plain result page
     * through openRouterUrl or openRouterUrlWithCode, not the clear-top or for-result launches
     * used for 0. Any other value counts as still pending and goes to retryQueryStatus with the
     * current count.
     */
    protected void handlePayStatus(PayStatusBean payStatus) {
        switch (payStatus.status) {
            case 0:
                showPayFailedResult();
                closePayFlow();
                break;
            case 1:
                // For success, the order kind is checked in this order: group, Yqp, ladder,
                // lottery, type 12, then the plain result page with or without toPayResultBi.
                if (payStatus.isGroupOrder()) {
                    GroupPayResultActivity.navigateTo(pageContext, orderIDs);
                } else if (payStatus.isYqpOrder()) {
                    Utils.getRouterUtils().openTogetherGroupPayResult(this, orderIDs, "1");
                    EventBus.getDefault().post(new YqpEventMessage(YqpEventMessage.ORDER_YQP_PAY_SUCCESS));
                } else if (payStatus.isLadderOrder()) {
                    Utils.getRouterUtils().openLadderPayResult(this, orderIDs, "1", null);
                    EventBus.getDefault().post(new YqpEventMessage(YqpEventMessage.ORDER_YQP_PAY_SUCCESS));
                } else if (payStatus.isLotteryOrder()) {
                    // The lottery branch finishes this page itself and closes every open
                    // GoodsDetailActivity. closePayFlow still runs after the branch.
                    EventBusUtil.post(new CashBackRefreshEvent());
                    CashBackDetailActivity.launch(this, orderIDs);
                    finish();
                    BYActivityManager.getInstance().finishActivitiesOf(GoodsDetailActivity.class);
                } else if (isOrderType12) {
                    EventBus.getDefault().post(new SubWelfarePayResultBean(SubWelfarePayResultBean.PAY_SUCCESS));
                    MyWelfareActivity.start(this, true);
                } else if (TextUtils.isEmpty(toPayResultBi)) {
                    BYPayResultActivity.openRouterUrlWithExtra(pageContext, orderIDs, orderType);
                } else {
                    BYPayResultActivity.openRouterUrlWithParams(pageContext, orderIDs, orderType, toPayResultBi);
                    toPayResultBi = null;
                }
                closePayFlow();
                break;
            case 2:
                if (isOrderType12) {
                    EventBus.getDefault().post(new SubWelfarePayResultBean(SubWelfarePayResultBean.PAY_FAILE));
                } else {
                    if (TextUtils.isEmpty(toPayResultBi)) {
                        BYPayResultActivity.openRouterUrl(pageContext, orderIDs, orderType);
                    } else {
                        BYPayResultActivity.openRouterUrlWithCode(pageContext, orderIDs, orderType, toPayResultBi);
                        toPayResultBi = null;
                    }
                }
                closePayFlow();
                break;
            default:
                retryQueryStatus(retryCount);
                break;
        }
    }

    private void requestRedPacketPayInfo(final OnGetPayInfoCallBack payInfoCallBack) {
        // Uses MelrovelTextParams instead of TextSignParams and sends the page's orderIDs as
        // redPacketOrderId. The returned orderPayCode becomes mergeOrderId, which sendWxPayRequest
        // later base64-encodes for red-packet orders.
        BaseParams params = new MelrovelTextParams();
        params.put("bankType", "0");
        params.put("payType", String.valueOf(immediatelyPayType));
        params.put("redPacketOrderId", orderIDs);
        params.put("ip",
                BYNetworkHelper.isWifiAvailable(getContext()) ? BYNetworkHelper.getWifiIpAddress(getContext())
                        : BYNetworkHelper.getLocalIpAddress(getContext()));
        Net.postWithTag(API.RED_PACKET_PAY_INFO, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                JSONObject payInfo = obj.optJSONObject("payInfo");
                mergeOrderId = obj.optString("orderPayCode");
                payInfoCallBack.onPayInfo(payInfo);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure the message is toasted and the callback gets null. The page stays
                // open.
                FaceUtils.showToast(error.getMessage());
                payInfoCallBack.onPayInfo(null);
            }
        }, getTag());
    }

    /**
     * Submits a type 3 purchase for the given group, with isBuyIfGroupFailed and joinGroupType
     * both "1". Success redirects to routerUrl and closes the flow. Card-invalid errors go to
     * YqpCodeHandle and keep the page open; other errors toast and fail.
     */
    public void purchaseGroupProduct(final String suId, final String num, String groupId, final String routerUrl) {

        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("num", num);
        params.put("type", "3");
        params.put("isBuyIfGroupFailed", "1");
        params.put("groupId", groupId);
        params.put("joinGroupType", "1");
        Net.postWithTag(API.GROUP_FAILED_BUY_SUBMIT, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {
                dismissDialogs();
                Utils.getRouterUtils().openUrl(ByCommonPayActivity.this, routerUrl);
                closePayFlow();
            }

            @Override
            public void onFail(BYError error) {
                if (YqpCodeHandle.isCardInvalid(error)) {
                    YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(ByCommonPayActivity.this, error);
                    yqpCodeHandle.setPageInfo(null, getPageViewId(), suId, "", num);
                    yqpCodeHandle.handleError(error);
                } else {
                    BYMyToast.makeShortToast(ByCommonPayActivity.this, error.getMessage()).show();
                    handlePayFailure();
                }
                dismissDialogs();
            }
        }, getTag());
    }

    /**
     * The data is passed, or null to tell the pay method to stop.
     */
    public interface OnGetPayInfoCallBack {
        void onPayInfo(JSONObject data);
    }

    @Override
    public void onRestart() {
        // The instrumentation calls wrap each lifecycle method's super call, so the agent sees the
        // start and end of every restart, resume, start and stop.
        NBSAppInstrumentation.activityRestartBeginIns(ByCommonPayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ByCommonPayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ByCommonPayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ByCommonPayActivity.class.getName());
        super.onStop();
    }
}
