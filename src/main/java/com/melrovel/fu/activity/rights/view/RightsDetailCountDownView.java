/*
 * Displays a countdown split into day, hour, minute, second and millisecond text views. setTime
 * parses a millisecond string and builds a new CountDown timer, and start runs it. The timer
 * pushes formatted parts into updateDisplay as it ticks, and onFinish notifies the optional
 * listener and clears the running flag. Calls must go setTime, then start, because start does
 * nothing while there is no timer. Detaching the view from its window stops the current timer.
 */
package com.melrovel.fu.activity.rights.view;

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

public class RightsDetailCountDownView extends FrameLayout {


    /**
     * Set by start and cleared by onFinish or when setTime replaces the timer; reported through
     * isRunning.
     */
    private boolean running = false;
    private CountDown countDown;
    private TextView dayText;
    private TextView dayUnitText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView millisecondText;
    /**
     * Duration of the latest timer; it starts at 0 and keeps its old value when a string fails to
     * parse.
     */
    private long totalTime;
    private CountDownFinishListener finishListener;

    public RightsDetailCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public RightsDetailCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightsDetailCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_rights_detail_count_down, this, true);
        dayText = v.findViewById(R.id.tvTextDay);
        dayUnitText = v.findViewById(R.id.tvD);
        hourText = v.findViewById(R.id.tvH);
        minuteText = v.findViewById(R.id.tvM);
        secondText = v.findViewById(R.id.tvS);
        millisecondText = v.findViewById(R.id.tvSs);
    }

    /**
     * Before any setTime there is no timer, so this call neither starts anything nor sets running.
     */
    public void start() {
        if (countDown != null) {
            countDown.start();
            running = true;
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(countDown != null){
            countDown.stop();
        }
    }

    public void setCountDownFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Non-static inner class, so ticks and the finish write straight into this view's text views
     * and running flag.
     */
    public class CountDown extends BYCountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture);
        }

        /**
         * The listener is called before running is cleared, so it still sees isRunning return
         * true.
         */
        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onCountDownFinish();
            }
            running = false;
        }

        @Override
        protected void updateDisplay(String formatDay, String formatHours, String formatMinutes, String formatSeconds, String formatMilliSeconds) {
            // the day part is hidden once fewer than one day remains
            if (TextUtils.isEmpty(formatDay)) {
                dayUnitText.setVisibility(GONE);
                dayText.setVisibility(GONE);
            } else {
                dayUnitText.setVisibility(VISIBLE);
                dayText.setVisibility(VISIBLE);
                dayUnitText.setText(formatDay);
            }
            hourText.setText(formatHours);
            minuteText.setText(formatMinutes);
            secondText.setText(formatSeconds);
            millisecondText.setText(formatMilliSeconds);
        }
    }

    /**
     * Long.valueOf throws on null or non-numeric text and the exception is caught. For example,
     * setTime("5000") followed by setTime("abc") builds a second 5000 ms timer.
     */
    public void setTime(String time) {
        try {
            totalTime = Long.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops and replaces the timer object. The new timer runs only after start is called.
        if (countDown != null) {
            countDown.stop();
            running = false;
        }
        countDown = new CountDown(totalTime);
    }

    /**
     * Invoked from CountDown.onFinish when a timer runs out, if a listener has been set.
     */
    public interface CountDownFinishListener {
        void onCountDownFinish();
    }
}
