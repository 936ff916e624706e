/*
 * Non-cancellable dialog that reports a successful welfare payment and has a single close button.
 * setMessage must come before the first show, because onCreate reads the message once; an empty or
 * null message falls back to a fixed default text.
 */
package com.melrovel.fu.business.superWelfare.myWelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class WelfarePaySuccessDialog extends Dialog {
    private String message;


    public WelfarePaySuccessDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public void setMessage(String message){
        this.message=message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_welfare_pay_success);

        // Back press and outside taps cannot close it, so the iv_btn handler below is the only way
        // out.
        setCancelable(false);

        TextView contentView=findViewById(R.id.tv_content);
        contentView.setText(TextUtils.isEmpty(message)?"成功获得超级回馈卡特权福利":message);

        findViewById(R.id.iv_btn).setOnClickListener(view ->cancel());

    }

}
