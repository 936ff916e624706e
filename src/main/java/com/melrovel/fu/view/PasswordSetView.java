/*
 * A numeric password entry panel in which an on-screen keyboard view feeds what is typed into a
 * password display field. The keyboard's pwdEnable flag decides whether the submit button is
 * enabled. Submitting hands the keyboard's current text to the finish listener, and forConfirm
 * only changes the tip and the button label.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.view.remainder.PayPwdEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PasswordSetView extends FrameLayout implements VirtualKeyboardView.OnKeyboardClickListener, View.OnClickListener {

    private TextView tipView;
    private PayPwdEditText payPwdEditText;
    private Button submitButton;
    private VirtualKeyboardView keyboardView;
    private OnFinishListener finishListener;

    public PasswordSetView(@NonNull Context context) {
        this(context, null, false);
    }

    public PasswordSetView(@NonNull Context context, OnFinishListener finishListener) {
        this(context, finishListener, false);
    }

    /**
     * The order matters: initViews must find tipView and submitButton before they are bound or
     * given text, or both would still be null.
     */
    public PasswordSetView(@NonNull Context context, OnFinishListener finishListener, boolean forConfirm) {
        super(context);
        this.finishListener = finishListener;
        initViews();
        bindListeners();
        if (forConfirm) {
            tipView.setText(R.string.confirm_password_tip);
            submitButton.setText("完成");
        } else {
            tipView.setText(R.string.set_password_tip);
            submitButton.setText("下一步");
        }
    }

    private void bindListeners() {
        keyboardView.setOnKeyboardClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password_set, this);
        tipView = findViewById(R.id.payTip);
        payPwdEditText = findViewById(R.id.pwd_edit);
        submitButton = findViewById(R.id.btn_submit);
        keyboardView = findViewById(R.id.keyBordView);
        // The button stays disabled until the keyboard reports pwdEnable as true through
        // onKeyboardInput.
        submitButton.setEnabled(false);
    }

    @Override
    public void onKeyboardInput(String input, boolean pwdEnable) {
        // The keyboard passes its full current input on each key, so the display is replaced
        // rather than appended to.
        payPwdEditText.setPassword(input);
        submitButton.setEnabled(pwdEnable);
    }

    /**
     * Clears both the keyboard's buffer and the display; clearing only one would leave the next
     * key press showing stale digits.
     */
    public void reset() {
        keyboardView.clearPwd();
        payPwdEditText.setPassword("");
    }

    @Override
    public void onClick(View view) {
        // The password comes from keyboardView.getPwdText() rather than the display field; with no
        // finish listener the click is ignored.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (finishListener != null) {
            finishListener.onPasswordInput(keyboardView.getPwdText());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
