/*
 * Bottom, full-window sheet that offers exchanging coins for a card, drawn from a
 * PrivilegeListItemInfo. The layout and listeners are set up once in the constructor.
 * setPrivilegeInfo must be called before show, which fills the coin cost, the remaining-time text
 * and a background chosen by rewardType. The submit button logs a tracking event, closes the
 * dialog and passes the same info to the listener from setSubmitListener.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 金币兑换卡片的弹窗
 */
public class ExchangeCardDialog extends Dialog {
    /**
     * Kept so tracking can receive the host as IBiParamSource when it implements it; otherwise
     * null is passed.
     */
    private Context context;
    private TextView submitButton;
    private TextView leftTimeView;
    private ImageView closeButton;
    private TextView coinsView;
    private LinearLayout backgroundView;

    private OnSubmitClickListener submitListener;
    private SignInHomeModel.PrivilegeListItemInfo privilegeInfo;

    public ExchangeCardDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setPrivilegeInfo(SignInHomeModel.PrivilegeListItemInfo privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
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
            coinsView.setText(privilegeInfo.costCoin);
            leftTimeView.setText(privilegeInfo.privilegeLeftTimeText);
            // rewardType "1", "2" and "3" each pick a background; any other value keeps the
            // layout's own background.
            if("1".equals(privilegeInfo.rewardType)){
                backgroundView.setBackgroundResource(R.mipmap.bg_signin_exchange_card_cantuan);
            }else if("2".equals(privilegeInfo.rewardType)){
                backgroundView.setBackgroundResource(R.mipmap.bg_signin_exchange_card_choujiang);
            }else if("3".equals(privilegeInfo.rewardType)){
                backgroundView.setBackgroundResource(R.mipmap.bg_signin_exchange_card_quanminpin);
            }
            super.show();
        }
    }

    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        // requestFeature must run before content is added, so it comes ahead of getDecorView and
        // setContentView; Android throws otherwise.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout contentLayout = (FrameLayout) getWindow().getDecorView();
        contentLayout.setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_signin_exchange_card);

        // Full width and height, with the dim flag cleared and no window animation, so the
        // transparent window covers the screen without darkening it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = -1;

        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // Taps on the root content cancel the dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> {
            cancel();
        });

        submitButton = findViewById(R.id.tvSignInExchangeCardSubmit);
        leftTimeView = findViewById(R.id.tvSignInExchangeCardLeftTime);
        closeButton = findViewById(R.id.imgSignInExchangeCardClose);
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
        coinsView = findViewById(R.id.tvSignInExchangeCardCoins);
        backgroundView = findViewById(R.id.llSignInExchangeCardBackground);


    }

    public void setSubmitListener(OnSubmitClickListener listener) {
        this.submitListener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmit(SignInHomeModel.PrivilegeListItemInfo privilegeInfo);
    }

}
