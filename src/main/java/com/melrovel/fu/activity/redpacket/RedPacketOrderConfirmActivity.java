/*
 * Runs the order-confirmation step for buying a red packet, where the user can cover part or all
 * of the price from an account balance. loadOrder fetches the order, and showOrder fills the
 * product, total and balance fields that payOrder and submitOrder read later, so paying is only
 * possible after a successful load. If the balance row is visible and checked, payment goes
 * through the password flow in PasswordUtil, and the entered password comes back through
 * onPasswordInput into submitOrder. Otherwise payOrder calls submitOrder with no password. A
 * finished payment opens the red packet page; an unfinished one opens the payment-method dialog,
 * and cancelling that dialog reloads the order.
 */
package com.melrovel.fu.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.redpacket.RedPacketOrderBean;
import com.melrovel.fu.domain.redpacket.RedPacketOrderSubmitBean;
import com.melrovel.fu.utils.PasswordUtil;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.fu.view.PayChooseDialog;
import com.melrovel.fu.view.redpacket.RedPacketOrderProductView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class RedPacketOrderConfirmActivity extends TitleBarActivity implements IBaseView, OnFinishListener, PayChooseDialog.OnCancelListener {

    public String presentType;

    private View containerView;
    private RedPacketOrderProductView productView;
    private TextView totalPriceText;
    private View remainderLayout;
    private TextView remainderPriceText;
    private CheckBox remainderCheck;
    private TextView needPayPriceText;
    private TextView payText;

    private PasswordUtil passwordUtil;

    /**
     * These four values are written only by showOrder and read by the click handlers and
     * submitOrder, so they describe the most recently loaded order.
     */
    private RedPacketOrderBean.Products product;
    private RedPacketOrderBean.RemainderBean remainderInfo;
    private double totalPrice;
    private double remainderUsed;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_order_confirm);

        containerView = findViewById(R.id.container);
        productView = findViewById(R.id.productView);
        totalPriceText = findViewById(R.id.totalPriceText);
        remainderLayout = findViewById(R.id.remainderLayout);
        remainderPriceText = findViewById(R.id.remainderPriceText);
        remainderCheck = findViewById(R.id.remainderCheck);
        needPayPriceText = findViewById(R.id.needPayPriceText);
        payText = findViewById(R.id.payText);

        // The content stays hidden until showOrder makes it visible, so the pay button cannot be
        // tapped before product has been set.
        containerView.setVisibility(View.GONE);
    }

    @Override
    protected void setGlobalData() {
        setTitle("确认订单");
        loadOrder();
    }

    @Override
    protected void setEvent() {
        remainderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // By this point the click has already toggled the box, so when the balance limit
                // is reached it is forced back off and the tip is shown. The payable amount is
                // recomputed in both cases.
                if (remainderInfo.isReachLimit()) {
                    remainderCheck.setChecked(false);
                    showPasswordError(remainderInfo.reachLimitTip);
                }
                refreshNeedPayPrice();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                payOrder();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent() reads, such as the present_type extra,
        // see this intent and not the one the page started with.
        setIntent(intent);
        PayChooseDialog.handleIntent(this, intent);
    }

    @Override
    protected void onNetRetry() {
        loadOrder();
    }

    @Override
    public void onDataRefresh() {
        loadOrder();
    }

    @Override
    public void onBackPressed() {
        // Back closes the password dialog first, then the payment-method dialog, and only leaves
        // the page when neither is showing.
        if (InputPasswordDialog.isDialogShowing(this)) {
            InputPasswordDialog.hideIfShowing(this);
        } else if (PayChooseDialog.isDialogShowing(this)) {
            PayChooseDialog.dismissDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 13 reloads the order only when the result is RESULT_OK; other results and
        // request codes leave the page as it is.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                loadOrder();
            }
        }
    }

    @Override
    public void onCancel() {
        // Called when the payment-method dialog is cancelled; reloading refreshes the order and
        // balance shown.
        loadOrder();
    }

    @Override
    public void onPasswordInput(String password) {
        submitOrder(password);
    }

    /**
     * PasswordUtil decides whether it handles the error, for example with its own dialog. It
     * returns true in that case, and submitOrder then skips clearing the password field and
     * showing the message.
     */
    private boolean handlePayError(BYError error) {
        initPasswordUtil();
        return passwordUtil.handleError(error, true);
    }

    /**
     * Created lazily on first use, with this activity passed in for all three constructor
     * arguments.
     */
    private void initPasswordUtil() {
        if (passwordUtil == null) {
            passwordUtil = new PasswordUtil(this, this, this);
        }
    }

    public void dismissProgress() {
        // The spinner goes inside the password dialog while it is open and onto the page
        // otherwise, so dismissProgress must follow the same check to hide the matching one.
        if (InputPasswordDialog.isDialogShowing(this)) {
            InputPasswordDialog.hideLoading(this);
        } else {
            hideLoading();
        }
    }

    public void showProgress() {
        if (InputPasswordDialog.isDialogShowing(this)) {
            InputPasswordDialog.showLoading(this);
        } else {
            showLoading3();
        }
    }

    private void showPasswordError(String error) {
        initPasswordUtil();
        passwordUtil.showTipDialog(error);
    }

    public static void launch(Activity context, String type) {
        Intent i = new Intent(context, RedPacketOrderConfirmActivity.class);
        // The "present_type" extra is read back in showOrder and handleSubmitResult.
        i.putExtra("present_type", type);
        BYPageJumpHelper.startActivityWithSlide(context, i);
    }

    private void loadOrder() {
        showLoading3();
        MelrovelTextParams params = new MelrovelTextParams();
        // The request sends empty text params. On failure the network error view is shown, and its
        // retry calls onNetRetry, which runs loadOrder again.
        Net.postWithTag(API.RED_PACKET_ORDER_CONFIRM, params, new GsonCallback<RedPacketOrderBean>(RedPacketOrderBean.class) {
            @Override
            public void onSuccess(RedPacketOrderBean response) throws Exception {
                showOrder(response);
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

    // 支付
    private void payOrder() {
        trackConfirmClick();
        // This uses the same visible-and-checked test as refreshNeedPayPrice, so the password is
        // asked for exactly when the shown payable amount subtracts the balance.
        if (remainderLayout.getVisibility() == View.VISIBLE && remainderCheck.isChecked()) {
            showPasswordInput();
        } else {
            submitOrder(null);
        }
    }

    private void trackConfirmClick() {
        Utils.getBiUtils().getUbUtils().trackUb("s2f_confirm.topay", null, this);
    }

    private void submitOrder(String password) {
        showProgress();
        BaseParams params = new MelrovelTextParams();
        params.put("num", product.getNum());
        params.put("suId", product.getSuId());
        // An empty or null password means the balance is not used: isUse is "0" and no remainder
        // is sent. The password is digested and then encoded before it is sent. The remainder goes
        // as String.valueOf(double), so 12.5 becomes "12.5".
        if (!TextUtils.isEmpty(password)) {
            params.put("isUse", "1");
            params.put("password", SecurityUtils.encode(SecurityUtils.digest(password.getBytes())));
            params.put("remainder", String.valueOf(remainderUsed));
        } else {
            params.put("isUse", "0");
        }
        Net.postWithTag(API.RED_PACKET_ORDER_SUBMIT, params, new GsonCallback<RedPacketOrderSubmitBean>(RedPacketOrderSubmitBean.class) {
            @Override
            public void onSuccess(RedPacketOrderSubmitBean response) throws Exception {
                dismissProgress();
                handleSubmitResult(response);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dismissProgress();
                if (!handlePayError(error)) {
                    // For errors PasswordUtil did not handle, the typed password is cleared so the
                    // user can enter it again.
                    InputPasswordDialog.clearIfShowing(RedPacketOrderConfirmActivity.this);
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    private void handleSubmitResult(RedPacketOrderSubmitBean result) {
        // The password dialog is closed before moving on, whether or not the payment completed.
        InputPasswordDialog.hideIfShowing(this);
        if (result.completePay()) { // 付款完成，跳入红包领取页
            RedPacketPresentOriginActivity.start(this, result.getRedPacketGiftId(), getIntent().getStringExtra("present_type"));
        } else { // 付款未完成，待选择付款方式
            // This activity is passed as the cancel listener, so cancelling the dialog ends in
            // onCancel and a reload.
            PayChooseDialog.create(this, result.getRedPacketOrderId(), getIntent().getStringExtra("present_type"), getPageViewId(), this);
        }
    }

    private void showPasswordInput() {
        initPasswordUtil();
        // PasswordUtil first checks that a payment password is set; this activity is its listener,
        // and onPasswordInput forwards the entered password to submitOrder.
        passwordUtil.checkPasswordSet();
    }

    // start ui
    private void refreshNeedPayPrice() {
        // Example: total 30.00 and a balance of 50.00 give remainderUsed 30.00, so the amount to
        // pay is 0.00 when checked and 30.00 when unchecked.
        double needPay = remainderLayout.getVisibility() == View.VISIBLE && remainderCheck.isChecked() ?
                totalPrice - remainderUsed: totalPrice;
        needPayPriceText.setText(formatPrice(needPay));
    }

    private void showOrder(RedPacketOrderBean order) {
        containerView.setVisibility(View.VISIBLE);
        List<RedPacketOrderBean.Suppliers> suppliers = order.getSuppliers();
        // Only the first product of the first supplier is used, so both lists must be non-empty;
        // get(0) on an empty list throws.
        List<RedPacketOrderBean.Products> products = suppliers.get(0).getProducts();
        product = products.get(0);
        productView.bindData(product, getIntent().getStringExtra("present_type"));

        totalPrice = order.getTotalPrice();
        totalPriceText.setText(formatPrice(totalPrice));

        remainderInfo = order.getRemainder();
        if (remainderInfo != null) {
            // 可用余额不超过订单总价
            remainderUsed = remainderInfo.remainder > totalPrice ? totalPrice : remainderInfo.remainder;
            remainderPriceText.setText(formatPrice(remainderUsed));
            // The box starts checked unless the limit is reached. If the server hides the row,
            // payOrder ignores the box.
            remainderCheck.setChecked(!remainderInfo.isReachLimit());
            remainderLayout.setVisibility(remainderInfo.isShowRemainder() ? View.VISIBLE : View.GONE);
        } else {
            remainderLayout.setVisibility(View.GONE);
            remainderCheck.setChecked(false);
        }
        refreshNeedPayPrice();
    }

    private String formatPrice(double price) {
        // The number uses the device's default locale with two decimals, so 12.5 shows as
        // "¥12.50", or with a comma decimal separator in locales that use one.
        return "¥" + String.format(Locale.getDefault(), "%.2f", price);
    }
    // end ui

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create end is marked after it, so the
        // timing covers the whole base-class setup.
        NBSTraceEngine.startTracing(RedPacketOrderConfirmActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining lifecycle overrides only wrap the super call with monitoring hooks and add
        // no page behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketOrderConfirmActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketOrderConfirmActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketOrderConfirmActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketOrderConfirmActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketOrderConfirmActivity.class.getName());
        super.onStop();
    }
}
