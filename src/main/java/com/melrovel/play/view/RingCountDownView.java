/*
 * Shows an answer countdown as a ring progress bar that switches to a pulsing 3-2-1 and then to a
 * right, wrong or timeout icon. startCountDown schedules a Timer every 100 ms whose task only
 * posts a message, so each tick runs on the thread that created tickHandler; there the elapsed
 * count advances the ring and drives the per-tick display in onTick. When the count reaches its
 * total, the timer stops and the progress listener gets onTimeout. showAnswer shows the result
 * and, five seconds later, posts a message that calls onTimeout again. In spectate mode onTick
 * only fires the warning.
 */
package com.melrovel.play.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.play.R;
import com.melrovel.play.model.AnswerModel;
import com.melrovel.play.view.answer.BaseCardDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RingCountDownView extends FrameLayout {
    private RingProgressBar ringProgress;
    private RectangleProgressBar rectangleProgress;
    private ImageView iconImage;
    private TextView numText;
    private ValueAnimator pulseAnimator;
    /**
     * Once showSpectate sets this, it stays true; onTick then skips the bars and the 3-2-1
     * display.
     */
    private boolean spectating;

    public RingCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public RingCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initPulse();
    }

    private void showResult(boolean right) {
        numText.setVisibility(GONE);
        ringProgress.setVisibility(GONE);
        iconImage.setVisibility(VISIBLE);
        if (right) {
            iconImage.setImageResource(R.drawable.icon_answer_right);
        } else {
            iconImage.setImageResource(R.drawable.icon_answer_wrong);
        }
    }

    private void initPulse() {
        // Each number gets one 900 ms pulse, scaling from 1 to 1.3 and back, which fits inside the
        // one-second gap between numbers.
        pulseAnimator = ValueAnimator.ofFloat(1, 1.3f, 1);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                if (null != numText) {
                    numText.setScaleX(scale);
                    numText.setScaleY(scale);
                }
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 需要显示超时效果时，确保能够完全完成动画
                if (pendingTimeout) {
                    showTimeout();
                }
            }
        });
        pulseAnimator.setDuration(900);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ring_count_down, this);
        ringProgress = (RingProgressBar) findViewById(R.id.ringProgress);
        rectangleProgress = (RectangleProgressBar) findViewById(R.id.rectangleProgress);
        iconImage = (ImageView) findViewById(R.id.iconImage);
        numText = (TextView) findViewById(R.id.numText);
    }

    private Timer timer;
    private TimerTask tickTask;
    /**
     * Ticks are tenths of a second, so startCountDown(10) gives 100.
     */
    private int totalTicks;
    private int elapsedTicks;
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Timer ticks arrive as MODE_DEFAULT; any other what, such as the one showAnswer
            // sends, only notifies the listener.
            if (msg.what == BaseCardDialog.MODE_DEFAULT) {
                elapsedTicks++;
                // On the final tick the timer stops and onTimeout fires before onTick runs, so
                // onTick still sees remain 0 and the ring is drawn full.
                if (elapsedTicks >= totalTicks) {
                    stopTimer();
                    notifyProgress();
                }
                onTick();
                if (null != ringProgress) {
                    ringProgress.setProgress(elapsedTicks);
                }
            } else {
                notifyProgress();
            }
        }
    };

    private void notifyProgress() {
        if (null != progressListener) {
            progressListener.onTimeout();
        }
    }

    private void onTick() {
        // remain is counted in ticks, so 30, 20 and 10 fall three, two and one seconds before the
        // end; with 100 ticks, 3 shows at 7 s, 2 at 8 s and 1 at 9 s.
        int remain = totalTicks - elapsedTicks;
        if (spectating) {
            if (remain == 30) {
                startWarning();
            }
        } else {
            // Before the last three seconds, the rectangle bars are reshuffled every second tick,
            // that is every 200 ms.
            if (null != rectangleProgress && remain > 30 && (elapsedTicks % 2 == 0)) {
                rectangleProgress.randomizeBars();
            }
            if (remain == 30) {
                iconImage.setVisibility(GONE);
                rectangleProgress.setVisibility(GONE);
                numText.setVisibility(VISIBLE);
                startWarning();
                numText.setText("3");
                pulseAnimator.start();
            }
            if (remain == 20) {
                numText.setText("2");
                pulseAnimator.start();
            }
            if (remain == 10) {
                // Set together with the last number, so the end of this pulse, about 9.9 s into a
                // 10 s count, swaps in the timeout icon.
                pendingTimeout = true;
                numText.setText("1");
                pulseAnimator.start();
            }
        }
    }

    private void startWarning() {
        if (null != warningListener) {
            warningListener.onStart();
        }
        // The ring turns to a fixed opaque colour, in spectate mode as well.
        ringProgress.setArcColor(0xFFFF4B80);
    }

    /**
     * Both are nulled so the next startCountDown builds fresh ones; a cancelled TimerTask cannot
     * be scheduled again.
     */
    private void stopTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != tickTask) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    private void showTimeout() {
        iconImage.setVisibility(VISIBLE);
        rectangleProgress.setVisibility(GONE);
        numText.setVisibility(GONE);
        ringProgress.setVisibility(GONE);
        iconImage.setImageResource(R.drawable.icon_answer_timeout);
    }

    /**
     * 显示观战
     */
    public void showSpectate() {
        if (!spectating) {
            spectating = true;
            iconImage.setVisibility(GONE);
            rectangleProgress.setVisibility(GONE);
            numText.setVisibility(VISIBLE);
            // Text size is in sp, the unit setTextSize uses by default.
            float size = 14;
            int gold = 0xFFFF4266;
            numText.setTextSize(size);
            numText.setTextColor(gold);
            numText.setText("观战");
        }
    }

    /***
     * Start Count Down!
     *
     * @param seconds
     */
    public void startCountDown(int seconds) {
        // The previous timer must be stopped before a restart: if tickTask is still scheduled,
        // Timer.schedule rejects it with IllegalStateException.
        totalTicks = seconds * 10;
        elapsedTicks = 0;
        pendingTimeout = false;
        ringProgress.setMax(totalTicks);
        if (null == timer) {
            timer = new Timer();
        }
        long delay = 100;
        if (null == tickTask) {
            tickTask = new TimerTask() {
                @Override
                public void run() {
                    tickHandler.sendEmptyMessage(BaseCardDialog.MODE_DEFAULT);
                }
            };
        }
        // First tick after 100 ms, then one every 100 ms; the task runs on the Timer's own thread
        // and only posts to tickHandler.
        timer.schedule(tickTask, delay, delay);
    }

    /***
     * Show Answer Result! auto dismiss
     *
     * @param answer
     * @param collectionSubject
     */
    public void showAnswer(AnswerModel.AnswerResult answer, boolean collectionSubject) {
        rectangleProgress.setVisibility(GONE);
        // With no result, or for a collection subject, the ring stays visible instead of an icon.
        if (null == answer || collectionSubject) {
            numText.setVisibility(GONE);
            iconImage.setVisibility(GONE);
            ringProgress.setVisibility(VISIBLE);
        } else {
            showResult(answer.right);
        }
        // Fires onTimeout again after 5 seconds, unless the view is detached first, which clears
        // pending messages.
        tickHandler.sendEmptyMessageDelayed(BaseCardDialog.MODE_PERCENT, 5000);
    }

    private boolean pendingTimeout;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops pending ticks and the delayed result message and stops the timer, so no
        // listener hears from a removed view.
        if (null != tickHandler) {
            tickHandler.removeCallbacksAndMessages(null);
        }
        stopTimer();
    }

    public static interface WarningListener {
        void onStart();
    }

    private ProgressListener progressListener;
    private WarningListener warningListener;

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setOnStartWarningListener(WarningListener listener) {
        warningListener = listener;
    }
}
