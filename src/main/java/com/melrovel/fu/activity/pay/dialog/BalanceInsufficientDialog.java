/*
 * Shows a transparent-styled notice that the balance is insufficient; its only control, the OK
 * view, cancels the dialog, so closing is the one action it offers.
 */
package com.melrovel.fu.activity.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class BalanceInsufficientDialog extends Dialog {
    public BalanceInsufficientDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_balance_insufficient_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(v-> cancel());
    }
}
