/*
 * Shows a countdown in a single TextView through a BYCountDownTimer subclass whose display
 * callback writes hours, minutes and seconds. startCountDown sets the text style, parses the
 * remaining milliseconds and replaces any earlier timer. The view stops the timer when detached
 * and resumes it when attached again. displayType 0 places the label text before the time and 1
 * places it after; reset and onFinish write the zero time in the same style.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.BYCountDownTimer;

/**
 * 倒计时
 */
public class AllowanceCountDownView extends FrameLayout {

    private TextView timeText;
    private long durationMillis;
    private CountDown countDown;
    /**
     * Only 0 and 1 have a style; any other value leaves the text untouched in every display
     * method.
     */
    int displayType;

    public AllowanceCountDownView(@NonNull Context context) {
        this(context,null);
    }

    public AllowanceCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AllowanceCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_allowance_countdown, this, true);
        timeText = view.findViewById(R.id.time);
    }

    public void startCountDown(String timeRemainL,int displayType) {

        if (displayType == 0) {
            timeText.setTextSize(12);
            timeText.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (displayType == 1) {
            timeText.setTextSize(11);
            timeText.setTextColor(getResources().getColor(R.color.white));
        }

        // If the string does not parse, for example null or "abc", durationMillis keeps its
        // previous value (0 on first use), and a timer is still created.
        try {
            durationMillis = Long.valueOf(timeRemainL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.displayType = displayType;
        // The old timer is stopped so that two timers never write to the same TextView.
        if (countDown != null) {
            countDown.stop();
        }
        countDown = new CountDown(durationMillis, 1000);
    }

    /**
     * Drops the timer so that a later attach has nothing to resume.
     */
    public void reset() {
        if (displayType == 0) {
            timeText.setText("\u652f\u4ed8\u5269\u4f59\u65f6\u95f4 00:00:00");
        } else if (displayType == 1) {
            timeText.setText("00:00:00 \u540e\u5931\u6548");
        }
        if (countDown != null) {
            countDown.stop();
            countDown = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDown != null) {
            countDown.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the timer from updating a view that is off screen;
        // onAttachedToWindow resumes it.
        super.onDetachedFromWindow();
        if (countDown != null) {
            countDown.stop();
        }
    }

    public void pause() {
        // Restarts the timer only when it is currently stopped.
        if (countDown != null && countDown.isStopped()) {
            countDown.start();
        }
    }

    public CountDown getCountDown() {
        return countDown;
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
    }

    public interface CountDownFinishListener {
    }

    public class CountDown extends BYCountDownTimer {
        public CountDown(long durationMs, long period) {
            super(durationMs, period);
        }

        @Override
        protected void updateDisplay(String days, String hours, String minutes, String seconds, String millis) {
            if (displayType == 0) {
                timeText.setText("\u652f\u4ed8\u5269\u4f59\u65f6\u95f4 " + hours + ":" + minutes + ":" + seconds);
            } else if (displayType == 1) {
                timeText.setText(hours + ":" + minutes + ":" + seconds + " \u540e\u5931\u6548");
            }
        }

        @Override
        public void onFinish() {
            if (displayType == 0) {
                timeText.setText("\u652f\u4ed8\u5269\u4f59\u65f6\u95f4 00:00:00");
            } else if (displayType == 1) {
                timeText.setText("00:00:00 \u540e\u5931\u6548");
            }
        }
    }
}
