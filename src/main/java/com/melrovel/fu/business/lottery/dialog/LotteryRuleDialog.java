/*
 * Shows a centred, dimmed dialog with a title and body text given at construction, using the
 * TransparentDialog style and the dialog_lottery_card_rule layout; the back key or a tap outside
 * closes it.
 */
package com.melrovel.fu.business.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class LotteryRuleDialog extends Dialog {

    /**
     * The texts are kept in fields until onCreate, because the text views do not exist before
     * setContentView.
     */
    private String title;

    private String content;

    public LotteryRuleDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.TransparentDialog);
        this.title = title;
        this.content = content;
    }

    private void fillContent() {
        // Must run after setContentView; before that, findViewById finds no view and setText would
        // fail.
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery_card_rule);
        Window window = getWindow();
        // getWindow can return null, in which case positioning, sizing and dimming are skipped.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // The content behind the dialog is dimmed to 0.6, on the scale where 0 means no
            // dimming and 1 means fully dark.
            window.setDimAmount(0.6f);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        fillContent();
    }

}
