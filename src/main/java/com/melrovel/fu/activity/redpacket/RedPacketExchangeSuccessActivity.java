/*
 * Shows the result of a completed red packet exchange. setGlobalData posts the orderId from the
 * launching intent to the result endpoint and fills in the order id and, when present, the
 * receiver, phone and address. A failure shows the retry view, and onNetRetry repeats the same
 * load. Two buttons leave the screen: one switches to the order tab and opens the order list, the
 * other opens the home tab, and both send a tracking event with a target page id before finishing
 * this activity.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.redpacket.AddressBean;
import com.melrovel.fu.domain.redpacket.ExchangeSuccessBean;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RedPacketExchangeSuccessActivity extends TitleBarActivity {
    private TextView orderIdText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;

    private Button setOrderButton;
    private Button goShopButton;

    /**
     * Injected by the router; loadOrderInfo reads the intent extra with the same key instead of
     * this field.
     */
    @Autowired
    public String orderId;

    /**
     * Started plainly rather than for result; the exchange screen finishes right after calling
     * this.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, RedPacketExchangeSuccessActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_exchange_success);

        orderIdText = findViewById(R.id.orderIdText);
        nameText = findViewById(R.id.nameText);
        phoneText = findViewById(R.id.phoneText);
        addressText = findViewById(R.id.addressText);
        setOrderButton = findViewById(R.id.setOrderButton);
        goShopButton = findViewById(R.id.goShopButton);
    }

    @Override
    protected void setGlobalData() {
        setTitle("\u5151\u6362\u5b8c\u6210");
        loadOrderInfo();
    }

    private void trackEvent(String code, @Nullable String pageId) {
        // Unlike the exchange screen, the page id is passed on to tracking here.
        Utils.getBiUtils().getUbUtils().trackUb(code, pageId, this);
    }

    @Override
    protected void setEvent() {
        setOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracked before navigating, while the activity is still running.
                trackEvent("myhb_complete.goorderlist", "my_order");
                goToOrderList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        goShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackEvent("myhb_complete.gohome", "home");
                // Opens the tab at index 0, then finishes so this screen leaves the back stack.
                ActivityMain.launchTab(ct, 0);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void goToOrderList() {
        // Tab index 3 is announced to the switch helper before the order list opens with arguments
        // 0 and false; the screen then finishes.
        BYTabSwitchHelper.getInstance().notifyTabSwitch(3);
        Utils.getRouterUtils().openOrderList(this, 0, false);
        finish();
    }

    @Override
    protected void onNetRetry() {
        loadOrderInfo();
    }

    /**
     * Loading is shown before the request and hidden in both callbacks.
     */
    private void loadOrderInfo() {
        String orderId = getIntent().getStringExtra("orderId");
        showLoading3();
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("orderId", orderId);
        Net.postWithTag(API.REDPACKET_EXCHANGE_RESULT, baseParams, new GsonCallback<ExchangeSuccessBean>(ExchangeSuccessBean.class) {
            @Override
            public void onSuccess(@Nullable ExchangeSuccessBean response) throws Exception {
                // bindOrderInfo ignores a null body, leaving the fields empty while the error and
                // loading views are still cleared.
                bindOrderInfo(response);

                hideNetErrorView();
                hideLoading();
            }

            @Override
            public void onFail(@NonNull BYError error) throws Exception {
                showMessage(error.getMessage());

                showNetErrorView();
                hideLoading();
            }
        }, getTag());
    }

    private void bindOrderInfo(@Nullable ExchangeSuccessBean orderInfo) {
        if (orderInfo == null) {
            return;
        }

        orderIdText.setText(orderInfo.getOrderId());
        AddressBean addressBean = orderInfo.getAddressInfo();
        // Without address info the receiver, phone and address views keep their layout content.
        if (addressBean != null) {
            nameText.setText(addressBean.getReceiver());
            phoneText.setText(addressBean.getMobile());
            addressText.setText(addressBean.getAddress());
        }
    }

    /**
     * Instrumentation hooks bracket the superclass call; the lifecycle and key overrides below
     * follow the same pattern and add no behaviour of their own.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(RedPacketExchangeSuccessActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketExchangeSuccessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketExchangeSuccessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketExchangeSuccessActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketExchangeSuccessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketExchangeSuccessActivity.class.getName());
        super.onStop();
    }
}
