/*
 * Shows rule text in a centred dialog sized to its content, which the back key, an outside tap or
 * the close view can dismiss.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

/**
 * <p>
 * Description: "规则" 弹层
 */
public class RuleDialog extends Dialog {

    private TextView ruleTextView;

    public RuleDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_rule_redemptionbuylist);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Set in the constructor through initView, so setRuleText can be called at any time after
        // construction.
        ruleTextView = (TextView) findViewById(R.id.tv_rule);

        findViewById(R.id.view_close).setOnClickListener(v -> cancel());
    }

    public void setRuleText(String rule) {
        // The null check covers a layout without tv_rule, in which case the text is silently not
        // shown.
        if (ruleTextView != null) {
            ruleTextView.setText(rule);
        }
    }
}
