/*
 * Plain dialog that carries a reward bean and a submit callback; it sets no layout and uses
 * neither field itself. Both fields are public and start null, and the setters only store the
 * given value.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.melrovel.fu.business.signin.model.SignInTaskReceiveRewardBean;

/**
 * 奖励弹窗基类
 */
public class BaseRewardDialog extends Dialog {
    public SignInTaskReceiveRewardBean rewardBean;
    public OnSubmitClickListener submitListener;

    public BaseRewardDialog(@NonNull Context context) {
        super(context);
    }

    public void setRewardBean(SignInTaskReceiveRewardBean rewardBean) {
        this.rewardBean = rewardBean;
    }

    public void setSubmitListener(OnSubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface OnSubmitClickListener {
        void onSubmit(SignInTaskReceiveRewardBean rewardBean);
    }
}
