/*
 * Bottom pay bar for the group-buy order confirmation. The constructor inflates the layout, caches
 * the submit button and the real-price, pre-pay and return text views, and routes submit taps
 * through ReClickHelper to the PayLayoutWithPayInterface listener. The host writes prices through
 * setRealPrice or the exposed getters, and calls showReturnText to show or hide the refund line.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.ReClickHelper;

public class PayLayoutWithPayQqpView extends FrameLayout {

    private TextView submitButton;
    private TextView realPriceView;
    private TextView prePayView;
    private TextView returnPayView;
    private PayLayoutWithPayInterface payListener;

    public PayLayoutWithPayQqpView(@NonNull Context context) {
        this(context, null);
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_pay_with_pay_yqp, this);
        submitButton = findViewById(R.id.btn_checkout);
        realPriceView = findViewById(R.id.tv_real_pay_price);
        prePayView = findViewById(R.id.tvPrePayPrice);
        returnPayView = findViewById(R.id.tv_return_pay_price);
    }

    private void bindListeners() {
        // Submit taps do nothing until setPayLayoutWithPayInterface supplies a listener.
        ReClickHelper.setOnClickListener(submitButton, (view) -> {
            if (payListener != null) {
                payListener.onSubmit();
            }
        });
    }

    public TextView getRealPriceTV() {
        return realPriceView;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public TextView getTvPrePayPrice() {
        return prePayView;
    }

    public void setPayLayoutWithPayInterface(PayLayoutWithPayInterface iface) {
        payListener = iface;
    }

    public void setRealPrice(String price) {
        realPriceView.setText(price);
    }

    public PayLayoutWithPayQqpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayLayoutWithPayQqpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
        bindListeners();
    }

    /**
     * 显示拼团成功后返还的金额
     *
     * @param returnPrice
     *            返还金额
     * @param orderType
     *            拼团类型
     * @param isShowXPrivilegeTag
     *            是否包含特权金金额
     */
    public void showReturnText(String returnPrice, String orderType, boolean isShowXPrivilegeTag) {
        // Null, empty and the exact strings "0", "0.0" and "0.00" hide the line. The comparison is
        // on text, not numeric value, so "0.000" or " 0" still shows as an amount.
        if (returnPrice == null || returnPrice.equals("") || returnPrice.equals("0") || returnPrice.equals("0.0")
                || returnPrice.equals("0.00")) {
            returnPayView.setVisibility(GONE);
        } else {
            returnPayView.setVisibility(VISIBLE);
            
            // Order type "6" uses the "up to" wording and ignores isShowXPrivilegeTag. Other types
            // append the privilege-money note only when the flag is set.
            if ("6".equals(orderType)) {
                returnPayView.setText("拼团成功最多可返还 ¥" + returnPrice);
            } else {
                if (isShowXPrivilegeTag) {
                    returnPayView.setText("拼团成功后返还 ¥" + returnPrice + "(包含特权金金额)");
                } else {
                    returnPayView.setText("拼团成功后返还 ¥" + returnPrice);
                }
            }
        }
    }

    public interface PayLayoutWithPayInterface {
        void onSubmit();
    }
}
