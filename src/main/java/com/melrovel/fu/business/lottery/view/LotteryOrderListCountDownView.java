/*
 * Shows a countdown as hour, minute and second text fields from one inflated layout, driven by an
 * inner CountDown timer. setTime parses a millisecond string, stops any existing timer and builds
 * a new CountDown with a 1000 ms interval. setTime does not start the new timer itself. Attaching
 * to a window calls resume() on the current timer and detaching calls stop(). On each display
 * update whole days are folded into the hour field, and the end of the countdown is passed to the
 * registered CountDownFinishListener.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYCountDownTimerBase;

import java.math.BigDecimal;

public class LotteryOrderListCountDownView extends FrameLayout {

    /**
     * Countdown length in milliseconds passed to each new CountDown; a setTime string that fails
     * to parse leaves the previous value in place.
     */
    private long time;

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * Replaced on every setTime call and null before the first one, which is why each lifecycle
     * hook checks it before use.
     */
    private CountDown countDown;


    private CountDownFinishListener finishListener;

    public LotteryOrderListCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryOrderListCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryOrderListCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_limit_lottery_countdown, this, true);
        hourView = view.findViewById(R.id.tvHour);
        minuteView = view.findViewById(R.id.tvMinute);
        secondView = view.findViewById(R.id.tvSecond);
    }

    /**
     * A view that was detached and later attached again gets resume() on the same timer instead of
     * a new one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BYCountDownTimerBase timer = this.countDown;
        if (timer != null) {
            timer.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BYCountDownTimerBase timer = this.countDown;
        if (timer != null) {
            timer.stop();
        }
    }

    public void stopCountDown() {
        BYCountDownTimerBase timer = this.countDown;
        if (timer != null && timer.isStopped()) {
            countDown.start();
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        this.finishListener = listener;

    }

    public void setTextColor(int color) {
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        secondView.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        hourView.setTextSize(textSize);
        minuteView.setTextSize(textSize);
        secondView.setTextSize(textSize);
    }

    public void setTextStyle(int resId) {
        hourView.setTextAppearance(getContext(), resId);
        minuteView.setTextAppearance(getContext(), resId);
        secondView.setTextAppearance(getContext(), resId);
    }

    /**
     * Example: "90000" gives 90,000 ms, that is 0 h 1 m 30 s. A null or non-numeric string is only
     * logged, so the new CountDown reuses the earlier length, or 0 if none was ever set. The old
     * timer is stopped before it is replaced rather than left to update the same text views.
     */
    public void setTime(String time) {
        try {
            this.time = Long.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BYCountDownTimerBase timer = this.countDown;
        if (timer != null) {
            timer.stop();
        }

        countDown = new CountDown(this.time, 1000L);
    }

    public CountDown getCountDown() {
        return countDown;
    }

    public class CountDown extends BYCountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Example: day "2" and hour "05" give 2 * 24 + 5 = 53, shown as "53"; the sum drops any
         * leading zero because BigDecimal("05") is 5. The millis argument is not displayed.
         */
        @Override
        protected void updateDisplay(String day, String hour, String minute, String second, String millis) {

            // days are folded into the hour field
            if (!TextUtils.isEmpty(day)) {
                BigDecimal $day = new BigDecimal(day);
                BigDecimal $hour = new BigDecimal("24");
                $day = $day.multiply($hour);
                BigDecimal $hour2 = new BigDecimal(hour);
                $day = $day.add($hour2);
                hour = $day.toString();
            }

            hourView.setText(hour);
            minuteView.setText(minute);
            secondView.setText(second);
        }

        /**
         * With no listener set, the end of the countdown has no effect beyond the last display
         * update.
         */
        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * Callback for the end of the countdown, reached through CountDown.onFinish.
     */
    public interface CountDownFinishListener {
        void onFinish();
    }
}
