/*
 * Login banner that shows a background image and a live countdown to an end time taken from its
 * data, and tells a listener when the time runs out. The countdown runs only while the view is
 * attached and has data, so setData and the attach and detach callbacks all start or cancel the
 * same single timer.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.FloatLoginInfoBean;
import com.melrovel.utils.BYCountDownTimer;

/**
 * @describe: 登录框
 */
public class FloatLoginView extends FrameLayout {

    private ImageView bgImageView;
    private TextView remainTimeText;

    private FloatLoginInfoBean loginInfo;

    /**
     * At most one timer exists. Every start cancels the previous one first, so two timers never
     * write to the label.
     */
    private BYCountDownTimer countDownTimer;

    private OnCountDownExpireListener expireListener;

    public FloatLoginView(@NonNull Context context) {
        super(context);

        initView();
    }

    public void setOnCountDownExpirListener(OnCountDownExpireListener listener) {
        this.expireListener = listener;
    }

    /**
     * Both checks make setData before attachment a deferred start: the timer begins in
     * onAttachedToWindow once the view is on screen.
     */
    private void startCountDown() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (loginInfo == null) {
            return;
        }
        cancelCountDown();
        // localEndTime is read on the elapsedRealtime clock; the timer counts this difference
        // down, ticking every 100 ms.
        long remainTime = loginInfo.localEndTime - SystemClock.elapsedRealtime();
        countDownTimer = new BYCountDownTimer(remainTime, 100) {

            @Override
            protected void updateDisplay(String dayStr, String hourStr, String minuteStr, String secondStr, String milliStr) {
                try {
                    // Folds days into hours so the display has no day field: dayStr "1" and
                    // hourStr "3" give 27, shown as "27"; dayStr "0" and hourStr "5" give "05". If
                    // parsing fails, the exception is ignored and hourStr keeps its original
                    // value.
                    int totalHour = 0;
                    if (!TextUtils.isEmpty(dayStr) && !"0".equals(dayStr)) {
                        totalHour += 24 * Integer.valueOf(dayStr);
                    }
                    if (!TextUtils.isEmpty(hourStr) && !"0".equals(hourStr)) {
                        totalHour += Integer.valueOf(hourStr);
                    }
                    if (totalHour < 10) {
                        hourStr = "0" + totalHour;
                    } else {
                        hourStr = String.valueOf(totalHour);
                    }
                } catch (Exception e) {
                }
                String timeStr = String.format("%s:%s:%s.%s", hourStr, minuteStr, secondStr, milliStr);
                remainTimeText.setText(timeStr);
            }

            @Override
            public void onFinish() {
                // Runs when the countdown ends, provided it was not cancelled first.
                if (expireListener != null) {
                    expireListener.onCountDownExpired();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the timer once the view leaves the window. A later reattach starts a new timer
        // from the time remaining at that point.
        cancelCountDown();
    }

    public void setData(FloatLoginInfoBean loginInfo) {
        if (loginInfo == null) {
            // A null bean hides the view but leaves the stored info and any running timer in
            // place.
            setVisibility(GONE);
            return;
        }

        // Matches by reference only: setting the same object again neither reloads the image nor
        // restarts the timer, while an equal but different object does both.
        if (this.loginInfo == loginInfo) {
            return;
        }

        this.loginInfo = loginInfo;

        setVisibility(VISIBLE);

        GlideUtil.loadImageWithPlaceholder(getContext(), loginInfo.showIcon, bgImageView, R.drawable.bg_float_login);

        startCountDown();
    }

    public interface OnCountDownExpireListener {
        void onCountDownExpired();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_login, this);

        bgImageView = findViewById(R.id.bgImageView);
        remainTimeText = findViewById(R.id.remainTime);
    }
}
