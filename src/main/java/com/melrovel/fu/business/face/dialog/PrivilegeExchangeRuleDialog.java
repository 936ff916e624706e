/*
 * Shows the fixed exchange rules in a centered, full-height, non-cancelable dialog. onCreate
 * builds the views, wires the clicks and sets the rule text. onClick closes the dialog for a tap
 * on the close icon or on the root layout around the content frame. The content frame uses the
 * same listener but matches no case, so taps on the text leave the dialog open.
 */
package com.melrovel.fu.business.face.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PrivilegeExchangeRuleDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private TextView contentView;
    private FrameLayout rootLayout;
    private FrameLayout contentLayout;

    public PrivilegeExchangeRuleDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    public PrivilegeExchangeRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only the root and close ids dismiss; any other registered view, such as the content frame,
     * falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_root://根布局
                this.dismiss();
                break;
            case R.id.iv_close://顶部关闭按钮
                this.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privilege_exchange_rule);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // The back key and the window's outside-touch are both off; because the window fills the
        // screen height, the root layout's click listener provides the tap-outside closing
        // instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.iv_close);
        contentView = findViewById(R.id.tv_rule_content);
        rootLayout = findViewById(R.id.fl_root);
        contentLayout = findViewById(R.id.fl_content);

        closeButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // consumes clicks on the content so they do not reach the root layout
        contentLayout.setOnClickListener(this);

        // The rule text is fixed here rather than read from data, with a blank line between the
        // numbered rules.
        contentView.setText("1.颜值100分=通用特权金1元\n\n2.颜值分可兑换示例平台通用特权金，可兑换特权金的面值以页面展示为准\n\n3.兑换后的特权金可在“我的”-“特权金”中查看\n\n4.特权金不可叠加使用\n\n");
    }
}
