package com.melrovel.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Ticks are driven by Handler messages, and every path checks the stopped flag under the instance
 * lock.
 */
public abstract class BYCountDownTimerBase {
    /**
     * Duration of the countdown in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    private long stopTime;

    private boolean stopped = true;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public BYCountDownTimerBase(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Resume the countdown.
     */
    public final synchronized void resume() {
        // stopTime is not recomputed, so time spent stopped still counts toward the original
        // deadline. Resuming before start finishes on the first message, since stopTime is still
        // 0.
        if (stopped) {
            stopped = false;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
    }

    /**
     * Start the countdown.
     */
    public final synchronized BYCountDownTimerBase start() {
        stopped = false;
        handler.removeMessages(MSG);
        // A non-positive duration calls onFinish right inside start, with no tick. isStopped then
        // reports false.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime is unaffected by wall-clock changes and keeps counting during sleep.
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    public final synchronized void cancel() {
        stop();
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public boolean isStopped() {
        return stopped;
    }

    public final synchronized void stop() {
        stopped = true;
        // Pending ticks are removed, and any message already being handled returns early on the
        // stopped flag.
        handler.removeMessages(MSG);
    }

    private static final int MSG = 1;

    /**
     * 以当前系统时间为基准计算剩余时间，并扣除回调耗时来安排下一次回调
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (BYCountDownTimerBase.this) {
                if (stopped) {
                    return;
                }
                // The remaining time is re-read from the clock on each message, so late deliveries
                // do not accumulate drift.
                final long diff = stopTime - SystemClock.elapsedRealtime();
                if (diff <= 0) {
                    onFinish();
                    // stopped is set only after onFinish returns, so isStopped is still false
                    // inside that callback.
                    stopped = true;
                    return;
                }

                // 开始时间
                long beginTime = SystemClock.elapsedRealtime();

                onTick(diff);

                // 计算总耗时
                long currentTime = SystemClock.elapsedRealtime();
                long wasteTime = currentTime - beginTime;

                long next;
                // Below one interval, the next message is scheduled at the deadline itself, less
                // the tick's own time, never negative.
                if (diff < countDownInterval) {
                    // 如果剩余时间小于间隔
                    next = diff - wasteTime;
                    if (next < 0) {
                        next = 0;
                    }
                } else {
                    // 大于的情况倒推
                    next = countDownInterval - wasteTime;
                    while (next < 0) {
                        next += countDownInterval;
                    }
                }
                sendMessageDelayed(obtainMessage(MSG), next);
            }
        }
    };

}
