/*
 * An overlay attached to the activity's content FrameLayout lets the user choose WeChat or Alipay
 * for a red-packet order. After the choice it requests payment parameters from the server,
 * launches the chosen SDK, then polls the server for the order status and opens the matching
 * result screen. The view registers under a fixed id, which the static helpers use to find it
 * again; it stays attached until the slide-out animation ends, removes it and calls the cancel
 * listener. payType carries the choice from the item clicks through the checks to dispatchPay.
 * Alipay results come back through PayHandler on the main looper; WeChat results come through
 * onResp once the host forwards its intent via handleIntent.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.BYGlobalParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.pay.BYZFBPayResult;
import com.melrovel.fu.activity.redpacket.RedPacketPayFailActivity;
import com.melrovel.fu.activity.redpacket.RedPacketPayUnKnownActivity;
import com.melrovel.fu.activity.redpacket.RedPacketPresentOriginActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.domain.pay.PayStatusBean;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PayChooseDialog extends RelativeLayout implements View.OnClickListener, IWXAPIEventHandler {

    private FrameLayout rootLayout;
    private View container;
    private View payButton;
    private View wxPayItem;
    private View zfbPayItem;
    private CheckBox wxCheckBox;
    private CheckBox zfbCheckBox;
    private View closeButton;
    private BYLoadingProgressBar loadingBar;

    private String redPacketOrderId;
    private String orderNumber;
    private OnCancelListener cancelListener;
    /**
     * -1 means nothing is chosen yet, 2 means WeChat and 3 means Alipay. checkPayPrerequisites
     * rejects -1 before any request is sent.
     */
    private int payType = -1;
    private PayHandler payHandler;
    private IWXAPI wxApi;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Set while either slide animation runs; dismiss and show12 use it to avoid starting an
     * animation over a running one.
     */
    private boolean animating = false;
    /**
     * Only incremented, never reset, so the retry limit counts every status query this dialog
     * makes, including those triggered by repeated onResp calls.
     */
    private int statusQueryRetryCount = 0;

    public PayChooseDialog(Context context) {
        super(context);
    }

    /**
     * The setup order matters: the views must exist before listeners and animations are bound. The
     * container starts hidden so that show12 can reveal it and slide it in.
     */
    public PayChooseDialog(Activity context,
                           String redPackerOrderId,
                           String orderNumber,
                           String redPacketId,
                           OnCancelListener cancelListener) {
        super(context);
        this.redPacketOrderId = redPackerOrderId;
        this.orderNumber = orderNumber;
        this.cancelListener = cancelListener;
        initView(context);
        bindClickListeners();
        initAnimations();
        container.setVisibility(GONE);
        rootLayout = findContentLayout(context);
        // The fixed id is what lets findDialog locate this instance from the activity.
        setId(R.id.pay_choose_dialog);
        rootLayout.addView(this);
    }

    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        // These durations override whatever the animation resources declare, giving both slides
        // 300 ms.
        slideInAnimation.setDuration(300);
        slideOutAnimation.setDuration(300);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // This is the only place the overlay is detached and the cancel listener is
                // called, so a dismissal always completes through this animation callback.
                rootLayout.removeView(PayChooseDialog.this);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    private void bindClickListeners() {
        payButton.setOnClickListener(this);
        wxPayItem.setOnClickListener(this);
        zfbPayItem.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initView(Activity activity) {
        setBackgroundResource(R.color.color_99000000);
        LayoutInflater.from(activity).inflate(R.layout.pay_choose_dialog, this, true);
        container = findViewById(R.id.container);
        payButton = findViewById(R.id.payButton);
        wxPayItem = findViewById(R.id.rl_pay_type_wx);
        zfbPayItem = findViewById(R.id.rl_pay_type_zfb);
        wxCheckBox = findViewById(R.id.iv_pay_item_wx_go);
        zfbCheckBox = findViewById(R.id.iv_pay_item_zfb_go);
        closeButton = findViewById(R.id.closeDialog);
        loadingBar = findViewById(R.id.loadingProgressBar);
        // The cast works because the inflated container's parent is this RelativeLayout; the rule
        // pins the sheet to the bottom edge.
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        initWxApi(activity);
    }

    private void initWxApi(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // The WeChat option is hidden when WeChat is not installed, and also when the update
        // helper reports isIgnoreVersion as true.
        boolean wxInstalled = wxApi.isWXAppInstalled();
        if (!wxInstalled) {
            wxPayItem.setVisibility(GONE);
        } else {
            boolean ignore = BYAppUpdateHelper.getInstance().isIgnoreVersion();
            wxPayItem.setVisibility(ignore ? GONE : VISIBLE);
        }
        // Passes the activity's launch intent to the WeChat API with this view as the handler
        // before the app registers.
        wxApi.handleIntent(activity.getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // One listener serves all four clickable views, and the view id decides the action.
        switch (view.getId()) {
            case R.id.payButton:
                startPay();
                break;
            case R.id.rl_pay_type_wx:
                payType = 2;
                updateCheckBoxes(wxCheckBox);
                break;
            case R.id.rl_pay_type_zfb:
                payType = 3;
                updateCheckBoxes(zfbCheckBox);
                break;
            case R.id.closeDialog:
                dismiss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Makes the two check boxes act like a radio pair: only the tapped option ends up checked.
     */
    private void updateCheckBoxes(CheckBox target) {
        wxCheckBox.setChecked(wxCheckBox == target);
        zfbCheckBox.setChecked(zfbCheckBox == target);
    }

    /**
     * checkPayPrerequisites returns true to stop, and in that case it has already shown the reason
     * as a toast.
     */
    private void startPay() {
        trackPayClick();
        if (checkPayPrerequisites()) {
            return;
        }
        showLoading();
        BaseParams params = new MelrovelTextParams();
        params.put("bankType", "0");
        params.put("payType", String.valueOf(payType));
        params.put("redPacketOrderId", redPacketOrderId);
        boolean isWifi = BYNetworkHelper.isWifiAvailable(getContext());
        // The device IP is sent with the order, taken from the Wi-Fi address when Wi-Fi is
        // available and otherwise from the local address.
        String ip = isWifi ? BYNetworkHelper.getWifiIpAddress(getContext()) : BYNetworkHelper.getLocalIpAddress(getContext());
        params.put("ip", ip);
        // The request is tagged with getTag(), which is the same tag scheduleStatusCheck cancels
        // when it gives up.
        Net.postWithTag(API.redPacketPay, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // optJSONObject yields null when payInfo is absent; the loading bar is hidden
                // first, and the pay methods then return without doing anything.
                JSONObject payInfo = object.optJSONObject("payInfo");
                String outTradeNo = object.optString("orderPayCode");
                hideLoading();
                dispatchPay(payInfo, outTradeNo);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showToast(byError.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    private void trackPayClick() {
        IBiParamSource biParamSource = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        Utils.getBiUtils().getUbUtils().trackUb("s2f_confirm.pay", null, biParamSource);
    }

    /**
     * Only 2 and 3 start a payment; any other value falls through silently.
     */
    private void dispatchPay(JSONObject payInfo, String outTradeNo) {
        switch (payType) {
            case 2:
                payWithWeChat(payInfo);
                break;
            case 3:
                payWithAlipay(payInfo);
                break;
        }
    }

    /**
     * A null payInfo returns at once. A missing orderStr key throws JSONException, which the catch
     * turns into a network-error toast.
     */
    private void payWithAlipay(JSONObject aliPayInfo) {
        if (aliPayInfo == null) {
            return;
        }
        try {
            final String orderStr = aliPayInfo.getString("orderStr");
            // PayTask.pay blocks until Alipay returns, so it runs on a new thread. The result
            // string is posted as what 1 to a handler bound explicitly to the main looper, so
            // handleMessage runs on the UI thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    String result = new PayTask((Activity) getContext()).pay(orderStr, true);
                    if (payHandler == null) {
                        payHandler = new PayHandler(Looper.getMainLooper());
                    }
                    Message msg = payHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(StringUtil.getString(R.string.net_error_msg));
        }
    }

    /**
     * Each getString or getBoolean throws JSONException when its key is missing, so an incomplete
     * payInfo shows the network-error toast and sends no request.
     */
    private void payWithWeChat(JSONObject wxPayINfo) {
        if (wxPayINfo == null) {
            return;
        }
        try {
            BYWxPayInfo byWxPayInfo = new BYWxPayInfo();
            byWxPayInfo.setHasPayed(wxPayINfo.getBoolean("hasPayed"));
            byWxPayInfo.setAppID(wxPayINfo.getString("appid"));
            byWxPayInfo.setNoncestr(wxPayINfo.getString("noncestr"));
            byWxPayInfo.setPackageInfo(wxPayINfo.getString("package"));
            byWxPayInfo.setPartnerID(wxPayINfo.getString("partnerid"));
            byWxPayInfo.setPrepareID(wxPayINfo.getString("prepayid"));
            byWxPayInfo.setTimestamp(wxPayINfo.getString("timestamp"));
            byWxPayInfo.setSignInfo(wxPayINfo.getString("sign"));
            sendWxPayRequest(byWxPayInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(StringUtil.getString(R.string.net_error_msg));
        }
    }

    /**
     * Copies the server's prepay fields into the WeChat SDK request one for one; the field names
     * on the right match the keys read in payWithWeChat.
     */
    private void sendWxPayRequest(BYWxPayInfo wxPayInfo) {
        PayReq payRequest = new PayReq();
        payRequest.appId = wxPayInfo.getAppID();
        payRequest.partnerId = wxPayInfo.getPartnerID();
        payRequest.prepayId = wxPayInfo.getPrepareID();
        payRequest.nonceStr = wxPayInfo.getNoncestr();
        payRequest.timeStamp = wxPayInfo.getTimestamp();
        payRequest.packageValue = wxPayInfo.getPackageInfo();
        payRequest.sign = wxPayInfo.getSignInfo();

        BYGlobalParams.appVersionCode = 2;
        BYGlobalParams.channel = orderNumber;
        BYGlobalParams.accessToken = redPacketOrderId;

        // Hands the request to the WeChat app; the outcome comes back through onResp once the host
        // forwards the returning intent.
        wxApi.sendReq(payRequest);
    }


    private void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    private void showLoading() {
        loadingBar.setVisibility(VISIBLE);
    }

    /**
     * Returns true when payment must not start. For WeChat, registration, installation and the
     * app's supported API level are checked in that order, and the first failure's toast is shown.
     */
    private boolean checkPayPrerequisites() {
        if (payType == -1) {
            showToast("请选择支付方式");
            return true;
        }
        if (payType == 2) {
            boolean register = wxApi.registerApp("YOUR_WECHAT_APP_ID");
            if (!register) {
                showToast("app注册到微信失败");
                return true;
            }
            if (!wxApi.isWXAppInstalled()) {
                showToast("您尚未安装微信");
                return true;
            }
            int supported = wxApi.getWXAppSupportAPI();
            // WeChat payment needs the installed app to report a support level at least equal to
            // this threshold.
            boolean compatible = supported >= 0x22000001;
            if (!compatible) {
                showToast("您当前微信版本过低，请更新版本");
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes the activity's content root is a FrameLayout, which the cast requires.
     */
    private static FrameLayout findContentLayout(Activity context) {
        return (FrameLayout) context.findViewById(android.R.id.content);
    }

    /**
     * Returns null when no dialog with that id is attached to the activity.
     */
    public static PayChooseDialog findDialog(Activity activity) {
        return (PayChooseDialog) findContentLayout(activity).findViewById(R.id.pay_choose_dialog);
    }

    public static boolean isDialogShowing(Activity activity) {
        PayChooseDialog dialog = PayChooseDialog.findDialog(activity);
        return dialog != null && dialog.isShowing();
    }

    public static boolean dismissDialog(Activity activity) {
        PayChooseDialog dialog = PayChooseDialog.findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * A close tap while either animation runs is ignored, so a dismissal during the slide-in is
     * dropped rather than queued.
     */
    protected void dismiss() {
        if (animating) {
            return;
        }
        container.startAnimation(slideOutAnimation);
    }

    /**
     * Checks this overlay's own visibility, not the container's. Nothing here changes it, so it is
     * true for as long as the overlay is attached.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The container is made visible before the animating check, so a call during an animation
     * still shows the sheet, only without sliding.
     */
    public void show12() {
        container.setVisibility(VISIBLE);
        if (animating) {
            return;
        }
        container.startAnimation(slideInAnimation);
    }

    private void handleWxIntent(Intent intent) {
        wxApi.handleIntent(intent, this);
    }

    /**
     * The host activity forwards new intents here; they reach the WeChat API only when a dialog is
     * attached and showing.
     */
    public static void handleIntent(Activity context, Intent intent) {
        PayChooseDialog dialog = PayChooseDialog.findDialog(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.handleWxIntent(intent);
        }
    }

    /**
     * Builds the dialog, which attaches itself in its constructor, then slides it in.
     */
    public static PayChooseDialog create(BYBaseActivity ctx,
                                         String redPacketPayId,
                                         String orderNumber,
                                         String redPacketId,
                                         OnCancelListener cancelListener) {
        PayChooseDialog dialog =
                new PayChooseDialog(ctx, redPacketPayId, orderNumber, redPacketId, cancelListener);
        dialog.show12();
        return dialog;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * For pay responses an alert shows the raw errCode. The status query then runs for any
     * response type or code, so the server decides the outcome.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.app_tip);
            String format = getContext()
                    .getResources()
                    .getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode));
            builder.setMessage(format);
            builder.show();
        }
        queryPayStatus();
    }

    /**
     * Returns true for every touch that reaches the overlay itself, so taps on the dimmed area do
     * not fall through to the activity below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * what 0 is the delayed retry from scheduleStatusCheck, and what 1 carries the Alipay result
     * string from the pay thread.
     */
    class PayHandler extends Handler {

        private PayHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * The no-argument constructor binds the handler to the looper of the thread that creates
         * it.
         */
        private PayHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //直接查询状态
                    queryPayStatus();
                    break;
                case 1:
                    BYZFBPayResult alipayResult = new BYZFBPayResult((String) msg.obj);
                    // resultStatus 为“9000”时查询支付状态
                    if (TextUtils.equals(alipayResult.resultStatus, "9000")) {
                        queryPayStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The count rises before each request, so the first query makes it 1. Failures at counts 1, 2
     * and 3 retry after 3 s, and a fourth failure gives up, making at most four requests.
     */
    private void queryPayStatus() {
        statusQueryRetryCount++;
        showLoading();
        BaseParams params = new MelrovelTextParams();
        params.put("redPacketOrderId", redPacketOrderId);
        Net.postWithTag(API.redPacketPayStatus, params, new GsonCallback<PayStatusBean>(PayStatusBean.class) {
            @Override
            public void onSuccess(PayStatusBean statusBean) throws Exception {
                // The result screen is opened first, and the loading bar is hidden only after it.
                handlePayStatus(statusBean);
                hideLoading();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                scheduleStatusCheck();
            }
        }, getTag());
    }

    /**
     * The loading bar stays visible across retries and is hidden only when the retries are
     * exhausted. The retry posts what 0, which runs queryPayStatus again.
     */
    private void scheduleStatusCheck() {
        if (statusQueryRetryCount > 3) {
            Net.cancelRequests(getTag());
            RedPacketPayUnKnownActivity.start((Activity) getContext(), redPacketOrderId, orderNumber);
            hideLoading();
        } else {
            if (payHandler == null) {
                payHandler = new PayHandler();
            }
            payHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Each known status opens one result screen; any other value leaves the dialog as it is with
     * nothing opened.
     */
    private void handlePayStatus(PayStatusBean status) {
        switch (status.status) {
            //支付未知
            case 0:
                RedPacketPayUnKnownActivity.start((Activity) getContext(), redPacketOrderId, orderNumber);
                break;
            //支付成功
            case 1:
                RedPacketPresentOriginActivity.start((Activity) getContext(), status.redPacketGiftId, orderNumber);
                break;
            //支付失败
            case 2:
                RedPacketPayFailActivity.launch((Activity) getContext(), redPacketOrderId);
                break;
            default:
                break;
        }
    }

    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Empty or null messages are skipped, so an error without a message shows no toast.
     */
    protected void showToastWithDuration(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            BYMyToast.makeToast(getContext(), msg, duration).show();
        }
    }
}
