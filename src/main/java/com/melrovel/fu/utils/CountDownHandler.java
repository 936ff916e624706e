/*
 * Counts down in seconds, using each message's what as the seconds left: n above 0 calls onTick(n)
 * and schedules n - 1 one second later, and 0 calls onCountDownFinished. Starting from 3, it ticks
 * 3, 2 and 1 and then finishes, and startCountDown clears earlier messages first.
 */
package com.melrovel.fu.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 按秒倒计时的Handler，每秒回调一次剩余秒数
 */
public abstract class CountDownHandler extends Handler {

    private final int countFrom;

    public CountDownHandler(int countFrom) {
        this.countFrom = countFrom;
    }


    public void startCountDown() {
        removeCallbacksAndMessages(null);
        sendEmptyMessage(countFrom);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            onTick(msg.what);
            sendEmptyMessageDelayed(msg.what - 1, 1000);
        } else {
            onCountDownFinished();
        }
    }

    public abstract void onTick(int seconds);

    public abstract void onCountDownFinished();
}
