/*
 * Handles the server's answer to a submitted verification code for BYPreparePayActivity. Either
 * way it clears the activity's isVerifying flag, so another code can be sent. A failure shows any
 * error text and resets the dialog. A success closes the dialog and starts payment-status polling.
 */
package com.melrovel.fu.activity.pay;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.activity.pay.dialog.CheckVerificationCodeDialog;
import com.melrovel.fu.model.order.VerificationCodeCheckInfo;
import com.melrovel.ui.BYMyToast;

class VerificationCodeCheckCallback extends GsonCallback2<VerificationCodeCheckInfo> {
    final BYPreparePayActivity activity;
    final CheckVerificationCodeDialog dialog;

    VerificationCodeCheckCallback(final BYPreparePayActivity activity, final Class modelClass, final CheckVerificationCodeDialog dialog) {
        super(modelClass);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFail(final BYError byError) throws Exception {
        this.activity.isVerifying = false;
        if (!TextUtils.isEmpty(byError.getMessage())) {
            BYMyToast.makeShortToast(this.activity.getContext(), byError.getMessage()).show();
        }
        if (609209 == byError.getCode()) {
            this.dialog.reset();
        }
        else {
            this.dialog.reset();
        }
    }

    @Override
    public void onSuccess(final VerificationCodeCheckInfo verificationCodeCheckInfo) throws Exception {
        this.activity.isVerifying = false;
        if (verificationCodeCheckInfo == null) {
            return;
        }
        this.dialog.dismiss();
        // Polling starts with the server's orderPayCode, but later retries from the activity's
        // handler query its mergeOrderId field.
        this.activity.queryPayStatus(verificationCodeCheckInfo.orderPayCode);
    }
}
