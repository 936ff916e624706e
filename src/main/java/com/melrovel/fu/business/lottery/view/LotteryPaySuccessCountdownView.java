/*
 * TextView that shows remaining time as hour:minute:second text, updated by an inner
 * BYCountDownTimer subclass created with a tick of 1000. Each setTime cancels any existing timer
 * and makes a new one; the timer starts when the view is attached to a window and is cancelled
 * when detached. When it finishes, the registered finish listener, if any, is notified.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrovel.utils.BYCountDownTimer;

/**
 * 支付成功页倒计时
 */
public class LotteryPaySuccessCountdownView extends TextView {

    private CountDownFinishListener finishListener;
    private CountDownTimer countDownTimer;
    /**
     * Last successfully parsed duration; a failed parse leaves the previous value in place.
     */
    private long totalTime;

    public LotteryPaySuccessCountdownView(Context context) {
        super(context);
    }

    public LotteryPaySuccessCountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LotteryPaySuccessCountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops but keeps the timer, so a later attach calls start on the same object.
     */
    public void pause() {
        if (this.countDownTimer != null && !this.countDownTimer.isStopped()) {
            this.countDownTimer.stop();
        }
    }

    public CountDownTimer getCountDown() {
        return countDownTimer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTime(String expireTime) {
        try {
            // On a null or non-numeric string the old totalTime is reused, which is 0 on the first
            // call.
            this.totalTime = Long.valueOf(expireTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // The new timer is not started here; if the view is already attached it waits for the next
        // attach.
        this.countDownTimer = new CountDownTimer(totalTime, 1000);
    }

    public interface CountDownFinishListener {
        void onCountDownFinish();
    }

    public class CountDownTimer extends BYCountDownTimer {

        public CountDownTimer(long totalTime, long countTime) {
            super(totalTime, countTime);
        }

        @Override
        public void onFinish() {
            if (LotteryPaySuccessCountdownView.this.finishListener != null) {
                LotteryPaySuccessCountdownView.this.finishListener.onCountDownFinish();
            }
        }

        @Override
        protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
            StringBuilder textBuilder = new StringBuilder();
            // The day argument is unused; for hour "2", minute "05" and second "09" the text is
            // "2:05:09".
            textBuilder.append(hour)
                    .append(":")
                    .append(minute)
                    .append(":")
                    .append(second);
            LotteryPaySuccessCountdownView.this.setText(textBuilder.toString());
        }
    }
}
