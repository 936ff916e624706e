/*
 * Counts down a remaining time given as text and shows it as hours:minutes:seconds. setTime only
 * records the remaining milliseconds and the elapsedRealtime at which they were measured. start
 * subtracts the time that has passed since then, replaces any running timer, and ticks once a
 * second. onFinish and cancelTimer both clear countDownTimer, so isRunning reports whether a timer
 * is live, and the optional listener is told when the count reaches zero.
 */
package com.melrovel.fu.view;

import android.os.SystemClock;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.utils.BYCountDownTimer;

public class RightsCountDownView extends TextView {

    private RightsCountDownTimer countDownTimer;
    private OnRightsCountDownFinishListener listener;
    /** Remaining milliseconds as given to setTime, measured from baseElapsedTime. */
    private long leftMillis;
    /**
     * The SystemClock.elapsedRealtime() value paired with leftMillis; start uses it to deduct the
     * time that passed before starting.
     */
    private long baseElapsedTime;

    public RightsCountDownView(Context context) {
        super(context);
    }

    public RightsCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightsCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class RightsCountDownTimer extends BYCountDownTimer {

        protected RightsCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        protected void updateDisplay(String day, String hour, String minite, String seconds, String millisecond) {
            // Days and hours are merged by BYCountDownTimer.formatHours before the minutes and
            // seconds are appended; the millisecond part is not shown.
            setText(BYCountDownTimer.formatHours(day, hour) + ":" + minite + ":" + seconds);
        }

        @Override
        public void onFinish() {
            setText("00:00:00");
            // Cleared before the listener is called, so isRunning is already false inside
            // onCountDownFinish and the listener can call start again.
            countDownTimer = null;
            if (listener != null) {
                listener.onCountDownFinish();
            }
        }

    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setListener(OnRightsCountDownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * @param leftTime        剩余毫秒数（文本）
     * @param baseElapsedTime 取得leftTime时的SystemClock.elapsedRealtime()，之后经过的时间从剩余时间中扣除
     */
    public void setTime(String leftTime, long baseElapsedTime) {
        long value;
        try {
            // Unparseable or null text gives 0, so start then ends the count at once.
            value = Long.parseLong(leftTime);
        } catch (NumberFormatException e) {
            value = 0L;
        }
        this.leftMillis = value;
        this.baseElapsedTime = baseElapsedTime;
    }

    public boolean isRunning() {
        return countDownTimer != null;
    }

    /**
     * 按setTime给出的时间开始倒计时，已到期时立即结束
     */
    public void start() {
        cancelTimer();
        // E.g. leftMillis 60000 with baseElapsedTime 1,000,000 and start called at elapsed
        // 1,015,000 leaves 45000 ms; a negative remainder is clamped to 0.
        long remain = leftMillis - (SystemClock.elapsedRealtime() - baseElapsedTime);
        countDownTimer = new RightsCountDownTimer(Math.max(remain, 0L));
        countDownTimer.start();
    }

    public interface OnRightsCountDownFinishListener {
        void onCountDownFinish();
    }
}
