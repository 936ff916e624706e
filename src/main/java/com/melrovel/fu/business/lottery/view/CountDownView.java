/*
 * Displays remaining time as separate hour, minute and second fields, updated by an inner
 * BYCountDownTimer subclass created with a tick of 1000. setTime creates that timer only when none
 * exists; attaching the view to a window starts it, detaching cancels it, and reset zeroes the
 * fields and discards it. When the timer finishes, the registered finish listener, if any, is
 * notified.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.utils.BYCountDownTimer;

import java.math.BigDecimal;

public class CountDownView extends FrameLayout {
    private CountDown countDown;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private CountDownFinishListener finishListener;


    public CountDownView(@NonNull Context context) {
        this(context, null);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_count_down, this, true);
        this.hourView = (TextView) view.findViewById(R.id.tvH);
        this.minuteView = (TextView) view.findViewById(R.id.tvM);
        this.secondView = (TextView) view.findViewById(R.id.tvS);
    }

    /**
     * Stops without discarding the timer; the isStopped check skips a timer that is already
     * stopped.
     */
    public void pause() {
        if (this.countDown != null && !this.countDown.isStopped()) {
            this.countDown.stop();
        }
    }

    /**
     * Discarding the timer is what lets a later setTime create a new one.
     */
    public void reset() {
        this.hourView.setText("00");
        this.minuteView.setText("00");
        this.secondView.setText("00");
        if (this.countDown != null) {
            this.countDown.cancel();
            this.countDown = null;
        }
    }

    public CountDown getCountDown() {
        return countDown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer starts only here, so setTime on an already attached view shows nothing until
        // the next attach.
        if (this.countDown != null) {
            this.countDown.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.countDown != null) {
            this.countDown.cancel();
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTime(String time) {
        Long totalTime = 0L;
        try {
            // A null or non-numeric string is logged and leaves 0, so the timer gets a zero total.
            totalTime = Long.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Later calls are ignored while a timer exists; call reset first to apply a new time.
        if (this.countDown == null) {
            this.countDown = new CountDown(totalTime, 1000);
        }
    }

    public interface CountDownFinishListener {
        void onCountDownFinish();
    }

    /**
     * Inner class, so its callbacks can write to this view's text fields and listener.
     */
    public class CountDown extends BYCountDownTimer {

        public CountDown(long totalTime, long countTime) {
            super(totalTime, countTime);
        }

        @Override
        public void onFinish() {
            if (CountDownView.this.finishListener != null) {
                CountDownView.this.finishListener.onCountDownFinish();
            }
        }

        @Override
        protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
            // days are folded into the hour display
            String realHour;
            // Example: day "1" and hour "05" give 1 × 24 + 5 = "29". BigDecimal drops leading
            // zeros, so day "0" and hour "05" show "5"; a non-numeric day or hour throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(day)) {
                realHour = new BigDecimal(day).multiply(new BigDecimal("24")).add(new BigDecimal(hour)).toString();
            } else {
                realHour = hour;
            }
            CountDownView.this.hourView.setText(realHour);
            CountDownView.this.minuteView.setText(minute);
            CountDownView.this.secondView.setText(second);
        }
    }
}
