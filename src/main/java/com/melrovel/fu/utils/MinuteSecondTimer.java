package com.melrovel.fu.utils;

import android.os.CountDownTimer;

/**
 * 以分、秒回调剩余时间的倒计时，剩余时间以秒给出
 */
public abstract class MinuteSecondTimer {

    private final CountDownTimer timer;

    public MinuteSecondTimer(long leaveSeconds) {
        timer = new CountDownTimer(Math.max(leaveSeconds, 0) * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick of a 65 s countdown shows 1 min 5 s.
                long seconds = (millisUntilFinished + 999) / 1000;
                MinuteSecondTimer.this.onTick((int) (seconds / 60), (int) (seconds % 60));
            }

            @Override
            public void onFinish() {
                MinuteSecondTimer.this.onTick(0, 0);
                MinuteSecondTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(int minute, int second);

    public abstract void onFinish();

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
