/*
 * A two-button confirmation dialog with a transparent style. The constructor inflates a fixed
 * layout and wires both buttons to the dialog itself. Callers set the message and each button's
 * label and optional listener through chained setters. Any button click first dismisses the dialog
 * and then forwards the click to that button's listener.
 */
package com.melrovel.design.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Ios风格的dialog
 */
@NBSInstrumented
public class IosDialog extends Dialog implements View.OnClickListener {

    private TextView textContent;
    private TextView leftButton;
    private View dividerLine;
    private TextView rightButton;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public IosDialog(Context context) {
        // Uses the transparent dialog theme. Layout setup runs here, so the views are ready before
        // any setter is called.
        super(context, R.style.TransparentDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_ios_indesign);
        textContent = findViewById(R.id.txt_content);
        leftButton = findViewById(R.id.txt_left);
        dividerLine = findViewById(R.id.btn_divide_line);
        rightButton = findViewById(R.id.txt_right);

        // Both buttons report to this dialog's onClick, which dispatches on view id, instead of
        // each holding the caller's listener directly.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Returns this so calls can be chained, for example setContent(...).setLeftButton(...).show().
     */
    public IosDialog setContent(String content) {
        textContent.setText(content);
        return this;
    }

    public IosDialog setLeftButton(String text, final View.OnClickListener listener) {
        leftButton.setText(text);
        // The listener may be null; the button then only dismisses the dialog.
        leftListener = listener;
        return this;
    }

    public IosDialog setRightButton(String text, final View.OnClickListener listener) {
        rightButton.setText(text);
        rightListener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dismissal happens before the listener runs, so a listener that reopens or replaces the
        // dialog sees this one already closed.
        dismiss();

        // The branch is picked by the clicked view's id, and the listener receives that same view.
        if (v.getId() == R.id.txt_left) { // 左按钮被点击
            if (leftListener != null) {
                leftListener.onClick(v);
            }

        } else if (v.getId() == R.id.txt_right) { // 右按钮被点击
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
