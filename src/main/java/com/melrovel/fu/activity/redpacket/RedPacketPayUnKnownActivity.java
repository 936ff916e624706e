/*
 * Shows a red-packet payment whose result is still unknown, and lets the user ask the server for
 * the outcome. On start, the order id from the launching intent is posted to the order-info
 * endpoint, and the reply fills the price, remainder and tip views. If that request fails, the
 * network error view is shown, and its retry repeats the same query. The check button posts the
 * same id to the pay-status endpoint. handlePayStatus then either leaves the screen as it is, or
 * opens the present or fail screen and finishes. Both back paths reopen the type-choose screen
 * before leaving.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.pay.PayStatusBean;
import com.melrovel.fu.domain.redpacket.RedPacketOrderInfoBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 *
 * 红包支付未知结果
 * @Description: 支付结果未知，需要向后端进行查询
 */
@NBSInstrumented
public class RedPacketPayUnKnownActivity extends TitleBarActivity {

    /**
     * The ARouter injector fills this field. The query methods below read the same extra straight
     * from the intent instead.
     */
    public String redPacketOrderId; //红包订单号

    public String sendType;         //发送方式

    private TextView payPriceView;          //支付金额

    private TextView productPriceView;      //商品价格

    private TextView remainderView;         //剩余金额

    private Button checkStatusButton;       //查询结果

    private TextView tipView;               //提示

    @Override
    protected void setLayout() {
        // Swipe-back is turned off. The title-bar back listener and onBackPressed are the back
        // routes, and both open the type-choose screen.
        setSwipeBackEnable(false);

        // The content must be inflated before the lookups below, because findViewById can only
        // find views that are already in the hierarchy.
        inflateContent(R.layout.activity_red_packet_pay_unknown);

        payPriceView = findViewById(R.id.payPriceText);

        productPriceView = findViewById(R.id.productPriceText);

        remainderView = findViewById(R.id.remainderText);

        checkStatusButton = findViewById(R.id.checkStatusButton);

        tipView = findViewById(R.id.tipText);
    }

    @Override
    protected void setEvent() {

        // Each tap posts a fresh pay-status query with the same order id.
        checkStatusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                queryPayStatus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Replaces the default title-bar back action. It opens the type-choose screen and
        // finishes, in the same way as onBackPressed.
        titleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                RedPacketTypeChooseOriginActivity.start(RedPacketPayUnKnownActivity.this);

                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {

        // Only the order info is loaded on entry. The pay status is queried only when the user
        // taps the check button.
        setTitle("正在支付");

        queryOrderInfo();
    }

    /**
     * Reruns only the order-info load, which is the request that shows the error view when it
     * fails.
     */
    @Override
    protected void onNetRetry() {
        queryOrderInfo();
    }

    /**
     * 查询支付结果
     */
    private void queryPayStatus() {

        // Both callbacks hide this indicator, so a finished request clears it whether it succeeded
        // or failed.
        showLoading3();

        BaseParams params = new MelrovelTextParams();

        params.put("redPacketOrderId", getIntent().getStringExtra("redPacketOrderId"));

        // The JSON reply is parsed into PayStatusBean before onSuccess runs. The request carries
        // this screen's tag from getTag.
        Net.postWithTag(API.redPacketPayStatus, params, new GsonCallback<PayStatusBean>(PayStatusBean.class) {

            @Override
            public void onSuccess(PayStatusBean result) throws Exception {

                // Routing runs before hideLoading. For status 1 or 2, the screen has already
                // called finish when the indicator is hidden.
                handlePayStatus(result);

                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {

                // A failed status query only shows the message. The order info stays on screen, so
                // the user can tap the button again.
                showMessage(error.getMessage());

                hideLoading();
            }

        },getTag());
    }

    /**
     * 查询订单信息
     */
    private void queryOrderInfo() {

        showLoading3();

        BaseParams params = new MelrovelTextParams();

        params.put("redPacketOrderId", getIntent().getStringExtra("redPacketOrderId"));

        // Uses the same order-id parameter as queryPayStatus, but the reply is parsed into
        // RedPacketOrderInfoBean.
        Net.postWithTag(API.RED_PACKET_ORDER_INFO, params, new GsonCallback<RedPacketOrderInfoBean>(RedPacketOrderInfoBean.class) {

            @Override
            public void onSuccess(RedPacketOrderInfoBean result) throws Exception {

                showOrderInfo(result);

                // Removes an error view left by an earlier failed attempt, for example when a
                // retry through onNetRetry succeeds.
                hideNetErrorView();

                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {

                showMessage(error.getMessage());

                // The error view takes the place of the unfilled price views. Its retry leads back
                // here through onNetRetry.
                showNetErrorView();

                hideLoading();
            }
        },getTag());
    }

    /**
     * 处理支付结果
     */
    private void handlePayStatus(PayStatusBean result) {

        // Status 0 leaves the screen open so the user can check again. Status 1 opens the present
        // screen, and status 2 opens the fail screen. Any other value is ignored. Only statuses 1
        // and 2 finish this screen.
        switch (result.status) {

            case 0: { //暂不处理

            }
            break;

            case 1: { //成功

                // The gift id comes from the status reply, while the send type comes from the
                // launching intent.
                RedPacketPresentOriginActivity.start(this, result.redPacketGiftId, getIntent().getStringExtra("sendType"));

                finish();
            }
            break;

            case 2: { //失败

                RedPacketPayFailActivity.launch(this, getIntent().getStringExtra("redPacketOrderId"));

                finish();
            }
            break;

            default:
                break;
        }
    }

    /**
     * 展示订单信息
     */
    private void showOrderInfo(RedPacketOrderInfoBean result) {

        // The pay amount field shows the total price string; the product field shows the original.
        payPriceView.setText(result.getTotalPriceStr());

        productPriceView.setText(result.getOriginalPriceStr());

        remainderView.setText(result.getRemainderPriceStr());

        tipView.setText(result.getPaySuccessTip());
    }

    @Override
    public void onBackPressed() {
        // The type-choose screen is started before super.onBackPressed finishes this screen.
        RedPacketTypeChooseOriginActivity.start(this);
        super.onBackPressed();
    }

    /**
     * Writes both extras under the keys that the injector and the query methods read.
     */
    public static void start(Activity activity, String redPacketOrderId, String sendType) {

        Intent intent = new Intent(activity, RedPacketPayUnKnownActivity.class);

        intent.putExtra("redPacketOrderId", redPacketOrderId);

        intent.putExtra("sendType", sendType);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each NBS hook, or pair of hooks, wraps the matching superclass lifecycle call. This
        // reports the step to the instrumentation agent and leaves the activity's own behaviour
        // unchanged.
        NBSTraceEngine.startTracing(RedPacketPayUnKnownActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketPayUnKnownActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketPayUnKnownActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketPayUnKnownActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketPayUnKnownActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketPayUnKnownActivity.class.getName());
        super.onStop();
    }
}
