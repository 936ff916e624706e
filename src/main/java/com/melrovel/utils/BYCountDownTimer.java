package com.melrovel.utils;

import android.text.TextUtils;

/**
 * 倒计时 格式 00:00:00 00:00 00
 */
public abstract class BYCountDownTimer extends BYCountDownTimerBase {
    /**
     * Schedule a countdown until a time in the future, with
     * regular notifications on intervals along the way.
     *
     * @param millisInFuture 倒计时时间毫秒数
     */
    public BYCountDownTimer(long millisInFuture) {
        // A 100 ms interval refreshes the tenths-of-a-second digit on every tick.
        super(millisInFuture, 100);
    }

    /**
     * Schedule a countdown until a time in the future, with
     * regular notifications on intervals along the way.
     *
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public BYCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 格式化小时
     */
    public static String formatHours(String day, String hour) {
        // Folds days into hours. "1" and "05" give "29". An empty day returns hour unchanged, and
        // unparsable input gives "00".
        if (TextUtils.isEmpty(day)) {
            return hour;
        }
        try {
            int a = Integer.valueOf(day);
            int b = Integer.valueOf(hour);
            int c = a * 24 + b;
            if (c < 10) {
                return "0" + c;
            }
            return "" + c;
        } catch (Exception e) {
            e.printStackTrace();
            return "00";
        }
    }

    /**
     * Folds hours into minutes. "1" and "05" give "65". An empty hour returns minutes unchanged,
     * but empty minutes fails parsing and gives "00".
     */
    public static String formatMinutes(String hour, String minutes) {
        if (TextUtils.isEmpty(hour)) {
            return minutes;
        }
        try {
            int a = Integer.valueOf(minutes);
            int b = Integer.valueOf(hour);
            int c = a + 60 * b;

            if (c < 10) {
                return "0" + c;
            }
            return c + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "00";
        }
    }

    /**
     * 把dif转成日的 时 分 秒
     *
     * @param allMS 倒计时时间
     */
    @Override
    public void onTick(long allMS) {
        // The product is computed in int as 86,400,000, which stays within range.
        long dayMs = (1000 * 60 * 60 * 24);//一天的毫秒
        long day = allMS / dayMs;
        long ms = allMS - (day * dayMs);
        long hour = ms / (1000 * 60 * 60);//小时
        ms = ms - (hour * (1000 * 60 * 60));
        long min = ms / (60 * 1000);//分钟
        ms = ms - min * (60 * 1000);
        long second = ms / 1000; //秒数
        ms = ms - second * 1000;//得到毫秒数
        // For allMS = 90,061,250 the parts are 1 day, 1 hour, 1 min, 1 s and 250 ms, so hsecond is
        // 2. This digit runs 0 to 9 and is not padded.
        int hsecond = (int) (ms / 100);
        String dayStr = "";
        // dayStr stays empty below one day, so the display can hide the day field. Hours are never
        // folded into days here.
        if (day > 0) {
            dayStr = day < 10 ? ("0" + day) : ("" + day);
        }
        String hourStr = hour < 10 ? ("0" + hour) : ("" + hour);
        String minStr = min < 10 ? ("0" + min) : ("" + min);
        String secondStr = second < 10 ? ("0" + second) : ("" + second);

        updateDisplay(dayStr, hourStr, minStr, secondStr, "" + hsecond);
    }

    /**
     * 更新显示
     */
    protected abstract void updateDisplay(String dd, String hh, String mm, String ss, String sss);

    public interface OnCountDownFinish {
        void onFinish();
    }
}
