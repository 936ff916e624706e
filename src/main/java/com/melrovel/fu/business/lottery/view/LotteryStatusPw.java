/*
 * Password-entry variant of the lottery status view: the user types a code, the lottery button
 * turns on only while the field holds text, and getEnterPw hands the entered value to the caller.
 * A text watcher normalises the input by trimming it and capping it at 20 characters, then
 * refreshes the button's enabled state and background. Taps on the button and on the explain icon
 * are forwarded to inherited notify methods, so the caller decides what each one does.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.design.text.TextInputView;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

public class LotteryStatusPw extends BaseLotteryStatusView {

    private final EditText pwInput;
    private final View explainIcon;
    private final TextView lotteryButton;
    private final TextView attendTitle;
    private final FlexboxLayout memberContainer;
    private TextWatcher pwWatcher;

    public LotteryStatusPw(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_pw, this);

        pwInput = findViewById(R.id.lotteryPw);
        explainIcon = findViewById(R.id.lotteryPwExplainIcon);
        explainIcon.setOnClickListener(this::onExplainIconClick);
        lotteryButton = findViewById(R.id.btnLottery);
        lotteryButton.setOnClickListener(this::onLotteryButtonClick);
        // The button starts disabled because the field starts empty; only updateButtonState, run
        // from the watcher, turns it on.
        lotteryButton.setEnabled(false);
        attendTitle = findViewById(R.id.tvAttendTitle);
        memberContainer = findViewById(R.id.memberContainer);


        pwWatcher = new TextInputView.DelayTextWatcher() {
            @Override
            public void onDelayedTextChanged(String text) {
                String originString = pwInput.getText().toString();
                String resultString = originString.trim();
                if (resultString.length() > 20) {
                    resultString = resultString.substring(0,20);
                }

                // Rewrites the field only when normalising changed it: "  abc " becomes "abc", and
                // a 25-character entry keeps its first 20. The watcher is detached around setText
                // so the rewrite does not re-enter it, and the cursor is moved to the end of the
                // shortened text.
                if (!resultString.equals(originString)) {
                    pwInput.removeTextChangedListener(pwWatcher);
                    pwInput.setText(resultString);
                    pwInput.addTextChangedListener(pwWatcher);
                    pwInput.setSelection(resultString.length());
                }

                updateButtonState();
            }
        };
        pwInput.addTextChangedListener(pwWatcher);
    }


    /**
     * The enabled state and the background follow whether the field is non-empty. A
     * whitespace-only entry has already been trimmed to "" by the watcher, so it leaves the button
     * disabled with the grey background.
     */
    private void updateButtonState() {
        String inputPw = pwInput.getText().toString();
        boolean isNotEmpty = !TextUtils.isEmpty(inputPw);
        lotteryButton.setEnabled(isNotEmpty);

        Drawable background;
        if (isNotEmpty) {
            background = getResources().getDrawable(R.drawable.bg_9d6ac1_radius_1);
        } else {
            background = getResources().getDrawable(R.drawable.bg_bbb_radius_1);
        }
        lotteryButton.setBackground(background);
    }


    final void onLotteryButtonClick(View view) {
        notifyLotteryClick();
    }

    final void onExplainIconClick(View view) {
        notifyExplainClick();
    }


    public String getEnterPw() {
        return pwInput.getText().toString();
    }

    public void setIsShowExplainIcon(boolean isShowExplainIcon) {
        explainIcon.setVisibility(isShowExplainIcon ? VISIBLE : GONE);
    }

    public void setParticipator(LotteryDetailBean.ParticipantInfo participator) {
        bindParticipants(attendTitle, memberContainer, participator);
    }

}
