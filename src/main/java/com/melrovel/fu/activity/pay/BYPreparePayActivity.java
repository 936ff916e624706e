/*
 * Runs the checkout screen for one or more orders: it loads price and payment-option data, renders
 * it, starts a WeChat, Alipay or verification-code bank-gateway payment, and then polls the server
 * for the result. loadPayInfo stores the response in payData, and bindPriceInfo sets mergeOrderId
 * from it; requestPayInfo and queryPayStatus depend on both, so paying needs that load to succeed
 * first. Outcomes come back through the Alipay worker's message to PayHandler (only on status
 * 9000), WeChat's onResp, or VerificationCodeCheckCallback, and these lead to queryPayStatus.
 * Polling reschedules itself through PayHandler every three seconds and hands over to the pay
 * result page on the third unresolved query. handlePayStatus routes settled states to result
 * screens and closes this one.
 */
package com.melrovel.fu.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.melrovel.fu.activity.pay.dialog.BalanceInsufficientDialog;
import com.melrovel.fu.activity.pay.dialog.CheckVerificationCodeDialog;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.dialog.NDiscountOlderUserDialog;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackRefreshEvent;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.melrovel.fu.business.xbuy.bean.XBuyDeductionInfoBean;
import com.melrovel.fu.business.xbuy.bean.XBuyInfoBean;
import com.melrovel.fu.business.xbuy.bean.XBuyInfoForPreparePayBean;
import com.melrovel.fu.business.xbuy.dialog.XBuyAllowanceDialog;
import com.melrovel.fu.business.xbuy.dialog.XBuyPayNoticeDialog;
import com.melrovel.fu.business.xbuy.view.XBuyBannerView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.domain.pay.PayStatusBean;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.ClosePayPageEvent;
import com.melrovel.fu.model.order.NewUserExclusivePayErrorHandleEventBean;
import com.melrovel.fu.model.order.PaymentMethodModel;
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
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/order/pay/preparePay")
@NBSInstrumented
public class BYPreparePayActivity extends BYBaseActivity
    implements View.OnClickListener, IWXAPIEventHandler {

  /**
   * When joinGroupType equals this value, requestPayInfo adds type=1 to the pay request.
   */
  public static final String JOIN_GROUP_TYPE_NORMAL = "1";

  /**
   * Every static launcher at the bottom of this class opens the page with this request code.
   */
  public static final int PAY_ACTIVITY_REQUEST_CODE = 4001;

  /**
   * Delay in milliseconds before the what=0 poll message that scheduleStatusQuery queues.
   */
  private static final int QUERY_PAY_STATUS_DELAY = 3000;

  // 查询到第几次仍未得到结果时，转到支付结果页
  private static final int MAX_POLL_RETRY_COUNT = 3;

  /**
   * Action that WXMessageReceiver listens on; a broadcast carrying a payCode extra closes the
   * page.
   */
  public static final String WX_PAY_ACTION_NAME = "com.melrovel.fu.wx_pay_message";

  /**
   * Extra key that onCreate reads into showMenu; it is also the name the autowired menuType field
   * is bound to.
   */
  public static final String EXTRA_PREPARE_PAY_MENU_TYPE = "menuType";

  /**
   * Used both to create the WeChat API object in onCreate and to register the app again before
   * each WeChat payment.
   */
  private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

  private TextView payPrice, orderPrice, lotteryPrice, newDailyPrice;

  private TextView privilegePrice;

  private TextView rightsAndInterestsPrice;

  private TextView experiencePrice;

  private TextView rightsPrice;

  private TextView remainderPrice;
  private View remainderPriceLayout;

  private TextView deductionPrice;
  private View deductionPriceLayout;

  private View newUserExclusiveLayout;
  private TextView newUserExclusivePrice;

  private View goldCoinLayout;
  private TextView goldCoinPrice;

  private TextView returnPrice;

  private FrameLayout backLayout;

  private LinearLayout payLayout;

  private TextView weixinPayDiscount, alipayDiscount;

  private TextView huabeiTip;

  private RelativeLayout shanghaiBankPayLayout;
  private TextView shanghaiBankReminder;
  private RelativeLayout wxPayLayout;
  private RelativeLayout aliPayLayout;

  private RelativeLayout testPayLayout;

  private LinearLayout returnPriceLayout;
  private View titleLayout;
  private NetErrorView netErrorView;
  private LinearLayout lotteryPriceLayout;
  private LinearLayout newDailyPriceLayout;
  private LinearLayout privilegeLayout;
  private LinearLayout rightsAndInterestsLayout;
  private LinearLayout experienceLayout;
  private LinearLayout rightsLayout;

  private TextView colorAmount;
  private LinearLayout colorAmountLayout;

  private TextView twoGoodsNDiscountTitle;// 两双优惠的标题
  private TextView twoGoodsNDiscountPrice;// 两双优惠的文案
  private View twoGoodsNDiscountLayout; // 两双优惠的标题 整个view

  /**
   * Data object of the prepare-pay response. It is null until loadPayInfo succeeds, and while it
   * is null requestPayInfo answers null at once.
   */
  private JSONObject payData;
  /**
   * Payment code for the order set. It comes from payData's mergeOrderId, or, for order type 10,
   * from the orderPayCode in the GET_PAY_INFO response. For other types queryPayStatus
   * Base64-decodes it before querying.
   */
  private String mergeOrderId;
  String orderIDs;
  String orderType;
  private ProgressDialog generateProgressDialog, queryProgressDialog;
  private IWXAPI wxApi;
  /**
   * Counts queryPayStatus calls across all polls. onCreate and each pay-button tap reset it.
   */
  private int retryCount = 0;
  private String clientIp;
  /**
   * Set in onCreate before loadPayInfo, which needs it for its progress dialog; callbacks use it
   * for toasts and navigation.
   */
  private Context activityContext;
  /**
   * Read from payData's wxpaychannel; requestPayInfo sends it as paychannel only when it is 2.
   */
  private int wxPayChannel;
  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private WXMessageReceiver wxMessageReceiver;

  private XBuyBannerView xBuyBannerView;

  String joinGroupType;
  /**
   * Last totalPriceStr taken from payData when a pay request was built.
   */
  private String totalPrice;

  // 地址
  private View receiverInfoLayout;

  private TextView receiverName, receiverPhone, address;

  @Autowired(name = EXTRA_PREPARE_PAY_MENU_TYPE)
  boolean menuType;

  /**
   * Read from the menuType extra, defaulting to false. It decides whether the pay button row is
   * shown and how exitPage leaves the page.
   */
  private boolean showMenu;

  /**
   * onCreate overwrites this from the scene extra, defaulting to 0. showXBuyPayNotice only opens
   * its dialog when the value is 1.
   */
  @Autowired
  int fromeSceneType;

  /**
   * Read from the orderListCurrentTabIndex extra and passed on to the group and single-top result
   * pages for status 1.
   */
  private String orderListTabIndex = "";

  /**
   * Kept in a field so onBackPressed can close a showing notice instead of leaving the page.
   */
  private XBuyPayNoticeDialog payNoticeDialog;

  private void setClickListeners() {
    backLayout.setOnClickListener(this);
    shanghaiBankPayLayout.setOnClickListener(this);
    wxPayLayout.setOnClickListener(this);
    aliPayLayout.setOnClickListener(this);
    testPayLayout.setOnClickListener(this);
    netErrorView.setRetryClickListener(this);
  }

  /**
   * True only for orderType 10. Such orders fetch pay info from a separate endpoint and query with
   * the raw mergeOrderId. For statuses 0 and 2 they close without the usual result page.
   */
  private boolean isSpecialOrderType() {
    return !TextUtils.isEmpty(orderType) && "10".equals(orderType);
  }

  private void openPayResultPage() {
    BYPayResultActivity.openRouterUrl(activityContext, orderIDs, orderType);
  }

  @Override
  public void onBackPressed() {
    // While the notice dialog is showing, the back press only dismisses it; otherwise the page is
    // left through exitPage.
    if (payNoticeDialog != null && payNoticeDialog.isShowing()) {
      payNoticeDialog.dismiss();
    } else {
      exitPage();
    }
  }

  private void exitPage() {
    // With the menu shown, order type 5 just finishes. Any other type first switches the tab and
    // opens the order list through goToMainTab. In every case the page then finishes.
    if (showMenu) {
      if ("5".equals(orderType)) {
        BYPageJumpHelper.finishActivity(activityContext);
      } else {
        goToMainTab();
      }
    }
    BYPageJumpHelper.finishActivity(activityContext);
  }

  private void goToMainTab() {
    BYTabSwitchHelper.getInstance()
        .notifyTabSwitch(3);
    // goToMainTab announces the tab switch before opening the order list, and it finishes the page
    // itself as well.
    Utils.getRouterUtils().openOrderList(this, 0, false);
    BYPageJumpHelper.finishActivity(activityContext);
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // The net error view's retry button uses this same listener and reloads the pay data.
    if (v.getId() == NetErrorView.rootViewId) {
      loadPayInfo();
    } else if (v.getId() == R.id.fl_goback_prepare_pay) {
      exitPage();
    } else if (v.getId() == R.id.payByShanghaiBankPublicPayment) {//上海银行网关
      // Each pay button starts its flow and then locks the buttons for two seconds. Clearing
      // queryOrderCode and retryCount starts a fresh polling cycle, so a code left by an earlier
      // test payment or an old count does not carry over.
      requestVerificationCode();
      disablePayButtonsTemporarily();
      queryOrderCode = "";
      retryCount = 0;
    } else if (v.getId() == R.id.rl_pay_type_wx) {//调起微信支付
      payByWeChat(2);
      disablePayButtonsTemporarily();
      queryOrderCode = "";
      retryCount = 0;
    } else if (v.getId() == R.id.rl_pay_type_zfb) {//调起支付宝支付
      payByAlipay(3);
      disablePayButtonsTemporarily();
      queryOrderCode = "";
      retryCount = 0;
    } else if (v.getId() == R.id.rl_pay_type_test) {//测试支付
      // The test button acts only in debug builds. It starts an Alipay payment, then after three
      // seconds calls verifyPayAndQuery, which hits the test pay callback and starts polling.
      if (BYSystemUtils.isDebugMode(this)) {
        payByAlipay(3);
        testPayLayout.postDelayed(this::verifyPayAndQuery, 3000);
      }
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  private void requestVerificationCode() {
    // Fetches only the description for the verification-code dialog; the code the user types is
    // checked later, through showVerificationDialog.
    TextSignParams params = new TextSignParams();
    params.put("orderId", orderIDs);
    Net.post(API.VERIFICATION_CODE_DIALOG_INFO, params,
        new GsonCallback2<VerificationCodeDialogInfo>(VerificationCodeDialogInfo.class) {

          @Override
          public void onSuccess(VerificationCodeDialogInfo model) throws Exception {
            if (model != null) {
              showVerificationDialog(model.describeContent);
            }
          }

          @Override
          public void onFail(BYError error) throws Exception {
            // Codes 609206 and 609207, and every unlisted code, end in a toast of the server
            // message. Only 609208 shows a dialog instead.
            if (609206 == error.getCode() || 609207 == error.getCode()) {
              BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            } else if (609208 == error.getCode()) {
              //	确认支付时余额不足
              BalanceInsufficientDialog balanceInsufficientDialog = new BalanceInsufficientDialog(
                  getContext());
              balanceInsufficientDialog.show();
            } else {
              BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
          }
        });
  }

  private void disablePayButtonsTemporarily() {
    // The test button is not locked. After 2000 ms all three buttons are re-enabled, whether or
    // not the payment flow has finished.
    shanghaiBankPayLayout.setEnabled(false);
    wxPayLayout.setEnabled(false);
    aliPayLayout.setEnabled(false);
    aliPayLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        shanghaiBankPayLayout.setEnabled(true);
        wxPayLayout.setEnabled(true);
        aliPayLayout.setEnabled(true);
      }
    }, 2000);
  }

  private void setStatusBarColor() {
    // titleLayout must already be bound, so this runs after bindViews in onCreate.
    BarUtils.addMarginTopEqualStatusBarHeight(titleLayout);
    BarUtils.setStatusBarColor(BYPreparePayActivity.this, getResources().getColor(R.color.color_7836FC));
  }

  private void showQueryingProgress() {
    // Dismissing both dialogs first means only the new one stays open. Nothing new is shown once
    // the activity is finishing.
    dismissProgressDialogs();
    if (!isFinishing()) {
      queryProgressDialog = BYPromptManager.createProgressDialog(activityContext, "正在查询支付结果");
      queryProgressDialog.show();
    }
  }

  private void showGeneratingProgress() {
    dismissProgressDialogs();
    generateProgressDialog = BYPromptManager
        .createProgressDialog(activityContext, "正在生成支付链接，请稍等");
    generateProgressDialog.show();
  }

  /**
   * Handles two messages on the thread whose looper it uses. what=0 is the delayed poll queued by
   * scheduleStatusQuery, and what=1 carries the Alipay result string from the pay worker thread.
   */
  class PayHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          queryPayStatus(mergeOrderId);
          break;
        case 1:
          dismissProgressDialogs();
          BYZFBPayResult payResult = new BYZFBPayResult((String) msg.obj);
          // Only resultStatus 9000 starts a status query. Any other Alipay result ends here with
          // the dialogs closed and no polling.
          if (TextUtils.equals(payResult.resultStatus, "9000")) {
            showQueryingProgress();
            queryPayStatus(mergeOrderId);
          }
          break;
      }
    }

    /**
     * Used only by the Alipay worker when onDestroy has already cleared payHandler.
     */
    private PayHandler(Looper looper) {
      super(looper);
    }

    private PayHandler() {
    }
  }

  /**
   * The no-argument Handler constructor binds to the looper of the thread that builds the
   * activity, which is the main thread. onDestroy removes its messages and nulls the field, which
   * stops further polls.
   */
  PayHandler payHandler = new PayHandler();

  /**
   * Set only by verifyPayAndQuery. When it is non-empty, queryPayStatus sends it as-is instead of
   * deriving a code from mergeOrderId. Each pay tap clears it.
   */
  private String queryOrderCode;

  final void queryPayStatus(String mergeOrderId) {
    // The count goes up before anything can fail, so attempts whose decoding throws are counted
    // the same as attempts the server answers.
    retryCount++;
    String queryString = "";
    try {
      // Order type 10 queries with mergeOrderId unchanged. Other types Base64-decode it and read
      // the bytes as UTF-8.
      if (TextUtils.isEmpty(queryOrderCode)) {
        if (isSpecialOrderType()) {
          queryString = mergeOrderId;
        } else {
          BYBASE64Decoder decoder = new BYBASE64Decoder();
          queryString = new String(decoder.decodeString(mergeOrderId), "UTF-8");
        }
      } else {
        queryString = queryOrderCode;
      }
    } catch (Exception e) {
      // A decode failure counts as an unresolved attempt. It is retried after the usual delay, or
      // it opens the result page if this was the third attempt.
      scheduleStatusQuery(retryCount);
      e.printStackTrace();
      return;
    }
    // Requests are tagged with the simple class name, which lets scheduleStatusQuery cancel polls
    // still in flight.
    NetApi.queryPayStatus(queryString, new GsonCallback<PayStatusBean>(PayStatusBean.class) {
      @Override
      public void onSuccess(PayStatusBean payStatusBean) throws Exception {
        // A null body is treated like an unresolved status. Polling goes on, and the query dialog
        // is left open.
        if (payStatusBean == null) {
          scheduleStatusQuery(retryCount);
          return;
        }
        dismissProgressDialogs();
        handlePayStatus(payStatusBean);
      }

      @Override
      public void onFail(BYError error) throws Exception {
        dismissProgressDialogs();
        // Listed codes send the user to error or result pages. Most of them also close this page;
        // 602012 and 212011 only open a page. Any other code is retried like a pending status.
        if (error.getCode() == 602001) {
          NewUserExclusiveErrorHandle handle = new NewUserExclusiveErrorHandle(activityContext);
          handle.setSuId(suId);
          handle.setOpenResultPage(true);
          handle.handleError(error);
          // 关闭页面
          BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
        } else if(error.getCode() == 602012) {
          NewUserDiscountPayFailActivity.startWithErrorCode(activityContext,602012);
        } else if (error.getCode() == 212011) {
          GroupPayResultActivity.navigateTo(activityContext, orderIDs);
        } else if (error.getCode() == 215044 || error.getCode() == 205130 || error.getCode() == 604001 || error.getCode() == 606003) {
          Utils.getRouterUtils()
              .openTogetherGroupPayResultError(BYPreparePayActivity.this, orderIDs, "2",
                  String.valueOf(error.getCode()));
          BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
        } else if (error.getCode() == 205125 || error.getCode() == 205126 || error.getCode() == 205127) {
          Utils.getRouterUtils().openLadderPayResult(BYPreparePayActivity.this, orderIDs, "2", String.valueOf(error.getCode()));
          BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
        } else {
          scheduleStatusQuery(retryCount);
        }
      }
    }, BYPreparePayActivity.class.getSimpleName());
  }

  /**
   * Counts an empty string, 0, 0.0 and 0.00 as zero; any other spelling, such as 0.000, counts as
   * non-zero.
   */
  private boolean isZeroAmount(String price) {
    return TextUtils.isEmpty(price) || "0".equals(price) || "0.0".equals(price)
        || "0.00".equals(price);
  }

  private void showVerificationDialog(String description) {
    CheckVerificationCodeDialog dialog = new CheckVerificationCodeDialog(getContext(), orderIDs);
    dialog.setDescription(description);
    dialog.setOnCodeInputListener((code) -> {
      // isVerifying drops further codes until VerificationCodeCheckCallback answers and clears it,
      // so only one code is checked at a time.
      if (isVerifying) {
        return;
      }
      isVerifying = true;
      TextSignParams params = new TextSignParams();
      params.put("code", code);
      params.put("orderId", orderIDs);
      Net.post(API.CHECK_VERIFICATION_CODE, params,
          new VerificationCodeCheckCallback(this, VerificationCodeCheckInfo.class, dialog));
    });
    dialog.show();
  }

  /**
   * Package-visible so that VerificationCodeCheckCallback can reset it.
   */
  boolean isVerifying = false;

  private void payByWeChat(final int payChannel) {
    showGeneratingProgress();
    // Each of these checks closes the generating dialog and shows a toast before returning, so a
    // failed check leaves no spinner behind.
    if (!wxApi.registerApp(WX_APP_ID)) {
      dismissProgressDialogs();
      BYMyToast.makeShortToast(activityContext, "app注册到微信失败").show();
      return;
    }
    if (!wxApi.isWXAppInstalled()) {
      dismissProgressDialogs();
      BYMyToast.makeShortToast(activityContext, "您尚未安装微信").show();
      return;
    }
    // When the installed WeChat reports a supported API level below 0x22000001, the payment stops
    // with an update prompt.
    boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
    if (!isPaySupported) {
      dismissProgressDialogs();
      BYMyToast.makeShortToast(activityContext, "您当前微信版本过低，请更新版本").show();
      return;
    }

    requestPayInfo(payChannel, new OnGetPayInfoCallBack() {

      @Override
      public void onPayInfoReceived(JSONObject info) {
        dismissProgressDialogs();
        // A null info means requestPayInfo could not get pay data or has already dealt with the
        // error, so nothing more happens here.
        if (info == null) {
          return;
        }
        try {
          BYWxPayInfo wxPayInfo = new BYWxPayInfo();
          // getBoolean and getString throw when a key is missing. That lands in the catch below,
          // and no pay request is sent.
          boolean hasPayed = info.getBoolean("hasPayed");
          wxPayInfo.setHasPayed(hasPayed);

          wxPayInfo.setAppID(info.getString("appid"));
          wxPayInfo.setNoncestr(info.getString("noncestr"));
          wxPayInfo.setPackageInfo(info.getString("package"));
          wxPayInfo.setPartnerID(info.getString("partnerid"));
          wxPayInfo.setPrepareID(info.getString("prepayid"));
          wxPayInfo.setTimestamp(info.getString("timestamp"));
          wxPayInfo.setSignInfo(info.getString("sign"));

          sendWxPayRequest(wxPayInfo);
        } catch (JSONException e) {
          e.printStackTrace();
          BYLogHelper.logInfoTag("BYOrderPayActivity", "服务器数据异常，解析json失败");
        }
      }
    });
  }

  private void payByAlipay(int payType) {
    showGeneratingProgress();
    requestPayInfo(payType, new OnGetPayInfoCallBack() {
      @Override
      public void onPayInfoReceived(JSONObject info) {
        dismissProgressDialogs();
        if (info == null) {
          return;
        }
        try {
          // The server's order string goes to PayTask unchanged. PayTask.pay blocks until the
          // Alipay flow returns, so it runs on a new thread and reports back with a what=1
          // message.
          final String orderStr = info.getString("orderStr");
          Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
              PayTask alipay = new PayTask(BYPreparePayActivity.this);
              String result = alipay.pay(orderStr, true);
              // payHandler is null after onDestroy. A handler is built on the main looper so the
              // message still has a target.
              PayHandler handler = payHandler;
              if (handler == null) {
                handler = new PayHandler(Looper.getMainLooper());
              }
              Message message = handler.obtainMessage();
              message.what = 1;
              message.obj = result;
              handler.sendMessage(message);
            }
          };
          Thread payThread = new Thread(payRunnable);
          payThread.start();
        } catch (Exception e) {
          e.printStackTrace();
          BYLogHelper.logInfoTag("BYOrderPayActivity", getString(R.string.server_err));
        }
      }
    });
  }

  private void scheduleStatusQuery(int retryCount) {
    // The parameter shadows the field. Worked example: the first two unresolved queries (counts 1
    // and 2) each queue a what=0 message 3000 ms later. The third (count 3) cancels the tagged
    // requests, closes the dialogs and opens the pay result page.
    if (retryCount == MAX_POLL_RETRY_COUNT) {
      Net.cancelRequests(BYPreparePayActivity.class.getSimpleName());
      dismissProgressDialogs();
      openPayResultPage();
    } else if (retryCount < 3000) {
      if (payHandler != null) {
        payHandler.sendEmptyMessageDelayed(0, QUERY_PAY_STATUS_DELAY);
      }
    } else {
      Net.cancelRequests(BYPreparePayActivity.class.getSimpleName());
    }
  }

  private void dismissProgressDialogs() {
    BYPromptManager.dismissProgressDialog(generateProgressDialog);
    BYPromptManager.dismissProgressDialog(queryProgressDialog);
  }

  private void bindViews() {
    // Must run before setStatusBarColor, setPayLayoutVisible and setClickListeners, since all
    // three use these views.
    titleLayout = findViewById(R.id.rlPreparePayTitle);
    backLayout = (FrameLayout) findViewById(R.id.fl_goback_prepare_pay);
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
    colorAmountLayout = (LinearLayout) findViewById(R.id.layoutColorAmount);
    colorAmount = (TextView) findViewById(R.id.tvColorAmount);
    newUserExclusiveLayout = findViewById(R.id.lin_order_newuserexclusive_price);
    newUserExclusivePrice = findViewById(R.id.tv_order_newuserexclusive_price);
    goldCoinLayout = findViewById(R.id.lin_order_goldcoin_price);
    goldCoinPrice = findViewById(R.id.tv_order_goldcoin_price);

    remainderPrice = (TextView) findViewById(R.id.tv_remainder_price);
    remainderPriceLayout = findViewById(R.id.remainder_price_layout);

    deductionPrice = findViewById(R.id.tv_deduction_price);
    deductionPriceLayout = findViewById(R.id.deduction_price_layout);

    twoGoodsNDiscountLayout = findViewById(R.id.twoGoodsNDiscountInfoView);
    twoGoodsNDiscountTitle = findViewById(R.id.tvTwoGoodsNDiscountTitle);
    twoGoodsNDiscountPrice = findViewById(R.id.tvTwoGoodsNDiscountPrice);

    receiverInfoLayout = findViewById(R.id.receiverInfoView);
    receiverName = (TextView) findViewById(R.id.tv_receiver_name);
    receiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
    address = (TextView) findViewById(R.id.tv_address);

    payLayout = (LinearLayout) findViewById(R.id.ll_order_pay);

    shanghaiBankPayLayout = (RelativeLayout) findViewById(R.id.payByShanghaiBankPublicPayment);
    shanghaiBankReminder = (TextView) findViewById(R.id.tv_bank_shanghai_reminder);
    wxPayLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_wx);
    aliPayLayout = (RelativeLayout) findViewById(R.id.rl_pay_type_zfb);

    testPayLayout = findViewById(R.id.rl_pay_type_test);

    weixinPayDiscount = (TextView) findViewById(R.id.weixinpay_discount);
    alipayDiscount = (TextView) findViewById(R.id.alipay_discount);

    netErrorView = findViewById(R.id.ll_net_err_payinfo);
    xBuyBannerView = (XBuyBannerView) findViewById(R.id.xBuyBannerView);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(BYPreparePayActivity.class.getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prepare_pay);

    bindViews();
    setStatusBarColor();
    activityContext = this;
    retryCount = 0;
    Intent intent = getIntent();
    orderIDs = intent.getStringExtra("orderIDs");
    orderType = intent.getStringExtra("orderType");
    joinGroupType = getIntent().getStringExtra("joinGroupType");
    // showMenu comes from the menuType extra and fromeSceneType from the scene extra, replacing
    // whatever the fields held before.
    showMenu = intent.getBooleanExtra(EXTRA_PREPARE_PAY_MENU_TYPE, false);
    fromeSceneType = intent.getIntExtra("scene", 0);
    orderListTabIndex = getIntent().getStringExtra("orderListCurrentTabIndex");

    wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
    // WeChat pay is hidden when WeChat is not installed or when the update helper reports an
    // ignored version. bindPaymentMethods may set its visibility again later from the server's
    // flags.
    if (!wxApi.isWXAppInstalled()) {
      wxPayLayout.setVisibility(View.GONE);
    } else if (BYAppUpdateHelper.getInstance().isIgnoreVersion()) {
      wxPayLayout.setVisibility(View.GONE);
    } else {
      wxPayLayout.setVisibility(View.VISIBLE);
    }
    // Lets a launch Intent that carries a WeChat response reach onReq or onResp.
    wxApi.handleIntent(intent, this);
    wxApi.registerApp(WX_APP_ID);
    setPayLayoutVisible(showMenu);
    setClickListeners();
    // Pay data loads only after the listeners are set, so the error view's retry already works if
    // this first load fails.
    loadPayInfo();

    // The receiver and the EventBus subscription registered here are both released in onDestroy.
    wxMessageReceiver = new WXMessageReceiver();
    LocalBroadcastManager.getInstance(getApplicationContext())
        .registerReceiver(wxMessageReceiver,
        new IntentFilter(WX_PAY_ACTION_NAME));

    EventBusUtil.register(this);//订阅eventbus
    NBSAppInstrumentation.activityCreateEndIns();
  }

  public void closePage() {
    finish();
  }

  public class WXMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
      // Only a broadcast carrying a payCode extra closes the page; other broadcasts on the same
      // action are ignored.
      if (data.hasExtra("payCode")) {
        closePage();
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent current. handleIntent then passes a WeChat response delivered to
    // this running instance on to onResp.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    BYLogHelper.logInfoTag("BYOrderPayActivity", "onPayStart, errCode =" + baseReq.getType());
  }

  @Override
  public void onResp(BaseResp baseResp) {
    BYLogHelper.logInfoTag("BYOrderPayActivity", "onPayFinish, errCode = " + baseResp.errCode);
    // Only WeChat pay responses show the error-code dialog. Every response, of any type, then
    // starts a status query from mergeOrderId.
    if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.app_tip);
      builder.setMessage(
          getString(R.string.pay_result_callback_msg, String.valueOf(baseResp.errCode)));
      builder.show();
    }
    queryPayStatus(mergeOrderId);
  }

  @Override
  protected void setEvent() {

  }

  @Override
  protected void setGlobalData() {

  }

  @Override
  protected void setLayout() {

  }

  private void loadPayInfo() {
    // The error view is hidden so a retry starts from a clean screen. Whichever way the call ends,
    // the progress dialog is closed first.
    netErrorView.setVisibility(View.GONE);
    BYPromptManager.showProgressDialog(activityContext, "", "正在获取支付信息，请稍候...");
    Callback callback = new Callback() {
      @Override
      public void onSuccess(String responseStr) {
        BYPromptManager.closeProgressDialog();
        try {
          JSONObject response = new JSONObject(responseStr);
          // When success is 1, payData is saved and bound. suId and suNum come from the first
          // product only; if productList is empty or missing, they keep their earlier values.
          if (response.getInt("success") == 1) {
            payData = response.getJSONObject("data");
            bindPriceInfo(payData);
            if (payData != null) {
              JSONArray productList = payData.optJSONArray("productList");
              if (productList != null && productList.length() > 0) {
                JSONObject suJson = productList.getJSONObject(0);
                if (suJson != null) {
                  suId = suJson.optString("suId", "");
                  suNum = suJson.optString("suNum", "");
                }
              }
            }
          } else {
            BYError error = new BYError(response.optJSONObject("error"));
            // Error routing works as follows. An invalid card goes to YqpCodeHandle and the page
            // closes. 212011 opens the group result page. 205039 and 205040 open the group error
            // page and close. Anything else shows a toast, with a default text when the message is
            // empty, and shows the retry view.
            if (YqpCodeHandle.isCardInvalid(error)) {
              YqpCodeHandle handler = new YqpCodeHandle(activityContext, error);
              handler.setPageInfo(null, getPageViewId(), "", orderIDs, "");
              handler.handleError(error);
              BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
            } else if (error.getCode() == 212011) {
              GroupPayResultActivity.navigateTo(activityContext, orderIDs);
            } else if (error.getCode() == 205039 || error.getCode() == 205040) {
              Utils.getRouterUtils().openTogetherGroupPayResultError(BYPreparePayActivity.this, orderIDs, "2",
                  String.valueOf(error.getCode()));
              BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
            } else {
              String toastText = error.getMessage();
              if (TextUtils.isEmpty(toastText)) {
                toastText = "获取支付数据失败，请重试";
              }
              BYMyToast.makeShortToast(activityContext, toastText).show();
              // 展示异常页
              netErrorView.setVisibility(View.VISIBLE);
            }
          }
        } catch (JSONException e) {
          // JSON that cannot be parsed is handled like a failed load: a toast plus the retry view.
          e.printStackTrace();
          BYMyToast.makeShortToast(activityContext, "获取支付数据失败，请重试").show();
          // 展示异常页
          netErrorView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFail(VolleyError error) {
        BYPromptManager.closeProgressDialog();
        BYMyToast.makeShortToast(activityContext, getString(R.string.net_error_msg)).show();
        // 展示异常页
        netErrorView.setVisibility(View.VISIBLE);
      }
    };
    NetApi.getPreparePayInfo(orderIDs, orderType, callback,
        BYPreparePayActivity.class.getSimpleName());
  }

  /**
   * Order-level error codes for which requestPayInfo shows the message as a toast and finishes the
   * page.
   */
  private boolean isOrderInvalidError(BYError error) {
    return error.getCode() == 206001
        || error.getCode() == 206008
        || error.getCode() == 206009;
  }

  private void requestPayInfo(final int payType, final OnGetPayInfoCallBack callback) {
    // With no pay data loaded there is nothing to send; the null answer makes the caller close its
    // progress dialog.
    if (payData == null) {
      callback.onPayInfoReceived(null);
      return;
    }

    // Order type 10 uses the separate GET_PAY_INFO request, which also supplies mergeOrderId.
    if (isSpecialOrderType()) {
      requestPayInfoByType(callback, payType);
      return;
    }

    try {
      TextSignParams params = new TextSignParams();
      params.put("orderpaycode", mergeOrderId);
      // Uses payData's orderType, falling back to the one from the launch Intent when that is
      // empty. totalPriceStr is read with getString, so a missing key jumps to the outer catch and
      // the caller gets null.
      params.put("orderType",TextUtils.isEmpty(payData.optString("orderType")) ? orderType: payData.optString("orderType"));
      totalPrice = payData.getString("totalPriceStr");
      params.put("totalprice", totalPrice);
      params.put("bank_type", "0");
      params.put("payplatform", "mobile");

      if (JOIN_GROUP_TYPE_NORMAL.equals(joinGroupType)) {
        params.put("type", "1");
      }
      // Only pay types 3 and 2 build a request, and callers in this class pass nothing else.
      // WeChat adds paychannel only when wxPayChannel is 2.
      switch (payType) {
        case 3:
          params.put("pay_type", "3");
          break;
        case 2:
          params.put("pay_type", "2");
          if (wxPayChannel == 2) {
            params.put("paychannel", String.valueOf(wxPayChannel));
          }
          break;
        default:
          return;
      }

      // The client IP comes from the Wi-Fi interface when Wi-Fi is available, and from the local
      // address helper otherwise.
      if (BYNetworkHelper.isWifiAvailable(activityContext)) {
        clientIp = BYNetworkHelper.getWifiIpAddress(activityContext);
      } else {
        clientIp = BYNetworkHelper.getLocalIpAddress(activityContext);
      }
      params.put("ip", clientIp);

      Callback netCallback = new Callback() {
        @Override
        public void onSuccess(String responseStr) {
          try {
            JSONObject jo = new JSONObject(responseStr);
            if (jo.getInt("success") == 1) {
              JSONObject dataObj = jo.getJSONObject("data");
              // A successful response can still carry errorFlag 1 with errorData. Its toast is
              // shown first. If a routerUrl is present, the page either rebuys the group order
              // (when suId is known) or opens the URL and closes, and in both cases the caller's
              // callback is never invoked. If parts are missing, execution falls through and the
              // data is returned normally.
              if(dataObj != null && dataObj.has("errorFlag")) {
                try {
                  String errorFlag = dataObj.optString("errorFlag");
                  JSONObject errorDataObj = null;
                  if(dataObj.has("errorData")) {
                    errorDataObj = dataObj.getJSONObject("errorData");
                  }
                  if(!TextUtils.isEmpty(errorFlag) && "1".equals(errorFlag) && errorDataObj != null) {
                    String routerUrl = errorDataObj.optString("routerUrl");
                    String groupId = errorDataObj.optString("groupId");
                    String toast = errorDataObj.optString("toast");
                    if(!TextUtils.isEmpty(toast)) {
                      BYMyToast.makeShortToast(activityContext, toast).show();
                    }
                    if(!TextUtils.isEmpty(routerUrl)) {
                      if(!TextUtils.isEmpty(suId)) {
                        requestGroupRebuy(suId, suNum, groupId, routerUrl);
                      } else {
                        dismissProgressDialogs();
                        Utils.getRouterUtils().openUrl(BYPreparePayActivity.this, routerUrl);
                        // 关闭页面
                        BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
                      }
                      return;
                    }
                  }
                } catch (JSONException e) {
                }
              }
              callback.onPayInfoReceived(dataObj);
            } else {
              // The caller is answered with null first, so its progress dialog closes. The error
              // code then picks the follow-up: new-user handling, a dialog, a result page, a toast
              // and close for invalid orders, or a plain toast.
              callback.onPayInfoReceived(null);
              BYError error = new BYError(jo.getJSONObject("error"));
              if (error.getCode() == 602001) {
                NewUserExclusiveErrorHandle handle = new NewUserExclusiveErrorHandle(activityContext);
                handle.setSuId(suId);
                handle.setOldCustomer(true);
                handle.handleError(error);
              } else if (error.getCode() == 602010) {
                new NDiscountOlderUserDialog(BYPreparePayActivity.this).show();
              } else if (error.getCode() == 212011) {
                GroupPayResultActivity.navigateTo(activityContext, orderIDs);
              } else if (YqpCodeHandle.isCardInvalid(error)) {
                YqpCodeHandle handler = new YqpCodeHandle(activityContext, error);
                handler.setPageInfo(null, getPageViewId(), suId, orderIDs, suNum);
                handler.handleError(error);
              } else if (error.getCode() == 205039
                  || error.getCode() == 205040
                  || error.getCode() == 205042
                  || error.getCode() == 205043) {
                Utils.getRouterUtils()
                    .openTogetherGroupPayResultError(BYPreparePayActivity.this, orderIDs, "2",
                        String.valueOf(error.getCode()));
              } else if (isOrderInvalidError(error)) {
                BYMyToast.makeShortToast(activityContext, error.getMessage()).show();
                finish();
              } else {
                BYMyToast.makeShortToast(activityContext, error.getMessage()).show();
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
            BYLogHelper.logInfo("BYOrderPayActivity", "prepareToPay : json解析出错");
            callback.onPayInfoReceived(null);
          }
        }

        @Override
        public void onFail(VolleyError error) {
          // A network failure just answers null, leaving the caller to close its dialog.
          callback.onPayInfoReceived(null);
        }
      };
      NetApi.postOrderParams(params, netCallback, getClass().getSimpleName());
    } catch (JSONException e2) {
      e2.printStackTrace();
      BYLogHelper.logInfo("BYOrderPayActivity", "prepare go pay2 : json解析出错");
      callback.onPayInfoReceived(null);
    }

  }

  /**
   * Taken from the first product in the pay data. New-user error handling, YqpCodeHandle and group
   * rebuy all use them.
   */
  private String suId;
  private String suNum;

  private void requestPayInfoByType(OnGetPayInfoCallBack callback, int paytype) {
    // Used for order type 10. It sends bankType, payType, redPacketOrderId and the client IP.
    // Before handing payInfo to the caller, it stores the returned orderPayCode as mergeOrderId,
    // so later polling and WeChat setup use that code.
    BaseParams params = new MelrovelTextParams();
    params.put("bankType", "0");
    params.put("payType", String.valueOf(paytype));
    params.put("redPacketOrderId", orderIDs);
    // IP
    String ip = BYNetworkHelper.isWifiAvailable(getContext()) ? BYNetworkHelper.getWifiIpAddress(getContext()): BYNetworkHelper.getLocalIpAddress(getContext());
    params.put("ip", ip);

    Net.postWithTag(API.GET_PAY_INFO, params, new JsonCallback() {
      @Override
      public void onSuccess(JSONObject data) throws Exception {
        JSONObject payInfo = data.optJSONObject("payInfo");
        BYPreparePayActivity.this.mergeOrderId = data.optString("orderPayCode");
        if (callback != null) {
          callback.onPayInfoReceived(payInfo);
        }
      }

      @Override
      public void onFail(BYError error) throws Exception {
        // On failure the server message is shown and the caller gets null.
        FaceUtils.showToast(error.getMessage());
        if (callback != null) {
          callback.onPayInfoReceived(null);
        }
      }
    },this.getTag());
  }

  protected void handlePayStatus(PayStatusBean payStatus) {
    // Status 2: type 10 only closes, and other types open the result page through
    // openRouterUrlClearTop. Status 0: non-special types open the result page, then the page
    // closes. Status 1: the kind of order picks the success page, and group-buy and ladder orders
    // also post a success event. Any other status is polled again.
    switch (payStatus.status) {
      case 2:
        if (isSpecialOrderType()) {
          BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
        } else {
          BYPayResultActivity.openRouterUrlClearTop(activityContext, orderIDs, orderType);
        }
        break;
      case 0:
        if (!isSpecialOrderType()) {
          openPayResultPage();
        }
        BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
        break;
      case 1:
        if (payStatus.isGroupOrder()) {
          GroupPayResultActivity.navigateTo(activityContext, orderIDs, orderListTabIndex);
        } else if (payStatus.isYqpOrder()) {
          Utils.getRouterUtils().openTogetherGroupPayResult(this, orderIDs, "1");
          EventBus.getDefault().post(new YqpEventMessage(
                  YqpEventMessage.ORDER_YQP_PAY_SUCCESS));
        } else if (payStatus.isLadderOrder()) {
          Utils.getRouterUtils().openLadderPayResult(this, orderIDs, "1", null);
          EventBus.getDefault().post(new YqpEventMessage(
                  YqpEventMessage.ORDER_YQP_PAY_SUCCESS));
        } else if (payStatus.isLotteryOrder()) {
          EventBusUtil.post(new CashBackRefreshEvent());
          CashBackDetailActivity.launch(this,orderIDs);
          // Lottery orders finish this page and ask BYActivityManager to finish
          // GoodsDetailActivity instances.
          finish();
          BYActivityManager.getInstance().finishActivitiesOf(GoodsDetailActivity.class);
        } else if (isSpecialOrderType()) {
          BYPayResultActivity.openRouterUrlWithExtra(this, orderIDs, orderType);
        } else {
          BYPayResultActivity.openRouterUrlSingleTop(activityContext, orderIDs, orderListTabIndex);
        }
        // Every status-1 branch reaches this line, including the lottery branch, which has already
        // called finish.
        BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
        break;
      default: // 其它原因需要继续查询
        scheduleStatusQuery(retryCount);
        break;
    }
  }

  /**
   * Callback for requestPayInfo. A null payInfo means the request failed or could not be made, and
   * callers then only close their progress dialog.
   */
  public interface OnGetPayInfoCallBack {

    void onPayInfoReceived(JSONObject payInfo);
  }

  private void sendWxPayRequest(BYWxPayInfo wxPayInfo) {
    PayReq request = new PayReq();
    request.appId = wxPayInfo.getAppID();
    request.partnerId = wxPayInfo.getPartnerID();
    request.prepayId = wxPayInfo.getPrepareID();
    request.nonceStr = wxPayInfo.getNoncestr();
    request.timeStamp = wxPayInfo.getTimestamp();
    request.packageValue = wxPayInfo.getPackageInfo();
    request.sign = wxPayInfo.getSignInfo();

    try {
      // Before the request is sent, the order context is stored in BYGlobalParams. For type 10 the
      // pay code is mergeOrderId Base64-encoded; otherwise it is payData's mergeOrderId. orderType
      // and orderIDs are stored too. If payData has no mergeOrderId, the fields after it keep
      // their old values, but the request is still sent.
      BYGlobalParams.appVersionCode = 0;
      if (isSpecialOrderType()) {
        BYBASE64Encoder encoder = new BYBASE64Encoder();
        BYGlobalParams.extraParams = encoder.encodeBytes(mergeOrderId.getBytes());
      } else {
        BYGlobalParams.extraParams = payData.getString("mergeOrderId");
      }

      BYGlobalParams.cookie = orderType;
      BYGlobalParams.accessToken = orderIDs;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    wxApi.sendReq(request);
  }

  public void requestGroupRebuy(final String suId, final String num, String groupId, final String routerUrl) {
    // Called from requestPayInfo's errorFlag path with type 3, isBuyIfGroupFailed 1 and
    // joinGroupType 1 for the given product. On success it opens routerUrl and closes the page. On
    // failure, an invalid card goes to YqpCodeHandle, anything else shows a toast, and the page
    // stays open.
    TextSignParams params = new TextSignParams();
    params.put("suId", suId);
    params.put("num", num);
    params.put("type", "3");
    params.put("isBuyIfGroupFailed", "1");
    params.put("groupId", groupId);
    params.put("joinGroupType", "1");
    Net.postWithTag(API.GROUP_REBUY, params,
        new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {

          @Override
          public void onSuccess(SuccessfulModel data) {
            dismissProgressDialogs();
            Utils.getRouterUtils().openUrl(BYPreparePayActivity.this, routerUrl);
            // 关闭页面
            BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
          }

          @Override
          public void onFail(BYError error) {
            if (YqpCodeHandle.isCardInvalid(error)) {
              YqpCodeHandle handler = new YqpCodeHandle(BYPreparePayActivity.this, error);
              handler.setPageInfo(null, getPageViewId(), suId, "", num);
              handler.handleError(error);
            } else {
              BYMyToast.makeShortToast(BYPreparePayActivity.this, error.getMessage()).show();
            }
            dismissProgressDialogs();
          }

        }, getTag());
  }

  public void bindPaymentMethods(JSONObject data) {
    // Without payWays, WeChat and Alipay are both shown. If payWays cannot be parsed, the current
    // visibility is kept unchanged.
    JSONObject payWays = data.optJSONObject("payWays");
    if (payWays != null) {
      PaymentMethodModel model = null;
      try {
        String payWaysStr = !(payWays instanceof JSONObject) ? payWays.toString() : NBSJSONObjectInstrumentation.toString(payWays);
        model = Utils.getJsonUtils().fromJson(payWaysStr, PaymentMethodModel.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (model == null) {
        return;
      }
      if (model == null) {
        shanghaiBankPayLayout.setVisibility(View.GONE);
        wxPayLayout.setVisibility(View.VISIBLE);
        aliPayLayout.setVisibility(View.VISIBLE);
      } else {
        // Each option appears only when its flag is exactly 1. The bank reminder gets the price
        // symbol in front and is hidden when empty.
        aliPayLayout.setVisibility("1".equals(model.showAliPay) ? View.VISIBLE : View.GONE);
        wxPayLayout.setVisibility("1".equals(model.showWeChatPay) ? View.VISIBLE : View.GONE);
        if ("1".equals(model.showShangHaiBankBussinessPay)) {
          shanghaiBankPayLayout.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(model.shangHaiBankReminder)) {
            shanghaiBankReminder.setVisibility(View.VISIBLE);
            shanghaiBankReminder.setText(PriceUtils.getInstance().getPriceSymbol() + model.shangHaiBankReminder);
          } else {
            shanghaiBankReminder.setVisibility(View.GONE);
          }
        } else {
          shanghaiBankPayLayout.setVisibility(View.GONE);
        }
      }
    } else {
      wxPayLayout.setVisibility(View.VISIBLE);
      aliPayLayout.setVisibility(View.VISIBLE);
    }
  }

  public void verifyPayAndQuery() {
    try {
      // Test-only. It builds queryOrderCode, sends it to the test pay callback, and starts polling
      // two seconds after success. Type 10 uses mergeOrderId unchanged; otherwise the decoded code
      // ends in 01, so a decoded A1234 becomes A1201. Because queryOrderCode is now non-empty,
      // queryPayStatus uses it instead of decoding mergeOrderId.
      if (isSpecialOrderType()) {
        queryOrderCode = mergeOrderId;
      } else {
        // 测试支付：把解码后订单号的末两位换成01
        BYBASE64Decoder base64Decoder = new BYBASE64Decoder();
        String data1 = new String(base64Decoder.decodeString(mergeOrderId), "UTF-8");
        queryOrderCode = data1.substring(0, data1.length() - 2) + "01";
      }
      NetApi.testPayCallback(queryOrderCode, new GsonCallback<String>(String.class) {
        @Override
        public void onSuccess(String succssedInfo) {
          alipayDiscount.postDelayed(new Runnable() {
            public void run() {
              showQueryingProgress();
              queryPayStatus(mergeOrderId);

            }
          }, 2000);

        }

        @Override
        public void onFail(BYError error) throws Exception {
          BYMyToast.makeShortToast(BYPreparePayActivity.this, error.getMessage()).show();
        }

      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showXBuyBanner(JSONObject data){
    // Hides the banner when xBuyInfo is absent, but leaves it as it is when parsing fails.
    JSONObject xBuyInfoJson = data.optJSONObject("xBuyInfo");
    if(xBuyInfoJson == null){
      xBuyBannerView.setVisibility(View.GONE);
      return;
    }
    XBuyInfoForPreparePayBean xBuyInfoBean = null;
    try {
      String xBuyJson = !(xBuyInfoJson instanceof JSONObject) ? xBuyInfoJson.toString() : NBSJSONObjectInstrumentation.toString(xBuyInfoJson);
      xBuyInfoBean = Utils.getJsonUtils().fromJson(xBuyJson,XBuyInfoForPreparePayBean.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if(xBuyInfoBean == null){
      return;
    }

    XBuyInfoBean data4XBuyBanner = new XBuyInfoBean();
    data4XBuyBanner.xBuyBannerInfo = xBuyInfoBean.xBuyBannerInfo;
    // The banner data and the allowance dialog opened on tap both take their alert info from
    // xBuyBannerInfo.
    data4XBuyBanner.xBuyAlertInfo = data4XBuyBanner.xBuyBannerInfo.xBuyAlertInfo;
    xBuyBannerView.setVisibility(View.VISIBLE);
    xBuyBannerView.setData(data4XBuyBanner);

    XBuyDeductionInfoBean xBuyDeductionInfoBean = xBuyInfoBean.xBuyBannerInfo.xBuyAlertInfo;
    xBuyBannerView.setOnClickListener(v -> (new XBuyAllowanceDialog(getContext())).showAllowance(xBuyDeductionInfoBean, 1));
  }

  private void setPayLayoutVisible(boolean showPayLayout){
    // The pay button row follows showMenu, while the test button depends only on debug mode.
    if(showPayLayout){
      payLayout.setVisibility(View.VISIBLE);
    } else {
      payLayout.setVisibility(View.GONE);
    }

    if(BYSystemUtils.isDebugMode(this)){
      testPayLayout.setVisibility(View.VISIBLE);
    } else {
      testPayLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    // Closes the progress dialogs, removes pending polls and nulls payHandler, so
    // scheduleStatusQuery stops and the Alipay worker falls back to a main-looper handler. The
    // receiver and EventBus subscription from onCreate are released before the superclass runs.
    dismissProgressDialogs();
    if (generateProgressDialog != null) {
      generateProgressDialog.dismiss();
    }
    if (queryProgressDialog != null) {
      queryProgressDialog.dismiss();
    }
    if (payHandler != null) {
      payHandler.removeCallbacksAndMessages(null);
      payHandler = null;
    }
    if (wxMessageReceiver != null) {
      LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxMessageReceiver);
    }

    EventBusUtil.unregister(this);

    super.onDestroy();
  }

  @Subscribe
  public void onEvent(ClosePayPageEvent event) {
    // Any ClosePayPageEvent closes this page through finishWithResultNoAnim with result -1.
    BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
  }

  @Subscribe
  public void onEvent(NewUserExclusivePayErrorHandleEventBean event) {
    // Handled the same way as error 602001 during polling: the new-user handler is set to open the
    // result page, and then this page closes.
    if(event == null || event.getError() == null) {
      return;
    }
    NewUserExclusiveErrorHandle handle = new NewUserExclusiveErrorHandle(activityContext);
    handle.setSuId(suId);
    handle.setOpenResultPage(true);
    handle.handleError(event.getError());
    BYPageJumpHelper.finishWithResultNoAnim(activityContext, null, -1);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, BYPreparePayActivity.class.getName());
    // The back key is consumed here and sent to exitPage.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitPage();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void bindDiscount(JSONObject data) {
    // Without a discount object, both labels keep their current state. The WeChat label is set
    // even when its text is empty, while the Alipay label is hidden when empty.
    JSONObject discountObj = data.optJSONObject("discount");
    if (discountObj != null) {
      String wxDiscount = discountObj.optString("weixinpay");
      String aliDiscount = discountObj.optString("alipay");
      weixinPayDiscount.setText(wxDiscount);
      if (TextUtils.isEmpty(aliDiscount)) {
        alipayDiscount.setVisibility(View.GONE);
      } else {
        alipayDiscount.setText(aliDiscount);
        alipayDiscount.setVisibility(View.VISIBLE);
      }
    }
  }

  // 绑定两双优惠信息
  private void bindTwoGoodsDiscount(JSONObject data) {
    // Shown only when isShow is exactly 1; a full-width colon is appended to the title.
    JSONObject discountObject = data.optJSONObject("twoGoodsNDiscountInfo");
    if (discountObject == null) {
      twoGoodsNDiscountLayout.setVisibility(View.GONE);
      return;
    }
    String isShow = discountObject.optString("isShow");
    if (!"1".equals(isShow)) {
      twoGoodsNDiscountLayout.setVisibility(View.GONE);
      return;
    }
    String title = discountObject.optString("title");
    String price = discountObject.optString("priceStr");
    twoGoodsNDiscountLayout.setVisibility(View.VISIBLE);
    twoGoodsNDiscountTitle.setText(title + "：");
    twoGoodsNDiscountPrice.setText(price);
  }

  protected void bindPriceInfo(JSONObject data) {
    // All binding runs inside one try, so an exception in any step skips every later step,
    // including bindPaymentMethods and the XBuy banner and notice.
    try {
      String totalPriceStr = data.optString("totalPriceStr");
      payPrice.setText(totalPriceStr);

      // A non-zero together-group return wins: 12.50 becomes 拼团成功后返还 ¥12.50, with the privilege
      // note when togetherGroupReturnPriceType is 2. When that amount is zero, the ladder maximum
      // is shown, else the minimum, else the row is hidden. Without the key, the row is not
      // touched.
      if (data.has("togetherGroupReturnPriceStr")) {
        String reendStr = data.optString("togetherGroupReturnPriceStr");
        if (reendStr != null && !reendStr.equals("") && !reendStr.equals("0") && !reendStr.equals("0.0") && !reendStr.equals("0.00")) {
          if (!TextUtils.isEmpty(reendStr)) {
            returnPriceLayout.setVisibility(View.VISIBLE);
            if ("2".equals(data.optString("togetherGroupReturnPriceType"))) {
              returnPrice.setText("拼团成功后返还 ¥" + reendStr + "(包含特权金金额)");
            } else {
              returnPrice.setText("拼团成功后返还 ¥" + reendStr);
            }

          } else {
            returnPriceLayout.setVisibility(View.GONE);
          }
        } else {
          String maxRebateStr = data.optString("ladderGroupMaxReturnPriceStr");
          if (isZeroAmount(maxRebateStr)) {
            String minRebateStr = data.optString("ladderGroupMinReturnPriceStr");
            if (isZeroAmount(minRebateStr)) {
              returnPriceLayout.setVisibility(View.GONE);
            } else {
              returnPriceLayout.setVisibility(View.VISIBLE);
              returnPrice.setText("拼团成功最少返 ¥" + minRebateStr);
            }
          } else {
            returnPriceLayout.setVisibility(View.VISIBLE);
            returnPrice.setText("拼团成功最多返还 ¥" + maxRebateStr);
          }
        }
      }

      // These rows are shown only when BYArithmeticHelper.compare("0", value) is negative; an
      // empty value, or any other result, hides them.
      if (!TextUtils.isEmpty(data.optString("remainderPriceStr")) && BYArithmeticHelper
          .compare("0", data.optString("remainderPriceStr")) < 0) {
        remainderPriceLayout.setVisibility(View.VISIBLE);
        String remainderPriceStr = data.optString("remainderPriceStr");
        remainderPrice.setText(remainderPriceStr);
      } else {
        remainderPriceLayout.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(data.optString("newsLimitDiscountStr")) && BYArithmeticHelper
          .compare("0", data.optString("newsLimitDiscountStr")) < 0) {
        newDailyPriceLayout.setVisibility(View.VISIBLE);
        String newDailyPriceStr = data.optString("newsLimitDiscountStr");
        newDailyPrice.setText(newDailyPriceStr);
      } else {
        newDailyPriceLayout.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(data.optString("deductionStr")) && BYArithmeticHelper
          .compare("0", data.optString("deductionStr")) < 0) {
        deductionPriceLayout.setVisibility(View.VISIBLE);
        String deductionPriceStr = data.optString("deductionStr");
        deductionPrice.setText(deductionPriceStr);
      } else {
        deductionPriceLayout.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(data.optString("lotteryPriceStr")) && BYArithmeticHelper
          .compare("0", data.optString("lotteryPriceStr")) < 0) {
        lotteryPriceLayout.setVisibility(View.VISIBLE);
        String lotteryPriceStr = data.optString("lotteryPriceStr");
        lotteryPrice.setText(lotteryPriceStr);
      } else {
        lotteryPriceLayout.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(data.optString("colorAmount")) && BYArithmeticHelper
          .compare("0", data.optString("colorAmount")) < 0) {
        colorAmountLayout.setVisibility(View.VISIBLE);
        colorAmount.setText(data.optString("colorAmount"));
      } else {
        colorAmountLayout.setVisibility(View.GONE);
      }

      String originalPriceStr = data.optString("originalPriceStr");
      orderPrice.setText(originalPriceStr);

      String redBagCashPriceStr = data.optString("redBagCashPriceStr");
      if (!TextUtils.isEmpty(redBagCashPriceStr) && BYArithmeticHelper
          .compare("0", redBagCashPriceStr) < 0) {
        privilegeLayout.setVisibility(View.VISIBLE);
        privilegePrice.setText(redBagCashPriceStr);
      } else {
        privilegeLayout.setVisibility(View.GONE);
      }
      // These two rows change only when their key exists. They are hidden for an empty value or
      // for 0, 0.0 or 0.00.
      if (data.has("rightsAndInterestsPriceStr")) {
        String rightsAndInterestsPriceStr = data.optString("rightsAndInterestsPriceStr");
        if (!TextUtils.isEmpty(rightsAndInterestsPriceStr)&&
                !rightsAndInterestsPriceStr.equals("0") && !rightsAndInterestsPriceStr.equals("0.0")
                && !rightsAndInterestsPriceStr.equals("0.00")) {
          rightsAndInterestsLayout.setVisibility(View.VISIBLE);
          rightsAndInterestsPrice.setText(rightsAndInterestsPriceStr);
        } else {
          rightsAndInterestsLayout.setVisibility(View.GONE);
        }
      }
      if (data.has("experiencePriceStr")) {
        String experiencePriceStr = data.optString("experiencePriceStr");
        if (!TextUtils.isEmpty(experiencePriceStr)&&
                !experiencePriceStr.equals("0") && !experiencePriceStr.equals("0.0")
                && !experiencePriceStr.equals("0.00")) {
          experienceLayout.setVisibility(View.VISIBLE);
          experiencePrice.setText(experiencePriceStr);
        } else {
          experienceLayout.setVisibility(View.GONE);
        }
      }

      // A positive value shows the row and an empty value hides it. A value of zero or less leaves
      // the row's visibility unchanged.
      if (data.has("newUserDiscountsStr")) {
        String newUserExclusiveStr = data.optString("newUserDiscountsStr");
        if (!TextUtils.isEmpty(newUserExclusiveStr)) {
          if (Double.valueOf(newUserExclusiveStr) > 0) {
            newUserExclusiveLayout.setVisibility(View.VISIBLE);
            newUserExclusivePrice.setText(newUserExclusiveStr);
          }
        } else {
          newUserExclusiveLayout.setVisibility(View.GONE);
        }
      }

      if (data.has("goldDiscountsStr")) {
        String goldCoinStr = data.optString("goldDiscountsStr");
        if (!TextUtils.isEmpty(goldCoinStr)) {
          if (Double.valueOf(goldCoinStr) > 0) {
            goldCoinLayout.setVisibility(View.VISIBLE);
            goldCoinPrice.setText(goldCoinStr);
          }
        } else {
          goldCoinLayout.setVisibility(View.GONE);
        }
      }

      if (data.has("rightsPriceStr")) {
        String rightsPriceStr = data.optString("rightsPriceStr");
        if (!TextUtils.isEmpty(rightsPriceStr) && BYArithmeticHelper.compare("0", rightsPriceStr) < 0) {
          rightsLayout.setVisibility(View.VISIBLE);
          rightsPrice.setText(rightsPriceStr);
        } else {
          rightsLayout.setVisibility(View.GONE);
        }
      }

      // Has its own try, so missing keys do not stop the binding. getString runs first, so without
      // mergeOrderId, wxPayChannel keeps its old value.
      try {
        mergeOrderId = data.getString("mergeOrderId");
        wxPayChannel = data.getInt("wxpaychannel");
      } catch (Exception e1) {
        e1.printStackTrace();
      }

      // Receiver details show only when there is an express object. City names 市辖区 and 县 are
      // dropped. The address is joined from province, city, area, a full-width space and the
      // street text, and passed through BYStringHelper.ToDBC.
      if (data.has("express")) {
        JSONObject expressData = data.getJSONObject("express");
        if (expressData == null) {
          receiverInfoLayout.setVisibility(View.GONE);
        } else {
          String receiverNameStr = expressData.getString("receiver");
          String receiverPhoneStr = expressData.getString("mobilePhone");
          String cityName = expressData.getString("cityName");
          if (cityName.equals("市辖区") || cityName.equals("县")) {
            cityName = "";
          }
          String addressStr = expressData.getString("provinceName") +
              cityName +
              expressData.getString("areaName") +
              "　" +
              BYStringHelper.ToDBC(expressData.getString("address"));
          addressStr = BYStringHelper.ToDBC(addressStr);

          receiverName.setText(receiverNameStr);
          receiverPhone.setText(receiverPhoneStr);
          address.setText(addressStr);
        }
      } else {
        receiverInfoLayout.setVisibility(View.GONE);
      }
      String huabeiTipStr = data.optString("huabeiTip");

      // Visibility is only changed when it differs from the wanted state.
      if (TextUtils.isEmpty(huabeiTipStr)) {
        if (huabeiTip != null && huabeiTip.getVisibility() == View.VISIBLE) {
          huabeiTip.setVisibility(View.GONE);
        }
      } else if (huabeiTip != null) {
        if (huabeiTip.getVisibility() != View.VISIBLE) {
          huabeiTip.setVisibility(View.VISIBLE);
        }
        huabeiTip.setText(huabeiTipStr);
      }

      bindPaymentMethods(data);

      bindDiscount(data);

      showXBuyBanner(data);

      showXBuyPayNotice(data);

      bindTwoGoodsDiscount(data);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showXBuyPayNotice(JSONObject data) {
    // Only scene 1 shows the notice, and only when xBuyInfo parses and contains dialog info.
    if (fromeSceneType != 1) {
      return;
    }

    JSONObject xBuyInfoJson = data.optJSONObject("xBuyInfo");
    if (xBuyInfoJson == null) {
      return;
    }
    XBuyInfoForPreparePayBean xBuyInfoBean = null;
    try {
      String xBuyJson = !(xBuyInfoJson instanceof JSONObject) ? xBuyInfoJson.toString() : NBSJSONObjectInstrumentation.toString(xBuyInfoJson);
      xBuyInfoBean = Utils.getJsonUtils().fromJson(xBuyJson, XBuyInfoForPreparePayBean.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (xBuyInfoBean == null) {
      return;
    }
    if (xBuyInfoBean.xBuyDialogInfo == null) {
      return;
    }
    payNoticeDialog = new XBuyPayNoticeDialog(this);
    payNoticeDialog.showNotice(xBuyInfoBean.xBuyDialogInfo);
  }

  public static void startPayActivityWithType(Activity activity, String oderIds, String orderType) {
    // Each launcher opens the page through the router with PAY_ACTIVITY_REQUEST_CODE.
    Utils.getRouterUtils().openPreparePayTab(activity, oderIds, PAY_ACTIVITY_REQUEST_CODE, orderType);
  }

  public static void startPayActivity(Activity activity, String oderIds) {
    Utils.getRouterUtils().openPreparePay(activity, oderIds, PAY_ACTIVITY_REQUEST_CODE);
  }

  public static void startPayActivityWithMenu(Activity activity, String oderIds, boolean menuType,
      String mergeOrderId, String orderType) {
    // Delegates with scene 0, so showXBuyPayNotice never opens its dialog for pages launched this
    // way.
    startPayActivityForScene(activity, 0, oderIds, menuType, mergeOrderId, orderType);
  }

  public static void startPayActivityForScene(Activity activity, int fromeSceneType, String oderIds, boolean menuType,
      String mergeOrderId, String orderType) {
    Utils.getRouterUtils().openPreparePayScene(activity, fromeSceneType, oderIds, menuType, mergeOrderId,
        PAY_ACTIVITY_REQUEST_CODE, orderType);
  }

  @Override
  public void onRestart() {
    // These lifecycle overrides add instrumentation calls around the superclass versions and
    // change no page state.
    NBSAppInstrumentation.activityRestartBeginIns(BYPreparePayActivity.class.getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(BYPreparePayActivity.class.getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(BYPreparePayActivity.class.getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }
  @Override
  public void onStop(){
    NBSApplicationStateMonitor.getInstance().activityStopped(BYPreparePayActivity.class.getName());
    super.onStop();
  }
}
