/*
 * Shows a centred, non-cancelable dialog with an allowance text, a tip and a background image from
 * the server, plus pay and refuse buttons. The info object comes in through the constructor. show
 * creates the views through onCreate, then fillInfo binds the data and passes expRouterUrl to the
 * BI exp utilities. Button taps are only forwarded to the IClickListener; nothing here dismisses
 * the dialog.
 */
package com.melrovel.fu.activity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SizeUtils;

public class XBuyBackInterceptOrderConfirmDialog extends Dialog {
    private OrderConfirmInfoBean.XBuyBackInterceptInfo interceptInfo;

    private View bgLayout;
    private TextView priceText;
    private TextView hintText;
    private TextView payButton;
    private TextView refuseButton;

    private IClickListener clickListener;

    public XBuyBackInterceptOrderConfirmDialog(@NonNull Context context, OrderConfirmInfoBean.XBuyBackInterceptInfo interceptInfo) {
        super(context, R.style.TransparentDialog);
        this.interceptInfo = interceptInfo;
    }

    private void initViews() {
        bgLayout = findViewById(R.id.layoutBg);
        priceText = findViewById(R.id.tvPrice);
        hintText = findViewById(R.id.tvHint);
        payButton = findViewById(R.id.tvGoPay);
        // The pay button's rounded background is built in code from a fixed colour and 21 dp
        // converted to pixels.
        payButton.setBackground(ByDrawableUtils.createRoundedDrawable(0xFF784CFA, SizeUtils.dp2px(21.0F)));
        refuseButton = findViewById(R.id.tvRefuse);
    }

    /**
     * The listener is read at tap time, so setClickListener works before or after show. A tap with
     * no listener set does nothing.
     */
    private void bindClickListeners() {
        ReClickHelper.setOnClickListener(payButton, v -> {
            if (clickListener != null) {
                clickListener.onPay();
            }
        });

        ReClickHelper.setOnClickListener(refuseButton, v -> {
            if (clickListener != null) {
                clickListener.onRefuse();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xbuy_back_intercept_for_order_confirm);

        // Centres the window and sizes it to the content of the layout.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        // Back presses and outside taps cannot close it, so pay and refuse through the listener
        // are the only exits offered.
        setCancelable(false);

        initViews();
        bindClickListeners();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, and that binds the views fillInfo writes to.
        // Calling fillInfo before then would reach unset views.
        super.show();
        fillInfo(interceptInfo);
        if (interceptInfo != null) {
            // This runs on every show, not once. The context is passed only when it implements
            // IBiParamSource, otherwise null.
            Utils.getBiUtils().getExpUtils().uploadParams(getContext() instanceof IBiParamSource ? (IBiParamSource) getContext():null,interceptInfo.expRouterUrl);
        }
    }

    public void fillInfo(OrderConfirmInfoBean.XBuyBackInterceptInfo interceptInfo) {
        if (interceptInfo == null) {
            return;
        }

        BYImageLoaderUtil.setBackgroundImage(getContext(), interceptInfo.dialogBgImg, bgLayout);
        priceText.setText(interceptInfo.allowanceStr);
        hintText.setText(interceptInfo.tipsStr);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IClickListener {
        void onRefuse();
        void onPay();
    }
}
