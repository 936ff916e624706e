/*
 * Shows a non-cancelable dialog with a rule text, which only its close icon can close.
 */
package com.melrovel.fu.activity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class SuperWelfareRuleDialog extends Dialog {
    private String rule;

    public SuperWelfareRuleDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    /**
     * Call this before the first show: onCreate copies the value into tvRule once, so a later call
     * does not change the displayed text.
     */
    public void setRule(String rule) {
        this.rule = rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_super_welfare_rule);

        findViewById(R.id.ivClose).setOnClickListener(v -> {
            cancel();
        });
        TextView tvRule = findViewById(R.id.tvRule);
        tvRule.setText(rule);
    }

}
