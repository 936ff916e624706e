/*
 * Shows a countdown until a privilege expires, as text such as "hh : mm : ss 后作废", with a days
 * field added when days are present. startCountDown first drops any existing timer, then corrects
 * the given remaining time by how long ago it was read. If nothing is left, it calls the finish
 * listener at once; otherwise it creates an inner timer for the rest. That inner timer writes each
 * update into this view and reports completion through the same listener and paused flag the outer
 * view holds. Detaching from the window stops and releases the timer.
 */
package com.melrovel.fu.activity.privilege;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.utils.BYCountDownTimer;

public class MyPrivilegeCountDownView extends AppCompatTextView {


    public MyPrivilegeCountDownView(Context context) {
        super(context);
    }

    public MyPrivilegeCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPrivilegeCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface PrivilegeCountDownFinishListener {
        void onFinish();
    }

    /**
     * Null when no countdown exists; set by startCountDown and cleared by cancelTimer.
     */
    private PrivilegeCountDownTimer countDownTimer;
    private PrivilegeCountDownFinishListener listener;

    /**
     * Milliseconds left at the moment startCountDown ran, after subtracting the time that passed
     * since the value was read.
     */
    private long remainingTime;

    private boolean paused = false;


    /**
     * Stops the timer, releases it, and resets paused, so a later startCountDown always begins
     * from a clean state.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
            paused = false;
        }
    }


    /**
     * 暂停计时器
     */
    public void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
            paused = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop the timer before the view leaves the window, so it no longer holds or updates a
        // detached view.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setListener(PrivilegeCountDownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     *
     * @param remainingTime    剩余时间
     * @param getRemainingTime 获取剩余时间时的 SystemClock.elapsedRealtime()
     */
    public void startCountDown(long remainingTime, long getRemainingTime) {
        cancelTimer();
        if (remainingTime <= 0) {
            this.remainingTime = 0;
        } else {
            // Subtract the time since the value was read, e.g. 60000 ms left, read 2000 ms ago by
            // elapsedRealtime, gives 58000.
            this.remainingTime = remainingTime - (SystemClock.elapsedRealtime() - getRemainingTime);
        }
        // A non-positive result, either given or after correction, fires onFinish right away and
        // creates no timer.
        if (this.remainingTime <= 0) {
            if (listener != null)
                listener.onFinish();
            return;
        }
        countDownTimer = new PrivilegeCountDownTimer(this.remainingTime);
    }


    public class PrivilegeCountDownTimer extends BYCountDownTimer {

        public PrivilegeCountDownTimer(long millisInFuture) {
            super(millisInFuture);
        }

        @Override
        protected void updateDisplay(String days, String hours, String minutes, String seconds, String millis) {
            // The millis field is ignored; the text only goes down to seconds.
            setText(formatCountDownText(days, hours, minutes, seconds));
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
            paused = false;
        }
    }

    /**
     * 格式化倒计时文本
     *
     * @param days    天
     * @param hours   时
     * @param minutes 分
     * @param seconds 秒
     */
    private String formatCountDownText(String days, String hours, String minutes, String seconds) {
        // An empty or null days string, e.g. hours "01", minutes "02", seconds "03", gives "01 :
        // 02 : 03 后作废"; otherwise the days value comes first with "天".
        if (TextUtils.isEmpty(days)) {
            return String.format("%1$s : %2$s : %3$s 后作废", hours, minutes, seconds);
        } else {
            return String.format("%1$s 天 %2$s : %3$s : %4$s 后作废", days, hours, minutes, seconds);
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
