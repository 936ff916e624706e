/*
 * Shows a full-screen transparent reward dialog for a card reward, laid out from the bottom. The
 * caller sets a SignInTaskReceiveRewardBean and calls show. show fills the button text and expiry
 * text and picks the card background from the reward type. The submit button logs a tracking
 * event, cancels the dialog and passes the same bean to the inherited submitListener. Tapping the
 * background or the close icon only cancels.
 */
package com.melrovel.fu.business.signin.dialog;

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
import com.melrovel.fu.business.signin.model.SignInTaskReceiveRewardBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class RewardCardDialog extends BaseRewardDialog {
    private TextView submitView;
    private TextView leftTimeView;
    private ImageView closeView;
    private Context context;
    private LinearLayout cardBackground;

    public RewardCardDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void setRewardBean(SignInTaskReceiveRewardBean rewardBean) {
        this.rewardBean = rewardBean;
    }

    @Override
    public void show() {
        // A repeated show while visible does nothing.
        if (isShowing()) {
            return;
        }

        // With no reward set there is nothing to display, so the dialog closes instead of showing.
        if (rewardBean == null) {
            dismiss();
            return;
        }
        submitView.setText(rewardBean.buttonText);
        leftTimeView.setText(rewardBean.expireTimeDesc);

        // 1.参团，2.抽奖，3.全民拼
        if ("1".equals(rewardBean.type)) {
            cardBackground.setBackgroundResource(R.mipmap.bg_signin_exchange_card_cantuan);
        } else if ("2".equals(rewardBean.type)) {
            cardBackground.setBackgroundResource(R.mipmap.bg_signin_exchange_card_choujiang);
        } else if ("3".equals(rewardBean.type)) {
            cardBackground.setBackgroundResource(R.mipmap.bg_signin_exchange_card_quanminpin);
        }

        // Text and background are set before super.show so the first frame is complete.
        super.show();
    }

    /**
     * requestFeature must precede setContentView. The window fills the screen without dimming and
     * with a transparent background, so the layout supplies its own backdrop.
     */
    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        parent.setPadding(0, 0, 0, 0);

        setContentView(R.layout.dialog_signin_reward_card);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.windowAnimations = -1;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // A tap on the content root, outside clickable children, cancels the dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> cancel());

        submitView = findViewById(R.id.tvSignInRewardCardDialogSubmit);
        leftTimeView = findViewById(R.id.tvSignInRewardCardDialogLeftTime);
        closeView = findViewById(R.id.imgSignInRewardCardDialogClose);

        closeView.setOnClickListener(v -> cancel());

        // The dialog is cancelled before the listener runs. The listener receives the bean that
        // was shown, or nothing happens if no listener is set.
        submitView.setOnClickListener(v1 -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_exchange_button", null, context instanceof IBiParamSource ? (IBiParamSource)context : null);
            cancel();
            if (submitListener != null) {
                submitListener.onSubmit(rewardBean);
            }
        });

        cardBackground = findViewById(R.id.llSignInRewardCardDialogCardBackground);
    }
}
