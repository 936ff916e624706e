package com.melrovel.fu.business.superWelfare.subWelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.utils.Utils;

/**
 * Shown when the pay result event reports failure.
 */
public class WelfarePayFailDialog extends Dialog {
    public WelfarePayFailDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_welfare_pay_fail);

        // The button opens the pay-fail page first, then closes this dialog. The dialog has no
        // order ids: both are passed as null.
        findViewById(R.id.tv_btn).setOnClickListener(v -> {
            Utils.getRouterUtils().openPayResultFail(getContext(), null, null);
            WelfarePayFailDialog.this.cancel();
        });
    }
}
