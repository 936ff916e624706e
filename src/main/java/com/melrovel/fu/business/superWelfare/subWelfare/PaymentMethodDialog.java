/*
 * Bottom-sheet dialog that lets the user pick the payment method for a welfare order and hands the
 * choice to a listener. onCreate sets up the window and wires the clicks. The row clicks rewrite
 * the shared paymentMethod code, and updateCheckViews mirrors that code into the two check marks.
 * The confirm button passes the code (2 for WeChat, 3 for Alipay) to the listener set through
 * setConfirmListener, and the dialog does not close itself on confirm.
 */
package com.melrovel.fu.business.superWelfare.subWelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 超值权益订单支付方式
 */
@NBSInstrumented
public class PaymentMethodDialog extends Dialog implements View.OnClickListener {

    /**
     * 支付方式：2 微信，3 支付宝
     */
    private int paymentMethod = 2;
    /**
     * Optional. When it is null, tapping confirm does nothing.
     */
    private IOnPaymentMethodConfirmListener confirmListener;

    private View wechatCheckView;
    private View alipayCheckView;

    public PaymentMethodDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public void setConfirmListener(IOnPaymentMethodConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the decor view's padding so the content can reach the screen edges.
        FrameLayout root = (FrameLayout) getWindow().getDecorView();
        root.setPadding(0, 0, 0, 0);

        setContentView(R.layout.dialog_payment_mothod_choose);

        Window window = getWindow();
        // Bottom gravity, full width and wrapped height make the dialog act as a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.TransparentBottomDialog);

        wechatCheckView = findViewById(R.id.iv_payment_method_wechat_choose);
        alipayCheckView = findViewById(R.id.iv_payment_method_alipay_choose);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.layout_payment_method_wechat).setOnClickListener(this);
        findViewById(R.id.layout_payment_method_alipay).setOnClickListener(this);
        findViewById(R.id.tv_confirm_payment_method).setOnClickListener(this);

        // Syncs the check marks with the starting code 2 on first show.
        updateCheckViews();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeat taps are dropped. The exit hook still runs before returning, so every enter
        // call has a matching exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                this.cancel();
                break;

            case R.id.layout_payment_method_wechat:
                // The context is passed as the analytics parameter source only when it implements
                // IBiParamSource; otherwise null is passed.
                Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_pay_button1", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                paymentMethod = 2;
                updateCheckViews();
                break;
            case R.id.layout_payment_method_alipay:
                Utils.getBiUtils().getUbUtils().trackUb("dyfl_bill.event_pay_button2", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                paymentMethod = 3;
                updateCheckViews();
                break;

            // Confirming does not dismiss the dialog; whoever owns the listener decides when to
            // close it.
            case R.id.tv_confirm_payment_method:
                if (null != confirmListener) {
                    confirmListener.onConfirm(paymentMethod);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void updateCheckViews() {
        // INVISIBLE rather than GONE keeps each row's layout steady when its mark is hidden.
        wechatCheckView.setVisibility(2 == paymentMethod
                ? View.VISIBLE : View.INVISIBLE);
        alipayCheckView.setVisibility(3 == paymentMethod
                ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Receives the chosen code, 2 or 3, when the confirm button is tapped.
     */
    public interface IOnPaymentMethodConfirmListener {
        void onConfirm(int payType);
    }
}
