/*
 * Rule dialog that fills a fixed layout with a title and body text given at construction. It
 * closes on a tap outside the rule panel or on the close icon.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

/**
 * 每日挖宝规则弹窗
 */
public class DigRuleDialog extends Dialog {
    private String title;
    private String content;
    private ImageView closeButton;
    private TextView ruleContentView;
    private TextView ruleTitleView;



    /**
     * Uses a fixed default title.
     */
    public DigRuleDialog(@NonNull Context context,String content) {
        this(context,"每日挖宝活动规则",content);
    }

    public DigRuleDialog(@NonNull Context context, String title,String content) {
        super(context, R.style.TransparentDialog);
        this.title = title;
        this.content = content;
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        ruleContentView = findViewById(R.id.tvDialogSignInDIgRule);
        ruleTitleView = findViewById(R.id.ruleTitle);
        // An empty title or content keeps the layout's own text.
        if(!TextUtils.isEmpty(content)){
            ruleContentView.setText(content);
        }
        if(!TextUtils.isEmpty(title)){
            ruleTitleView.setText(title);
        }

        // Taps anywhere on the root content close the dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> {
            dismiss();
        });

        // The empty listener makes the rule panel take its own taps, so they do not reach the root
        // and close the dialog.
        findViewById(R.id.iv_dig_rule).setOnClickListener(v -> {
            //do nothing
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin_dig_rule);
        // The views exist only after setContentView, so initViews must follow it.
        initViews();
    }
}
