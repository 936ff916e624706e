/*
 * Countdown widget showing hours, minutes and seconds. setTime parses a millisecond string into a
 * new CountDown, a BYCountDownTimer that ticks every second, and startCountDown then starts it.
 * Attaching and detaching the view resume and stop the timer. Each tick goes through
 * updateDisplay, which folds days into the hour field. The timer's finish is passed on to
 * CountDownFinishListener.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.BYCountDownTimer;

import java.math.BigDecimal;

/**
 * @description: 前端倒计时
 */
public class YqpPaySuccessShareDialogCountdown extends FrameLayout {

    /**
     * Optional. When it is null, the end of the countdown is ignored.
     */
    private CountDownFinishListener finishListener;

    private TextView hourText;
    private TextView minText;
    private TextView secondText;
    private CountDown countDown;

    public YqpPaySuccessShareDialogCountdown(@NonNull Context context) {
        this(context, null);
    }

    public YqpPaySuccessShareDialogCountdown(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YqpPaySuccessShareDialogCountdown(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_yqp_pay_success_share_dialog_countdown, this, true);

        hourText = findViewById(R.id.hourText);
        minText = findViewById(R.id.minText);
        secondText = findViewById(R.id.secondText);
    }

    public CountDown getCountDown() {
        return countDown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDown != null) {
            // Restarts the timer when the view is re-attached, for example after scrolling back
            // into a list.
            countDown.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDown != null) {
            // Stops the timer when the view is detached, so ticks do not keep updating views that
            // are off screen.
            countDown.stop();
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTime(String remainTime) {
        // The old timer is stopped and dropped first, so only one CountDown updates these
        // TextViews. The new one is created but not started.
        cancelCountDown();
        Long newRemainTime;
        try {
            newRemainTime = Long.valueOf(remainTime);
        } catch (Exception e) {
            // A null or non-numeric string gives a zero-length countdown. For example, "90000"
            // gives 90 seconds and "abc" gives 0.
            newRemainTime = 0l;
            e.printStackTrace();
        }
        countDown = new CountDown(newRemainTime, 1000);
    }

    public void startCountDown() {
        // Does nothing before setTime, and only starts a timer that reports itself stopped.
        if (countDown != null && countDown.isStopped()) {
            countDown.start();
        }
    }

    private void cancelCountDown() {
        if (countDown != null) {
            countDown.stop();
            countDown = null;
        }
    }

    public interface CountDownFinishListener {
        void onFinish();
    }

    public class CountDown extends BYCountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        protected void updateDisplay(String day, String hour, String min, String sec, String msec) {
            String hr = hour;
            // Days are folded into hours. For example, day "1" and hour "05" give 24 + 5 = "29".
            // The BigDecimal path drops leading zeros, so day "0" with hour "05" shows "5", while
            // an empty day keeps "05".
            if (!TextUtils.isEmpty(day)) {
                // 天数折算为小时
                BigDecimal bd = new BigDecimal(day);
                BigDecimal multiply = bd.multiply(new BigDecimal("24"));
                BigDecimal hourBig = new BigDecimal(hour);
                hr = multiply.add(hourBig).toString();
            }
            hourText.setText(hr);
            minText.setText(min);
            secondText.setText(sec);
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }
}
