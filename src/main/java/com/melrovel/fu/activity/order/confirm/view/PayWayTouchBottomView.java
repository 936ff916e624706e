/*
 * Two-option pay-way picker laid out for the bottom of the screen. A tap on either button first
 * updates both check icons locally through onPayWaySelected, then forwards the same code to the
 * IPayWayView set by the host. Code 2 belongs to the WeChat button and 3 to the Alipay button. No
 * selection is stored; only the icons reflect it.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class PayWayTouchBottomView extends FrameLayout implements IPayWayView {
    private View wechatButton;
    private View alipayButton;
    private ImageView wechatIcon;
    private ImageView alipayIcon;
    private IPayWayView payWayListener;

    public PayWayTouchBottomView(@NonNull Context context) {
        this(context, null);
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_pay_way_with_pay_bottom, this);
        wechatButton = findViewById(R.id.payByWeChatBtn);
        alipayButton = findViewById(R.id.payByZFBBtn);
        wechatIcon = (ImageView) findViewById(R.id.viewWxPay);
        alipayIcon = (ImageView) findViewById(R.id.viewAliPay);
    }

    /**
     * Because the icons switch before the forward, the host sees them already updated. Without a
     * host listener the icons still change.
     */
    private void bindClicks() {
        wechatButton.setOnClickListener(view -> {
            onPayWaySelected(2);
            if (payWayListener != null) {
                payWayListener.onPayWaySelected(2);
            }
        });

        alipayButton.setOnClickListener(view -> {
            onPayWaySelected(3);
            if (payWayListener != null) {
                payWayListener.onPayWaySelected(3);
            }
        });
    }

    public void setIPayWayView(IPayWayView iface) {
        payWayListener = iface;
    }

    public PayWayTouchBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWayTouchBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
        bindClicks();
    }
    @Override
    public void onPayWaySelected(int payWay) {
        wechatIcon.setImageResource(payWay == 2 ?
                R.mipmap.icon_794dfa_check_circle : R.mipmap.icon_794dfa_uncheck_circle);
        alipayIcon.setImageResource(payWay == 3 ?
                R.mipmap.icon_794dfa_check_circle : R.mipmap.icon_794dfa_uncheck_circle);
    }
}
