/*
 * Shows a full-screen transparent reward dialog for a coin reward, laid out from the bottom. The
 * caller sets a SignInTaskReceiveRewardBean and calls show, which fills the gold description and
 * button text. Submitting logs a tracking event, cancels, and passes the bean to the inherited
 * submitListener. Tapping the background or the close icon only cancels.
 */
package com.melrovel.fu.business.signin.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInTaskReceiveRewardBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class RewardCoinsDialog extends BaseRewardDialog {
    private TextView submitView;
    private TextView priceView;
    private ImageView closeView;
    private Context context;

    public RewardCoinsDialog(@NonNull Context context) {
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

        // With no reward set the dialog closes instead of showing empty texts.
        if (rewardBean == null) {
            dismiss();
            return;
        }
        priceView.setText(rewardBean.goldDesc);
        submitView.setText(rewardBean.buttonText);
        super.show();
    }

    /**
     * requestFeature must precede setContentView. The window fills the screen without dimming and
     * with a transparent background, so the layout draws its own backdrop.
     */
    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        parent.setPadding(0, 0, 0, 0);

        setContentView(R.layout.dialog_signin_reward_coins);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.windowAnimations = -1;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // A tap on the content root, outside clickable children, cancels the dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> cancel());

        submitView = findViewById(R.id.tvSignInRewardCoinsDialogSubmit);
        priceView = findViewById(R.id.tvSignInRewardCoinsDialogPrice);
        closeView = findViewById(R.id.imgSignInRewardCoinsDialogClose);

        closeView.setOnClickListener(v -> cancel());

        // The tracking event logs the context as parameter source only if it implements
        // IBiParamSource. The dialog is cancelled before the listener receives the shown bean.
        submitView.setOnClickListener(v1 -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_exchange_button", null, context instanceof IBiParamSource ? (IBiParamSource)context : null);
            cancel();
            if (submitListener != null) {
                submitListener.onSubmit(rewardBean);
            }
        });
    }
}
