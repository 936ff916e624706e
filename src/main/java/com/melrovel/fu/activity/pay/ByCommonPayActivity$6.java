package com.melrovel.fu.activity.pay;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.activity.pay.dialog.CheckVerificationCodeDialog;
import com.melrovel.fu.model.order.VerificationCodeCheckInfo;
import com.melrovel.ui.BYMyToast;

/**
 * Checks the entered verification code. isVerifying is cleared on success and on failure. A null
 * result keeps the dialog open, and a valid one starts the status query with the returned pay
 * code.
 */
class ByCommonPayActivity$6 extends GsonCallback2<VerificationCodeCheckInfo> {
    final ByCommonPayActivity activity;
    final CheckVerificationCodeDialog dialog;

    ByCommonPayActivity$6(ByCommonPayActivity activity, Class type, CheckVerificationCodeDialog dialog) {
        super(type);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(VerificationCodeCheckInfo verificationCodeCheckInfo) throws Exception {
        this.activity.isVerifying = false;
        if (null == verificationCodeCheckInfo) {
            return;
        }
        this.dialog.dismiss();
        this.activity.queryPayStatus(verificationCodeCheckInfo.orderPayCode);
    }

    @Override
    public void onFail(BYError error) throws Exception {
        this.activity.isVerifying = false;
        if (!TextUtils.isEmpty(error.getMessage())) {
            BYMyToast.makeShortToast(this.activity.getContext(), error.getMessage()).show();
        }
        // 609209 keeps the dialog for another try. Other codes cancel it, and its cancel listener
        // runs handlePayFailure.
        if (609209 == error.getCode()) {
            this.dialog.reset();
        } else {
            this.dialog.cancel();
        }
    }
}
