/*
 * Bottom, full-window sheet offering to exchange coins for a privilege. The constructor builds the
 * window and hooks up the buttons. setPrivilegeAndTips must come before show, which fills the tips
 * line, coin cost, formatted price and remaining-time text from the stored values. Submit logs the
 * same tracking event as the card exchange sheet, closes the dialog and hands the info to the
 * listener.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

/**
 * 金币兑换特权的弹窗
 */
public class ExchangePrivilegeDialog extends Dialog {
    /**
     * Kept so tracking can receive the host as IBiParamSource when it implements it; otherwise
     * null is passed.
     */
    private Context context;
    private TextView submitButton;
    private TextView leftTimeView;
    private ImageView closeButton;
    private TextView coinsView;
    private TextView tipsView;
    private TextView priceView;

    private String tips;
    private OnSubmitClickListener submitListener;
    private SignInHomeModel.PrivilegeListItemInfo privilegeInfo;

    public ExchangePrivilegeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Only stores the values; the views change on the next show.
     */
    public void setPrivilegeAndTips(SignInHomeModel.PrivilegeListItemInfo privilegeInfo, String tips) {
        this.privilegeInfo = privilegeInfo;
        this.tips = tips;
    }

    @Override
    public void show() {
        // A second show while visible does nothing, so the views are not refilled.
        if (isShowing()) {
            return;
        }
        // Without info the dialog is not shown at all.
        if (privilegeInfo == null) {
            dismiss();
        } else {
            // A null tips string leaves the tips line empty.
            tipsView.setText(tips);
            coinsView.setText(privilegeInfo.costCoin);
            priceView.setText(PriceUtils.getInstance().formatPrice(privilegeInfo.privilegePriceStr,0.6f,0.6f));
            leftTimeView.setText(privilegeInfo.privilegeLeftTimeText);
            super.show();
        }
    }

    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        // requestFeature must run before content is added, so it comes ahead of getDecorView and
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout contentLayout = (FrameLayout) getWindow().getDecorView();
        contentLayout.setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_signin_exchange_privilege);

        // Full width and height, with no dimming and no window animation, over a transparent
        // background.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = -1;

        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        findViewById(android.R.id.content).setOnClickListener(v -> {
            cancel();
        });

        submitButton = findViewById(R.id.tvSubmit);
        leftTimeView = findViewById(R.id.tvLeftTime);
        closeButton = findViewById(R.id.imgClose);
        closeButton.setOnClickListener(v -> {
            cancel();
        });
        submitButton.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_exchange_button",
                    null,context instanceof IBiParamSource ? (IBiParamSource) context : null);

            // cancel runs first, then the listener receives the current privilegeInfo; with no
            // listener the tap only logs and closes.
            cancel();
            if (submitListener != null) {
                submitListener.onSubmit(privilegeInfo);
            }
        });
        tipsView = findViewById(R.id.tvTips);
        priceView = findViewById(R.id.tvPrivilegePrice);
        coinsView = findViewById(R.id.tvCoins);
    }

    public void setSubmitListener(OnSubmitClickListener listener) {
        this.submitListener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmit(SignInHomeModel.PrivilegeListItemInfo privilegeInfo);
    }

}
