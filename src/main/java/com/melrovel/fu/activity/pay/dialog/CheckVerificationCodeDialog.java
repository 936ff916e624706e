/*
 * Bottom-sheet dialog that collects a six-character verification code for one order. Tapping the
 * confirm label posts a send-code request with the order id. On success it starts a five-minute
 * countdown that disables the label and shows the remaining seconds. A text watcher caps input at
 * six characters and, at exactly six, locks the field and hands the code to the registered
 * listener. reset() unlocks and clears the field so the caller can accept another try, and onStop
 * stops any running timer.
 */
package com.melrovel.fu.activity.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.utils.BYCountDownTimerBase;
import com.melrovel.utils.KeyboardUtil;
import com.blankj.utilcode.util.KeyboardUtils;

public class CheckVerificationCodeDialog extends Dialog {
    /**
     * Replaced on each successful send; kept so a previous timer can be stopped before a new one
     * starts and when the dialog stops.
     */
    private BYCountDownTimerBase countDownTimer;
    private EditText codeInput;
    private TextView descriptionView, confirmView;
    private IOnCodeInputListener codeListener;
    /**
     * False after a full code was delivered; while false the watcher reverts any edit back to
     * lastCode.
     */
    private boolean editable = true;
    private String lastCode;
    private String orderId;
    /**
     * Read only in initViews, so setDescription must be called before the dialog is first shown
     * for the text to appear.
     */
    private String description;
    public CheckVerificationCodeDialog(@NonNull Context context, @NonNull String orderId) {
        super(context, R.style.TransparentDialog);
        this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.showSoftInput(codeInput);
        KeyboardUtil.hideKeyboard(getContext(), codeInput);
        if (countDownTimer != null && !countDownTimer.isStopped()) {
            countDownTimer.stop();
        }
    }

    private void initViews() {
        setContentView(R.layout.dialog_check_verification_code);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, which makes a full-width sheet
        // that the next line pins to the bottom.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        // Back press does not close the dialog; the close icon is the way out.
        setCancelable(false);
        findViewById(R.id.iv_close).setOnClickListener(view -> cancel());
        descriptionView = (TextView) findViewById(R.id.tv_verification_code_describe);
        codeInput= (EditText) findViewById(R.id.et_verification_code_input);
        confirmView= (TextView) findViewById(R.id.tv_verification_code_confirm);
        descriptionView.setText(description);
    }

    final void startCountDown() {
        // Stopping the old timer first keeps two timers from writing the label at once.
        if (countDownTimer != null && !countDownTimer.isStopped()) {
            countDownTimer.stop();
        }
        // 300000 ms in total with a 1000 ms step; onTick divides by 1000, so a tick of 59000 shows
        // 59 seconds.
        countDownTimer = new BYCountDownTimerBase(5 * 60 * 1000L, 1000L) {
            @Override
            public void onTick(long tickTime) {
                confirmView.setText(String.format("%1$ds重新获取", tickTime / 1000));
            }
            @Override
            public void onFinish() {
                confirmView.setEnabled(true);
                confirmView.setText("重新获取");
            }
        };
        countDownTimer.start();
        // The button stays disabled until onFinish re-enables it, which blocks repeat sends
        // during the countdown.
        confirmView.setEnabled(false);
    }
    private void bindListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Locked: restore lastCode. The restored text equals lastCode, so the call this
                // setText triggers does nothing and the loop ends.
                if (!editable && !s.toString().equals(lastCode)) {
                    codeInput.setText(lastCode);
                } else if (editable) {
                    // Without a listener, a six-character code is neither locked nor delivered.
                    if (s.length() == 6 && codeListener != null) {
                        editable = false;
                        lastCode = s.toString();
                        codeListener.onCodeInput(lastCode);
                    } else if (s.length() > 6) {
                        // Truncation re-enters this watcher with six characters, so pasting
                        // 12345678 becomes 123456 and is delivered at once.
                        codeInput.setText(s.toString().substring(0, 6));
                    }
                }
            }
        });
        confirmView.setOnClickListener(view -> {
            TextSignParams params = new TextSignParams();
            params.put("orderId", orderId);
            // Failure is ignored: no timer starts and the label stays enabled for another tap.
            Net.post(API.sendVerificationCode, params, new GsonCallback2<Object>(Object.class) {
                @Override
                public void onSuccess(Object o) throws Exception {
                    startCountDown();
                }

                @Override
                public void onFail(BYError byError) throws Exception {

                }
            });
        });
    }
    //重置允许编辑状态
    public void reset() {
        // The flag must be set before clearing; otherwise the locked watcher would put lastCode
        // back into the emptied field.
        editable = true;
        // Before onCreate the view does not exist yet, so only the flag is reset then.
        if (codeInput != null){
            codeInput.setText("");
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnCodeInputListener(IOnCodeInputListener listener) {
        codeListener = listener;
    }

    public interface IOnCodeInputListener {
        public void onCodeInput(String code);
    }
}
