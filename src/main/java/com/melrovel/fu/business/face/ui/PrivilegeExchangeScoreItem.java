/*
 * One privilege card row in the face-value exchange list. bindInfo fills title, price and subtitle
 * from a PrivilegeExchangeInfoBean and chooses one of two modes. Without a privilegeId, the button
 * shows the bean's btnText and is enabled only when the current face score covers needFaceScore.
 * With a privilegeId, it shows useNowText and a CountDownTimer updates the subtitle every second.
 * currentFaceScore remembers the last updateFaceScore call, so the lock state is applied whether
 * the score or the bean arrives first.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.PrivilegeExchangeInfoBean;
import com.melrovel.utils.ReClickHelper;

/**
 * 颜值兑换 具体特权卡条目
 */
public class PrivilegeExchangeScoreItem extends LinearLayout {

    private TextView priceText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView exchangeButton;

    private PrivilegeExchangeInfoBean exchangeInfo;
    public OnImmediateExchangeListener exchangeListener;
    /**
     * One timer at a time: it is cancelled on rebind and when the view leaves the window, so
     * onTick stops writing to the subtitle.
     */
    private CountDownTimer countDownTimer;

    private int needFaceScore = 0;
    /**
     * -1 means no score has arrived yet, and bindInfo then skips the lock check.
     */
    private int currentFaceScore = -1;
    private String useNowText = "立即使用";

    public interface OnImmediateExchangeListener {
        void onImmediateExchange(PrivilegeExchangeInfoBean info, boolean canUse);
    }

    public PrivilegeExchangeScoreItem(Context context) {
        this(context, null);
    }

    public PrivilegeExchangeScoreItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.item_privilege_score_in_facevalue, this, true);
        bindViews(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void bindViews(View view) {
        priceText = view.findViewById(R.id.tv_thirdPrice);
        titleText = view.findViewById(R.id.tv_thirdTitle);
        subtitleText = view.findViewById(R.id.tv_thirdSubtitle);
        exchangeButton = view.findViewById(R.id.tv_thirdBtn);
        exchangeButton.setOnClickListener(v -> {
            // canUse comes from the button label. It is true only when the label reads useNowText,
            // which bindInfo sets for entries with a privilegeId. Clicks also need
            // ReClickHelper.canClick(500L) to pass.
            if (exchangeListener != null && ReClickHelper.canClick(500L)) {
                exchangeListener.onImmediateExchange(exchangeInfo, useNowText.equals(exchangeButton.getText().toString()));
            }
        });
    }

    public void bindInfo(@NonNull PrivilegeExchangeInfoBean info) {
        exchangeInfo = info;
        priceText.setText(info.priceStr);
        titleText.setText(exchangeInfo.title);
        exchangeButton.setText(exchangeInfo.btnText);
        subtitleText.setText(exchangeInfo.subtitle);
        if (TextUtils.isEmpty(info.privilegeId)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (!TextUtils.isEmpty(exchangeInfo.needFaceScore)) {
                exchangeButton.setEnabled(true);
                exchangeButton.setTextColor(0xFFF16551);
                // If parsing fails, needFaceScore keeps its earlier value (0 before any bind).
                try {
                    needFaceScore = Integer.parseInt(exchangeInfo.needFaceScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, needFaceScore 500 with currentFaceScore 300 disables the button and
                // greys its text.
                if (currentFaceScore > -1) {
                    updateFaceScore(currentFaceScore);
                }
            } else {
                // With no requirement, needFaceScore is 0, so any score from 0 upward unlocks the
                // button.
                needFaceScore = 0;
                exchangeButton.setEnabled(true);
                exchangeButton.setTextColor(0xFFF16551);
            }
        } else {
            // Entries that already have a privilegeId ignore btnText and are always enabled,
            // whatever the score.
            exchangeButton.setText(useNowText);
            exchangeButton.setEnabled(true);
            exchangeButton.setTextColor(0xFFF16551);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            startCountDown();
        }
    }

    private void startCountDown() {
        if (TextUtils.isEmpty(exchangeInfo.remindTime)) {
            return;
        }
        long remindTime = -1;
        try {
            remindTime = Long.parseLong(exchangeInfo.remindTime);
        } catch (Exception e) {
        }
        // remindTime is the remaining time in milliseconds, as CountDownTimer expects. Below one
        // second, the subtitle goes straight to the zero time.
        if (remindTime != -1) {
            if (remindTime >= 1000) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remindTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The bean formats the remaining milliseconds into the subtitle text.
                        subtitleText.setText(exchangeInfo.generateRemindTimeString(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        subtitleText.setText(String.format("%s00:00:00", exchangeInfo.REMIND_LABEL));
                    }
                }.start();
            } else {
                subtitleText.setText(String.format("%s00:00:00", exchangeInfo.REMIND_LABEL));
            }

        }
    }

    /**
     * @description: 根据当前用户的颜值分数加锁或解锁
     * @params: faceScore 用户的颜值分数
     */
    public void updateFaceScore(int faceScore) {
        currentFaceScore = faceScore;
        // Items with a privilegeId keep the state bindInfo gave them. The score only locks entries
        // without a privilegeId, or an item that has not been bound yet.
        if (exchangeInfo == null || TextUtils.isEmpty(exchangeInfo.privilegeId)) {
            exchangeButton.setEnabled(needFaceScore <= currentFaceScore);
            exchangeButton.setTextColor(needFaceScore <= currentFaceScore ? 0xFFF16551 : 0xFFBBBBBB);
        }
    }
}
