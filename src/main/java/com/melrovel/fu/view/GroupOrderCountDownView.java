/*
 * Shows a per-second countdown as coloured HTML text in a TextView. startCountDown turns a
 * remaining time into a local one. It then either shows a zero time at once or starts a
 * GroupCountDownTimer, whose ticks and finish rewrite the text through formatTime and
 * buildCountDownText. type picks the wording and num fills the count in type 2; both are read each
 * time the text is rebuilt. A running timer is cancelled on restart, on setTextWithoutTimer and on
 * detach.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.utils.StringUtil;

import java.util.Locale;

public class GroupOrderCountDownView extends TextView {
    private GroupCountDownTimer countDownTimer;
    //1:还剩%s结束
    //2:还差%s人，剩余%s
    //3:剩余%s
    //4:剩余%S
    //6:还剩%s关闭
    //7:%s后结束
    int type = 1;
    /**
     * Inserted as given, only in type 2 text.
     */
    String num;
    /**
     * Called when the countdown reaches zero; the immediate-expiry path also checks type.
     */
    OnCountDownFinishListener finishListener;

    public GroupOrderCountDownView(Context context) {
        super(context);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    /**
     * Stops the timer so it no longer writes text or calls the listener for a detached view.
     * Nothing restarts it on reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public GroupOrderCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupOrderCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnCountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Cancels first so a running timer cannot overwrite the given text on its next tick.
     */
    public void setTextWithoutTimer(CharSequence charSequence) {
        cancelTimer();
        setText(charSequence);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * endTime is a remaining duration in milliseconds, passed to CountDownTimer as millisInFuture.
     * The local time elapsed since recordLocalTimeMills is subtracted from it. Example: endTime
     * "60000" recorded 15 s ago starts a 45 s countdown. An empty or already used-up endTime shows
     * a zero time at once.
     */
    public void startCountDown(String endTime, long recordLocalTimeMills) {
        long endTimeMills;
        if (TextUtils.isEmpty(endTime)) {
            endTimeMills = 0;
        } else {
            long currentLocalTimeMillis = System.currentTimeMillis();
            long duration = currentLocalTimeMillis - recordLocalTimeMills;
            endTimeMills = StringUtil.toLong(endTime);
            endTimeMills -= duration;
        }
        if (endTimeMills <= 0) {
            setText(formatTime(0));
            cancelTimer();
            // This path notifies only when type is above 1, whereas the timer's onFinish notifies
            // for every type.
            if (null != finishListener && type > 1)
                finishListener.onFinish();
        } else {
            // Cancelling before creating a new timer means only one timer ever writes to the text.
            cancelTimer();
            // A 1000 ms interval gives about one onTick per second, each rewriting the whole text.
            countDownTimer = new GroupCountDownTimer(endTimeMills, 1000);
            countDownTimer.start();
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private class GroupCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private GroupCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setText(formatTime(0));
            if (null != finishListener)
                finishListener.onFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setText(formatTime(millisUntilFinished));
        }
    }

    /**
     * Truncates to whole seconds. Hours are total hours except for type 5, where they wrap at 24
     * and a non-zero day count is prefixed. Example: 93,784,000 ms is 93784 s, giving "26:03:04";
     * for type 5 that becomes day 1 with "02:03:04".
     */
    private Spanned formatTime(long time) {
        time = time / 1000;
        long day = time / 3600 / 24;
        long hour = 5 == type ? time / 3600 % 24 : time / 3600;
        long minute = time / 60 % 60;
        long second = time % 60;
        String formatString = String.format(Locale.getDefault(), "%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute)
                + ":" + String.format(Locale.getDefault(), "%02d", second);
        if (5 == type && 0 != day) {
            formatString = String.format(Locale.getDefault(), "%02d", day) + "天" + formatString;
        }
        return buildCountDownText(formatString, type);
    }

    /**
     * Each case wraps fixed text and the time in font tags whose colour is the int returned by
     * Color.parseColor, written in decimal. Type 5 and any value not listed produce an empty
     * string.
     */
    private Spanned buildCountDownText(String timeFormatTem, int type) {
        // &nbsp; keeps the spacing that Html.fromHtml would otherwise collapse.
        StringBuffer buffer = new StringBuffer();
        switch (type) {
            case 1: {
                buffer.append("<font color = " + Color.parseColor("#888888") + ">" + "还剩&nbsp; " + "</font>");
                buffer.append("<font color = " + Color.parseColor("#FFA000") + ">" + timeFormatTem + " " + "</font>");
                buffer.append("<font color = " + Color.parseColor("#888888") + ">" + "&nbsp;结束" + "</font>");
                break;
            }
            case 2: {
                buffer.append("<font color = " + Color.parseColor("#666666") + ">" + "还差&nbsp;" + "</font>");
                // num is the only caller-supplied text besides the time, and only this type uses
                // it.
                buffer.append("<font color = " + Color.parseColor("#FFA000") + ">" + num + "</font>");
                buffer.append("<font color = " + Color.parseColor("#666666") + ">" + "&nbsp;人，剩余&nbsp;" + "</font>");
                buffer.append("<font color = " + Color.parseColor("#FFA000") + ">" + timeFormatTem + "</font>");
                break;
            }
            case 3: {
                buffer.append("<font color = " + Color.parseColor("#999999") + ">" + "剩余&nbsp;" + "</font>");
                buffer.append("<font color = " + Color.parseColor("#999999") + ">" + timeFormatTem + "</font>");
                break;
            }
            case 4: {
                buffer.append("<font color = " + Color.parseColor("#666666") + ">" + "剩余&nbsp;" + "</font>");
                buffer.append("<font color = " + Color.parseColor("#FFA000") + ">" + timeFormatTem + "</font>");
                break;
            }
            case 5:
                break;
            case 6: {
                buffer.append("<font color = " + Color.parseColor("#888888") + ">" + "还剩&nbsp; " + "</font>");
                buffer.append("<font color = " + Color.parseColor("#FFA000") + ">" + timeFormatTem + " " + "</font>");
                buffer.append("<font color = " + Color.parseColor("#888888") + ">" + "&nbsp;关闭" + "</font>");
                break;
            }
            case 7: {
                buffer.append("<font color = " + Color.parseColor("#FFA000") + ">" + timeFormatTem + " " + "</font>");
                buffer.append("<font color = " + Color.parseColor("#888888") + ">" + "&nbsp;后结束" + "</font>");
                break;
            }
        }
        // Html.fromHtml turns the font tags into coloured spans for setText.
        return Html.fromHtml(buffer.toString());
    }
}
