/*
 * Shows the details of a red packet order whose payment did not succeed, looked up by the order id
 * passed to launch. On load it posts that id to the order-info endpoint and copies the returned
 * ready-made strings into four text rows. On failure it shows the message and the network error
 * view, and retry runs the same request again. The re-pay button only finishes this page.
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
import com.melrovel.fu.domain.redpacket.RedPacketOrderInfoBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RedPacketPayFailActivity extends TitleBarActivity {

    public String redPacketOrderId;

    private TextView payPriceText;
    private TextView productPriceText;
    private TextView remainderText;
    private Button rePayButton;
    private TextView tipText;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_pay_fail);
        payPriceText = findViewById(R.id.payPriceText);
        productPriceText = findViewById(R.id.productPriceText);
        remainderText = findViewById(R.id.remainderText);
        rePayButton = findViewById(R.id.rePayButton);
        tipText = findViewById(R.id.tipText);
    }

    @Override
    protected void setGlobalData() {
        setTitle("支付失败");
        loadPayFailInfo();
    }

    @Override
    protected void setEvent() {
        // Tapping the button just closes this page and returns to whatever activity started it; no
        // request is made here.
        rePayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onNetRetry() {
        // Called from the base page's network error view, this repeats the same order-info
        // request.
        loadPayFailInfo();
    }

    public static void launch(Activity context, String redPacketOrderId) {
        Intent i = new Intent(context, RedPacketPayFailActivity.class);
        i.putExtra("redPacketOrderId", redPacketOrderId);
        // This uses a plain startActivity, unlike the confirm page's slide transition, and stores
        // the id under the key that loadPayFailInfo reads.
        context.startActivity(i);
    }

    private void loadPayFailInfo() {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        // The id is read from the current intent on every load, so a retry sends the same id as
        // the first attempt.
        params.put("redPacketOrderId", getIntent().getStringExtra("redPacketOrderId"));
        Net.postWithTag(API.RED_PACKET_ORDER_INFO, params, new GsonCallback<RedPacketOrderInfoBean>(RedPacketOrderInfoBean.class) {
            @Override
            public void onSuccess(RedPacketOrderInfoBean response) throws Exception {
                // The views are filled before the error view and spinner are hidden, so a
                // successful retry replaces the error view with filled rows.
                showInfo(response);
                hideNetErrorView();
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showMessage(error.getMessage());
                showNetErrorView();
                hideLoading();
            }
        }, getTag());
    }

    private void showInfo(RedPacketOrderInfoBean result) {
        // The pay price row shows the total price string, and the product price row shows the
        // original price string.
        payPriceText.setText(result.getTotalPriceStr());
        productPriceText.setText(result.getOriginalPriceStr());
        // All four rows take the server's preformatted strings as they are; this page does no
        // local price formatting, unlike formatPrice on the confirm page.
        remainderText.setText(result.getRemainderPriceStr());
        // The tip row is filled from getPaySuccessTip of the same response.
        tipText.setText(result.getPaySuccessTip());
    }

    /**
     * The lifecycle overrides from here on wrap each super call with monitoring hooks and change
     * no page behaviour.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(RedPacketPayFailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketPayFailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketPayFailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketPayFailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketPayFailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketPayFailActivity.class.getName());
        super.onStop();
    }
}
