/*
 * Bottom pay bar for the standard order confirmation. It inflates its layout, caches the child
 * views and forwards submit taps through ReClickHelper to the host listener. The allowance,
 * lottery and buy-two tip lines each show only when given non-empty text and are hidden otherwise.
 * showBuyTwoTips can also disable the submit view.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.ReClickHelper;

public class PayLayoutWithPayView extends FrameLayout {
    private View submitView;
    private TextView realPriceView;
    private TextView prePayView;
    private TextView returnPayView;
    private TextView lotteryView;
    private TextView buyTwoTipView;
    private TextView allowanceView;
    private PayLayoutWithPayInterface payListener;

    public PayLayoutWithPayView(@NonNull Context context) {
        this(context, null);
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_pay_with_pay, this);
        submitView = findViewById(R.id.btn_checkout);
        realPriceView = findViewById(R.id.tv_real_pay_price);
        prePayView = findViewById(R.id.tvPrePayPrice);
        returnPayView = findViewById(R.id.tv_return_pay_price);
        lotteryView = findViewById(R.id.tvLotteryText);
        buyTwoTipView = findViewById(R.id.tvBuyTwoAgainstOneTips);
        allowanceView = findViewById(R.id.tvXAllowance);
    }

    private void bindListeners() {
        ReClickHelper.setOnClickListener(submitView, (view) -> {
            if (payListener != null) {
                payListener.onSubmit();
            }
        });
    }

    public TextView getRealPriceTV() {
        return realPriceView;
    }

    public View getSubmitButton() {
        return submitView;
    }

    public TextView getTvBuyTwoAgainstOneTips() {
        return buyTwoTipView;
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

    public PayLayoutWithPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 显示特权金的文本
     */
    public void showAllowance(String tip) {
        // Null or empty text hides the line with GONE, so no blank space is left in the bar.
        if (!TextUtils.isEmpty(tip)) {
            allowanceView.setVisibility(VISIBLE);
            allowanceView.setText(tip);
        } else {
            allowanceView.setVisibility(GONE);
        }
    }


    public PayLayoutWithPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
        bindListeners();
    }

    /**
     * 
     * @param text 显示抽奖的文本
     */
    public void showLottery(String text) {
        // Follows the same show-or-hide rule as showAllowance, so a null or empty string removes
        // the lottery line.
        if (!TextUtils.isEmpty(text)) {
            lotteryView.setVisibility(VISIBLE);
            lotteryView.setText(text);
        } else {
            lotteryView.setVisibility(GONE);
        }
    }

    /**
     * The tip's visibility follows its text, but the status check is separate. Any status other
     * than "1", including null, disables submit, and nothing here enables it again, so a later
     * call with "1" leaves it disabled.
     */
    public void showBuyTwoTips(String tips, String status) {
        if (!TextUtils.isEmpty(tips)) {
            buyTwoTipView.setVisibility(VISIBLE);
            buyTwoTipView.setText(tips);
        } else {
            buyTwoTipView.setVisibility(GONE);
        }
        if (!"1".equals(status)) {
            // 禁用支付按钮
            submitView.setEnabled(false);
        }
    }

    public interface PayLayoutWithPayInterface {
        void onSubmit();
    }
}
