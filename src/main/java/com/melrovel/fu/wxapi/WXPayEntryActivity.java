/*
 * Receives the WeChat Pay result and confirms it with the backend before routing the user to a
 * result page. When WeChat reports success, onResp shows a progress dialog and posts a message to
 * retryHandler. The handler runs one of three status queries, picked by msg.what: pay code, order,
 * or red packet. Each query raises the shared queryCount, and on failure calls its retry method,
 * which reposts the same message after 3000 ms until its attempt limit. After that limit the retry
 * method gives up with a fallback page. Inputs come from static BYGlobalParams fields set before
 * payment: extraParams, accessToken, cookie, sessionId and channel. Results also travel as
 * EventBus events that tell the pay pages to close or report failure.
 */
package com.melrovel.fu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.constants.BYGlobalParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.pay.BYPayResultActivity;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.fu.activity.pay.GroupPayResultActivity;
import com.melrovel.fu.activity.pay.NewUserDiscountPayFailActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity;
import com.melrovel.fu.activity.redpacket.RedPacketPayFailActivity;
import com.melrovel.fu.activity.redpacket.RedPacketPayUnKnownActivity;
import com.melrovel.fu.activity.redpacket.RedPacketPresentOriginActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackRefreshEvent;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.superWelfare.subWelfare.bean.SubWelfarePayResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.pay.PayStatusBean;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.ClosePayPageEvent;
import com.melrovel.fu.model.order.NewUserExclusivePayErrorHandleEventBean;
import com.melrovel.fu.model.yqp.YqpEventMessage;
import com.melrovel.fu.model.yqp.YqpWxOrderPaySuccessEvent;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYBASE64Decoder;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WXPayEntryActivity extends BYBaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    /**
     * Counts query attempts for whichever query type is running. Each query method increments it
     * first, and the retry methods compare it with 3. Nothing shown resets it.
     */
    private int queryCount = 0;

    @Override
    protected void setLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WXPayEntryActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Hands the launch intent to the WeChat API, which calls onReq/onResp on this activity.
        wxApi.handleIntent(this.getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike WXEntryActivity there is no null guard, because onCreate always sets wxApi before
        // a new intent can arrive.
        wxApi.handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
        BYLogHelper.logInfoTag("MicroMsg.SDKSample.WXPayEntryActivity", "onReq wx pay.");
    }

    // 收到微信支付的回调结果
    @Override
    public void onResp(BaseResp resp) {
        // The code is read before the type check; only pay responses are acted on, and any other
        // type leaves the activity open. Any non-zero code, whether error or cancel, posts
        // OrderPayFailEvent and closes without asking the backend.
        int result = resp.errCode;
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (result == 0) {
                // 0 成功 、-1 错误、 -2 取消
                BYPromptManager.showProgressDialog(WXPayEntryActivity.this, "", "正在查询支付结果，请稍后");
                // The message code is BYGlobalParams.appVersionCode, so that value decides which
                // query runs: 0 starts the pay-code query, 1 the order query, 2 the red-packet
                // query. Any other value does nothing, and the progress dialog stays up.
                retryHandler.sendEmptyMessage(BYGlobalParams.appVersionCode);
            }
            else {
                EventBusUtil.post(new ByCommonPayActivity.OrderPayFailEvent());
                finish();
            }
        }
    }

    /**
     * Fallback page, reached after pay-code retries run out or when the backend reports status 0.
     * With cookie "12" only a sub-welfare failure event is posted. Otherwise the result page
     * opens, and sessionId is cleared after use so a later payment does not reuse it. Every path
     * ends by finishing this activity.
     */
    private void showPayResult() {

        if (!TextUtils.isEmpty(BYGlobalParams.cookie) && "12".equals(BYGlobalParams.cookie)) {
            EventBus.getDefault().post(new SubWelfarePayResultBean(SubWelfarePayResultBean.PAY_FAILE));
        } else {
            if (!TextUtils.isEmpty(BYGlobalParams.sessionId)) {
                BYPayResultActivity.openRouterUrlForResult(ct, BYGlobalParams.accessToken, BYGlobalParams.cookie,
                        BYGlobalParams.sessionId);
                BYGlobalParams.sessionId = null;
            } else {
                BYPayResultActivity.openRouterUrlClearTop(ct, BYGlobalParams.accessToken, BYGlobalParams.cookie);
            }
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
        }
        BYPageJumpHelper.finishActivityNoAnim(ct);

    }

    /**
     * 处理支付结果页面逻辑
     */
    Handler retryHandler = new Handler() {
        // new Handler() binds to the looper of the thread that builds the activity, so the delayed
        // retries and network callbacks it triggers run there. Case 2 falls into default, which
        // only breaks.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 微信支付成功后，到服务器查询支付状态
                case 0:
                    queryPayStatus(BYGlobalParams.extraParams);
                    break;
                // 查询订单支付状态
                case 1:
                    queryOrderStatus(BYGlobalParams.extraParams);
                    break;
                case 2:
                    queryRedPacketStatus(BYGlobalParams.accessToken);
                default:
                    break;
            }
        }
    };

    /**
     * 如果微信中返回支付成功，则通过后端接口，查询支付状态
     * 
     * @param payCode
     */
    private void queryPayStatus(final String payCode) {
        // The count rises before decoding, so a bad Base64 pay code still uses up one of the three
        // attempts.
        queryCount++;
        String payCodeStr = "";
        try {
            BYBASE64Decoder decoder = new BYBASE64Decoder();
            byte[] result = decoder.decodeString(payCode);
            // extraParams holds the pay code Base64-encoded; the backend is sent the decoded UTF-8
            // text.
            payCodeStr = new String(result, "UTF-8");
        }
        catch (Exception e) {
            // 解码出错，查询次数加1
            retryQuery(queryCount);
            e.printStackTrace();
            return;
        }
        // The request is tagged with the class's simple name. That is the same tag retryQuery uses
        // with Net.cancelRequests.
        NetApi.getPayCodeStatus(payCodeStr, new GsonCallback<PayStatusBean>(PayStatusBean.class) {

            @Override
            public void onSuccess(PayStatusBean result) throws Exception {
                // A null body counts as a failed attempt and keeps the progress dialog open for
                // the retry.
                if (result == null) {
                    retryQuery(queryCount);
                    return;
                }
                BYPromptManager.closeProgressDialog();

                // Together-group (yqp), ladder and lottery orders broadcast the still-encoded
                // payCode on a local intent; yqp also posts an EventBus success message. Every
                // non-null result then goes to handlePayStatus.
                if (result.isYqpOrder()) {
                    Intent intent = new Intent("com.melrovel.fu.wx_pay_message");
                    intent.putExtra("payCode", payCode);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    EventBus.getDefault().post(new YqpEventMessage(YqpEventMessage.ORDER_YQP_PAY_SUCCESS));

                } else if (result.isLadderOrder()) {
                    Intent intent = new Intent("com.melrovel.fu.wx_pay_message");
                    intent.putExtra("payCode", payCode);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } else if (result.isLotteryOrder()) {
                    Intent intent = new Intent("com.melrovel.fu.wx_pay_message");
                    intent.putExtra("payCode", payCode);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
                handlePayStatus(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Known business error codes route to dedicated pages; any unlisted code is
                // retried through retryQuery. The 602012 and 212011 branches open a page without
                // finishing this activity.
                if(error.getCode()==602001) {
                    //新用户专享支付异常
                    NewUserExclusivePayErrorHandleEventBean eventBean=new NewUserExclusivePayErrorHandleEventBean();
                    eventBean.setError(error);
                    EventBusUtil.post(eventBean);
                    BYPageJumpHelper.finishActivityNoAnim(WXPayEntryActivity.this.ct);
                }  else if (error.getCode() == 602012) {
                    //新用户专享支付失败
                    NewUserDiscountPayFailActivity.startWithErrorCode(WXPayEntryActivity.this.ct, 602012);
                } else if (error.getCode() == 212011) {
                    // 跳拼团支付结果页
                    GroupPayResultActivity.navigateTo(WXPayEntryActivity.this.ct, BYGlobalParams.accessToken);
                    EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
                } else if (error.getCode() == 215044 || error.getCode() == 205130
                        || error.getCode() == 604001 || error.getCode() == 606003) {
                    // Codes 215044, 205130, 604001 and 606003 open the together-group error result
                    // with type "2" and the code as a string. Only 205130 also posts
                    // ClosePayPageEvent.
                    String type = "2";
                    Utils.getRouterUtils().openTogetherGroupPayResultError(WXPayEntryActivity.this, BYGlobalParams.accessToken, "" + type, error.getCode() + "");
                    if (error.getCode() == 205130) {
                        EventBusUtil.post(new ClosePayPageEvent());
                    }
                    BYPageJumpHelper.finishActivityNoAnim(WXPayEntryActivity.this.ct);
                    EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
                }else if(error.getCode()==205125 || error.getCode() == 205126 || error.getCode() == 205127){
                    // Codes 205125 to 205127 post a yqp success event and open the ladder result
                    // page with type 2 and the code.
                    EventBusUtil.post(new YqpWxOrderPaySuccessEvent(true));
                    int type = 2;
                    Utils.getRouterUtils().openLadderPayResult(WXPayEntryActivity.this, BYGlobalParams.accessToken, type + "", error.getCode() + "");
                    BYPageJumpHelper.finishActivityNoAnim(WXPayEntryActivity.this.ct);
                    EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
                } else {
                    // 继续查询支付状态
                    retryQuery(queryCount);
                }
            }
        } , WXPayEntryActivity.class.getSimpleName());

    }

    /**
     * Tagged with this activity instance, not the class name. So retryRedPacketQuery cancels these
     * requests, while retryQuery's tag does not reach them.
     */
    private void queryRedPacketStatus(final String redPacketOrderId) {
        queryCount++;
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("redPacketOrderId", redPacketOrderId);
        Net.postWithTag(API.redPacketPayStatus, baseParams, new GsonCallback<PayStatusBean>(PayStatusBean.class) {

            @Override
            public void onSuccess(PayStatusBean result) throws Exception {
                // Any successful response ends polling, whatever its status; showRedPacketResult
                // picks the page.
                BYPromptManager.closeProgressDialog();
                showRedPacketResult(result);
                BYPageJumpHelper.finishActivityNoAnim(WXPayEntryActivity.this.ct);
                EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                retryRedPacketQuery();

            }
        } , this);

    }

    /**
     * 查询订单支付状态
     * 
     * @param orderPayCode
     */
    private void queryOrderStatus(final String orderPayCode) {
        // Success means payStatus "1". Any other value, or a network failure, goes to
        // retryOrderQuery.
        queryCount++;
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("orderPayCode", orderPayCode);
        Net.postWithTag(API.orderPayStatus, baseParams, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {

            @Override
            public void onSuccess(SuccessfulModel result) {
                if ("1".equals(result.payStatus)) {
                    BYPromptManager.closeProgressDialog();
                    BYMyToast.makeShortToast(WXPayEntryActivity.this, "打赏成功").show();
                    DesignGoodsDetailActivity.openRouterUrl(WXPayEntryActivity.this.ct, BYGlobalParams.deviceName,
                            BYGlobalParams.userAgent);
                    EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
                }
                else {
                    retryOrderQuery();
                }
            }

            @Override
            public void onFail(BYError error) {
                retryOrderQuery();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        } , this);
    }

    /**
     * 支付结果，重试查询
     * 
     * @param queryCount
     */
    private void retryQuery(int queryCount) {
        // 如果重试三次后，仍旧失败，取消请求，显示支付结果页面
        if (queryCount == 3) {
            // Worked trace: the first attempt sets queryCount to 1 and retries after 3000 ms; the
            // second sets 2 and retries again. The third sets 3 and ends here: tagged requests are
            // cancelled, the dialog closes, and showPayResult runs. So at most three pay-code
            // queries are made. A count above 3 only cancels requests and leaves the dialog and
            // activity as they are. The parameter shadows the field, but every caller passes the
            // field.
            Net.cancelRequests(WXPayEntryActivity.class.getSimpleName());
            BYPromptManager.closeProgressDialog();
            showPayResult();
        }
        else if (queryCount < 3) {
            if (retryHandler != null) {
                // Message 0 brings the handler back into queryPayStatus with the current
                // extraParams.
                retryHandler.sendEmptyMessageDelayed(0 , 3000);
            }
        }
        else {
            // 大于三次的，取消请求
            Net.cancelRequests(WXPayEntryActivity.class.getSimpleName());
        }
    }

    /**
     * 重试查询红包支付的状态
     * 
     */
    private void retryRedPacketQuery() {
        // This uses <= 3, unlike retryQuery's == 3. Failures at counts 1, 2 and 3 reschedule, so
        // up to four red-packet queries run. The fourth failure, at count 4, falls through to the
        // unknown-status page. A null handler also falls through to give up.
        if (queryCount <= 3) {
            if (retryHandler != null) {
                retryHandler.sendEmptyMessageDelayed(2 , 3000);
                return;
            }
        }
        // Giving up closes the dialog, cancels requests tagged with this activity, shows the
        // unknown-status page, finishes, and tells pay pages to close.
        BYPromptManager.closeProgressDialog();
        // 取消请求，关闭弹层
        Net.cancelRequests(this);
        // 弹出异常状态页面
        RedPacketPayUnKnownActivity.start(this, BYGlobalParams.accessToken, BYGlobalParams.channel);
        finish();
        EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());

    }

    /**
     * 重试查询订单的状态
     * 
     */
    private void retryOrderQuery() {
        // Same four-attempt limit as the red-packet retry. But here the return sits outside the
        // null check, so a null handler stops polling without showing failure.
        if (queryCount <= 3) {
            if (retryHandler != null) {
                retryHandler.sendEmptyMessageDelayed(1 , 3000);
            }
            return;
        }
        // 取消请求，关闭弹层
        Net.cancelRequests(this);
        BYPromptManager.closeProgressDialog();
        finish();
        EventBusUtil.post(new ByCommonPayActivity.OrderPayFailEvent());
    }

    /**
     * 显示红包支付结果那个页面
     * 
     * @param result
     */
    private void showRedPacketResult(PayStatusBean result) {
        // Status 1 opens the gift page with the returned redPacketGiftId, and status 2 opens the
        // failure page. Status 0 and any unexpected value both show the unknown-status page.
        switch (result.status) {
        case 0:// 未知状态
            RedPacketPayUnKnownActivity.start(this, BYGlobalParams.accessToken, BYGlobalParams.channel);
            break;
        case 1:// 支付成功
            RedPacketPresentOriginActivity.start(this, result.redPacketGiftId, BYGlobalParams.channel);
            break;
        case 2:// 支付失败
            // 红包支付失败
            RedPacketPayFailActivity.launch(this, BYGlobalParams.accessToken);
            break;
        default:
            RedPacketPayUnKnownActivity.start(this, BYGlobalParams.accessToken, BYGlobalParams.channel);
            break;
        }
    }

    private void handlePayStatus(PayStatusBean result) {
        // Status 0 goes straight to the fallback page with no retry. Status 2 opens the failure
        // result. Any other value outside 0 to 2 is retried and counts toward the three-attempt
        // cap.
        switch (result.status) {
        case 0:
            // 未知状态，显示支付结果页面
            showPayResult();
            break;
        // On success the order kind is checked in this order: group, yqp, ladder, lottery. After
        // those come cookie "10", cookie "12", and then the default result page, which also gets
        // sessionId when one is set.
        case 1:
            // 支付成功，显示默认的支付成功那个页面
            if (result.isGroupOrder()) {
                // 拼团订单支付成功，跳拼团支付结果页
                GroupPayResultActivity.navigateTo(ct, BYGlobalParams.accessToken);
            } else if (result.isYqpOrder()) {
                Utils.getRouterUtils().openTogetherGroupPayResult(this, BYGlobalParams.accessToken, "1");
                EventBusUtil.post(new YqpWxOrderPaySuccessEvent(true));
            } else if (result.isLadderOrder()) {
                //阶梯团
                Utils.getRouterUtils().openLadderPayResult(this, BYGlobalParams.accessToken, "1", null);
                EventBusUtil.post(new YqpWxOrderPaySuccessEvent(true));
            } else if (result.isLotteryOrder()) {
                // Lottery orders refresh cashback, open its detail page, and close every open
                // GoodsDetailActivity. They still fall through to the shared close steps below.
                EventBusUtil.post(new CashBackRefreshEvent());
                CashBackDetailActivity.launch(this, BYGlobalParams.accessToken);
                this.finish();
                BYActivityManager.getInstance().finishActivitiesOf(GoodsDetailActivity.class);
            } else if (!TextUtils.isEmpty(BYGlobalParams.cookie) && "10".equals(BYGlobalParams.cookie)) {
                BYPayResultActivity.openRouterUrlWithExtra(this,
                        BYGlobalParams.accessToken, BYGlobalParams.cookie);
            } else if (!TextUtils.isEmpty(BYGlobalParams.cookie) && "12".equals(BYGlobalParams.cookie)) {
                EventBus.getDefault().post(new SubWelfarePayResultBean(SubWelfarePayResultBean.PAY_SUCCESS));
            } else {
                if (!TextUtils.isEmpty(BYGlobalParams.sessionId)) {
                    BYPayResultActivity.openRouterUrlWithParams(ct, BYGlobalParams.accessToken,
                            BYGlobalParams.cookie, BYGlobalParams.sessionId);
                    BYGlobalParams.sessionId = null;
                }
                else {
                    BYPayResultActivity.openRouterUrlWithExtra(ct, BYGlobalParams.accessToken,
                            BYGlobalParams.cookie);
                }
            }
            // Every success path ends here: the pay page closes, this activity finishes without
            // animation, and the order pay pages get a close event.
            EventBusUtil.post(new ClosePayPageEvent());
            BYPageJumpHelper.finishActivityNoAnim(ct);
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
            break;
        case 2:
            // 支付失败
            if (!TextUtils.isEmpty(BYGlobalParams.sessionId)) {
                // Failure opens the result page with sessionId when present, then clears it so the
                // next payment starts without one.
                BYPayResultActivity.openRouterUrlWithCode(ct, BYGlobalParams.accessToken, BYGlobalParams.cookie,
                        BYGlobalParams.sessionId);
                BYGlobalParams.sessionId = null;
            }
            else {
                BYPayResultActivity.openRouterUrl(ct, BYGlobalParams.accessToken, BYGlobalParams.cookie);
            }
            BYPageJumpHelper.finishActivityNoAnim(ct);
            EventBusUtil.post(new ByCommonPayActivity.OrderPayCloseEvent());
            break;
        default:
            // 重试查询
            retryQuery(queryCount);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS instrumentation, then keeps the base activity's handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WXPayEntryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WXPayEntryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WXPayEntryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WXPayEntryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WXPayEntryActivity.class.getName());
        super.onStop();
    }
}
