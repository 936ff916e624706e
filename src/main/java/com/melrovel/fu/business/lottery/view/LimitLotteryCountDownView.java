/*
 * Shows a countdown of days, hours, minutes, seconds and a fractional digit inside an inflated
 * layout. startCountDown parses the remaining-time string, stops any earlier timer and builds a
 * BYCountDownTimer. That timer's updateDisplay callback feeds updateViews, and its onFinish
 * forwards to the listener. Running is tied to the window: the timer stops on detach and resumes
 * on attach, and resetCountDown discards it. The color, size and appearance setters restyle the
 * child views, which every constructor has already looked up through initViews.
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

public class LimitLotteryCountDownView extends FrameLayout {
    /**
     * Last successfully parsed remaining time. If parsing fails, the previous value (0 before any
     * success) is kept and the timer is still built with it.
     */
    private long remainingTime;

    private TextView dayText;
    private TextView dayTipText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView millisText;
    private TextView colon1Text;
    private TextView colon2Text;
    private TextView pointText;

    /**
     * Null before the first startCountDown and after resetCountDown. Every lifecycle and control
     * method checks for null before using it.
     */
    private BYCountDownTimer countDownTimer;
    private CountDownFinishListener finishListener;
    /**
     * Read on every tick by updateViews, so it applies from the next update after startCountDown
     * replaces it.
     */
    private boolean showDay = true;//是否展示天数

    public LimitLotteryCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public LimitLotteryCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitLotteryCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's children are added to this FrameLayout and the
        // returned view is this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_limit_lottery_countdown2, this, true);
        dayText = (TextView) view.findViewById(R.id.tv_lottery_limit_count_down_day);
        dayTipText = view.findViewById(R.id.tv_lottery_limit_count_down_day_tip);
        hourText = (TextView) view.findViewById(R.id.tv_lottery_limit_count_down_hour);
        minuteText = (TextView) view.findViewById(R.id.tv_lottery_limit_count_down_min);
        secondText = (TextView) view.findViewById(R.id.tv_lottery_limit_count_down_sec);
        millisText = (TextView) view.findViewById(R.id.tv_lottery_limit_count_down_mil);
        colon1Text = (TextView) view.findViewById(R.id.tv_colon_1);
        colon2Text = (TextView) view.findViewById(R.id.tv_colon_2);
        pointText = (TextView) view.findViewById(R.id.tv_point);
    }

    /**
     *
     * @param remainTime 倒计时
     * @param showDay  是否展示天数
     */
    public void startCountDown(String remainTime,boolean showDay) {
        // Assigned before the new timer exists, so its first tick already uses the new day mode.
        this.showDay = showDay;
        try {
            this.remainingTime = Long.valueOf(remainTime);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Stops the previous timer so two timers never drive the same text views at once.
        if (this.countDownTimer != null) {
            this.countDownTimer.stop();
        }

        // The timer is only created here; the caller starts it with pauseCountDown(). resume() in
        // onAttachedToWindow only continues a started timer after a detach.
        this.countDownTimer = new BYCountDownTimer(this.remainingTime) {
            @Override
            protected void updateDisplay(String dayNum, String hourNum, String minuteNum, String secondNum, String milisecNum) {
                LimitLotteryCountDownView.this.updateViews(dayNum, hourNum, minuteNum, secondNum, milisecNum);
            }

            @Override
            public void onFinish() {
                // The listener is read when the countdown ends, so a listener set after
                // startCountDown still receives the finish.
                if(finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
    }

    /**
     * Shorthand for startCountDown with the day field shown.
     */
    public void setTime(String time) {
        startCountDown(time,true);
    }

    private void updateViews(String dayNum, String hourNum, String minuteNum, String secondNum, String milisecNum) {

        // The day field is shown only when a day value exists and showDay is set. intValue drops
        // leading zeros and any fraction, so "03" is displayed as "3".
        if(!TextUtils.isEmpty(dayNum)&&showDay) {
            dayText.setVisibility(VISIBLE);
            dayTipText.setVisibility(VISIBLE);
            dayText.setText(String.valueOf((new BigDecimal(dayNum)).intValue()));
        }else {
            dayText.setVisibility(GONE);
            dayTipText.setVisibility(GONE);
        }

        //不展示天数时，把天数折算成小时累加到小时上
        String hourNumTemp = (!TextUtils.isEmpty(dayNum)&&!showDay)?(new BigDecimal(dayNum).multiply(new BigDecimal("24")).add(new BigDecimal(hourNum))).toString():hourNum;
        hourText.setText(TextUtils.isEmpty(hourNum) ? "00" : hourNumTemp);
        minuteText.setText(TextUtils.isEmpty(minuteNum) ? "00" : minuteNum);
        secondText.setText(TextUtils.isEmpty(secondNum) ? "00" : secondNum);
        // Empty fields fall back to "00", but the fractional field falls back to a single "0".
        millisText.setText(TextUtils.isEmpty(milisecNum) ? "0" : milisecNum);

    }

    /**
     * 重置倒计时时间
     */
    public void resetCountDown() {
        hourText.setText("00");
        minuteText.setText("00");
        secondText.setText("00");
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }


    /**
     * 倒计时处于停止状态时重新启动
     */
    public void pauseCountDown() {
        // Only a stopped timer is started, so calling this on a running countdown does not restart
        // it.
        if (this.countDownTimer != null && this.countDownTimer.isStopped()) {
            this.countDownTimer.start();
        }
    }

    /**
     * Returns null before startCountDown and after resetCountDown.
     */
    public BYCountDownTimer getCountDown() {
        return this.countDownTimer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.countDownTimer != null) {
            this.countDownTimer.resume();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking while the view is off the window; onAttachedToWindow picks the same timer
        // up again.
        super.onDetachedFromWindow();
        if (this.countDownTimer != null) {
            this.countDownTimer.stop();
        }

    }

    public void setCountDownFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTextColor(int textColor) {
        dayText.setTextColor(textColor);
        dayTipText.setTextColor(textColor);
        hourText.setTextColor(textColor);
        minuteText.setTextColor(textColor);
        secondText.setTextColor(textColor);
        millisText.setTextColor(textColor);
        colon1Text.setTextColor(textColor);
        colon2Text.setTextColor(textColor);
        pointText.setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        dayText.setTextSize(textSize);
        dayTipText.setTextSize(textSize);
        hourText.setTextSize(textSize);
        minuteText.setTextSize(textSize);
        secondText.setTextSize(textSize);
        millisText.setTextSize(textSize);
        colon1Text.setTextSize(textSize);
        colon2Text.setTextSize(textSize);
        pointText.setTextSize(textSize);
    }

    /**
     * Covers the digit and day-tip views only; the colons and the point keep their current
     * appearance. Attributes in the style can override colors or sizes set earlier through
     * setTextColor or setTextSize.
     */
    public void setTextStyle(int resId) {
        dayText.setTextAppearance(getContext(), resId);
        dayTipText.setTextAppearance(getContext(), resId);
        hourText.setTextAppearance(getContext(), resId);
        minuteText.setTextAppearance(getContext(), resId);
        secondText.setTextAppearance(getContext(), resId);
        millisText.setTextAppearance(getContext(), resId);
    }

    /**
     * Called once from the timer's onFinish, only if a listener is set.
     */
    public interface CountDownFinishListener {
        void onFinish();
    }
}
