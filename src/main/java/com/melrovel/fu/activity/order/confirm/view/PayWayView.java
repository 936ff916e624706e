/*
 * Pay-way picker on the order confirmation page, using the same 2 and 3 codes as the bottom
 * variant. It also records the last selection in currentPayType, can hide the WeChat button, and
 * shows an optional Huabei tip on a rounded background. updateWechatAvailability returns a default
 * code but does not call onPayWaySelected. The icons and currentPayType therefore stay unchanged
 * until a tap or the host makes a selection.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayWayView extends FrameLayout implements IPayWayView {

    private View wechatButton;
    private View alipayButton;
    private ImageView wechatIcon;
    private ImageView alipayIcon;
    private TextView huabeiTipView;
    private IPayWayView payWayListener;
    /**
     * Holds 0 until the first onPayWaySelected call, then the last code passed in, whether from a
     * tap or from the host.
     */
    private int currentPayType;

    public PayWayView(@NonNull Context context) {
        this(context, null);
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_pay_way_with_pay, this);
        wechatButton = findViewById(R.id.payByWeChatBtn);
        alipayButton = findViewById(R.id.payByZFBBtn);
        wechatIcon = (ImageView) findViewById(R.id.viewWxPay);
        alipayIcon = (ImageView) findViewById(R.id.viewAliPay);
        huabeiTipView = findViewById(R.id.tvHuabeiTip);
        int color = 0xFFFFF5E2;
        // The tip background is built in code as a filled drawable with 2dp corners, converted to
        // pixels for the current screen.
        huabeiTipView.setBackground(ByDrawableUtils.createRoundedDrawable(color, SizeUtils.dp2px(2.0F)));
    }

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

    public int getCurrentPayType() {
        return currentPayType;
    }

    public void setIPayWayView(IPayWayView iface) {
        payWayListener = iface;
    }

    public PayWayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
        bindClicks();
    }

    /**
     * 更新微信可用状态
     * @return 默认使用的支付方式。 2微信 3 支付宝
     */
    public int updateWechatAvailability() {
        // The WeChat button is hidden and 3 returned when the app is not installed. When it is
        // installed, isIgnoreVersion from the update helper can still hide it and return 3;
        // otherwise the button is shown and 2 returned. Visibility is set on every path, so a
        // later call can show the button again.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            wechatButton.setVisibility(GONE);
            return 3;
        } else {
            boolean isIgnore = BYAppUpdateHelper.getInstance().isIgnoreVersion();
            wechatButton.setVisibility(isIgnore? GONE : VISIBLE);
            return isIgnore ? 3 : 2;
        }
    }
    
    /**
     * In the shown code only updateWechatAvailability changes this visibility, so this reports its
     * latest outcome.
     */
    public boolean isWechatButtonShown() {
        return wechatButton.getVisibility() == VISIBLE;
    }

    @Override
    public void onPayWaySelected(int payWay) {
        // The code is stored before the icons change, and unknown codes are stored too while both
        // icons are unchecked.
        currentPayType = payWay;
        wechatIcon.setImageResource(payWay == 2 ?
                R.mipmap.icon_794dfa_check : R.mipmap.icon_794dfa_uncheck);
        alipayIcon.setImageResource(payWay == 3 ?
                R.mipmap.icon_794dfa_check : R.mipmap.icon_794dfa_uncheck);
    }

    public void setHuabeiTip(String tip) {
        // Null or empty text hides the tip; otherwise the text is set before the tip is made
        // visible.
        if (!TextUtils.isEmpty(tip)) {
            huabeiTipView.setText(tip);
            huabeiTipView.setVisibility(VISIBLE);
        } else {
            huabeiTipView.setVisibility(GONE);
        }
    }
}
