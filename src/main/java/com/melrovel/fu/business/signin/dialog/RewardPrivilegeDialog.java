/*
 * Bottom-anchored full-screen dialog that shows a privilege reward taken from the inherited reward
 * bean. The constructor builds the window and binds all views at once through initView. show then
 * fills the texts from the bean passed to setRewardBean, and stays hidden when no bean was set.
 * The submit button logs an event, cancels the dialog and hands the same bean to the inherited
 * submit listener. The close icon and a tap on the blank content area only cancel.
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
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

/**
 *  @Description: 签到特权奖励弹窗
 */
public class RewardPrivilegeDialog extends BaseRewardDialog {

    private ImageView closeImage;
    private TextView tipsText;
    private TextView privilegePriceText;
    private TextView submitButton;
    private TextView leftTimeText;

    /**
     * Kept so the submit handler can pass it to event tracking when it implements IBiParamSource.
     */
    private Context context;

    public RewardPrivilegeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // show reads these views, so they are bound here in the constructor rather than waiting
        // for onCreate.
        initView();
    }

    @Override
    public void setRewardBean(SignInTaskReceiveRewardBean rewardBean) {
        this.rewardBean = rewardBean;
    }

    @Override
    public void show() {
        // Stops a second show call from rewriting the texts of a dialog that is already on screen.
        if(isShowing()) {
            return;
        }

        if(this.rewardBean == null) {
            // With no bean there is nothing to display, so the dialog is never brought up.
            dismiss();
        } else {
            tipsText.setText(rewardBean.introduce);
            // Both 0.6f factors go to the price formatter unchanged.
            privilegePriceText.setText(PriceUtils.getInstance().formatPrice(rewardBean.value, 0.6f, 0.6f));
            leftTimeText.setText(rewardBean.expireTimeDesc);
            submitButton.setText(rewardBean.buttonText);
            super.show();
        }
    }

    //加载已经存在的view，设置到弹出框里
    private void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        // Android requires window features to be requested before setContentView adds content;
        // otherwise requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_signin_reward_privilege);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉半透明背景
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = -1;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // A tap on the root content view cancels the dialog, while child views with their own
        // listeners take their taps first.
        findViewById(android.R.id.content).setOnClickListener(v -> RewardPrivilegeDialog.this.cancel());

        submitButton = (TextView) findViewById(R.id.tvSignInRewardDialogSubmit);
        leftTimeText = (TextView) findViewById(R.id.tvSignInRewardDialogLeftTime);
        closeImage = (ImageView) findViewById(R.id.imgClose);

        closeImage.setOnClickListener(v -> RewardPrivilegeDialog.this.cancel());
        submitButton.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_exchange_button", null, (context instanceof IBiParamSource)?(IBiParamSource) context:null);
            // The dialog is cancelled before the listener receives the bean; when no listener is
            // set, the tap only logs and cancels.
            RewardPrivilegeDialog.this.cancel();
            if(submitListener != null) {
                submitListener.onSubmit(rewardBean);
            }
        });

        tipsText = (TextView) findViewById(R.id.tvSignInRewardDialogTips);
        privilegePriceText = (TextView) findViewById(R.id.tvSignInRewardDialogPrivilegePrice);
    }
}
