/*
 * Shows the failure notice in its own layout with the transparent dialog style; its single button
 * only dismisses it.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 活动失败的弹窗
 */
public class LotteryFailureDialog extends Dialog {

    private TextView button;

    public LotteryFailureDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lottery_failure_dialog);

        // The button lookup works only after setContentView above, so it stays in onCreate and not
        // in the constructor.
        button = findViewById(R.id.tvLotteryFailureDialogBtn);
        button.setOnClickListener(v -> {
            dismiss();
        });
    }
}
