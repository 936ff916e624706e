/*
 * Progress dialog that advances its bar on a timer instead of from real progress.
 * setProgressParams fixes the step size, and startProgress begins a chain of delayed ticks on one
 * Handler, where each tick schedules the next until maxProgress is reached. finishProgress and
 * cancel set the finished flag and clear the Handler queue, which ends the chain. finishProgress
 * also jumps the bar to 100% and dismisses the dialog shortly after.
 */
package com.melrovel.design.text;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * @description: 进度条弹窗，按固定间隔自动前进
 */
public class AutoProgressDialog extends ProgressDialog {

    private int maxProgress;//自动前进的最大进度值
    private int intervalMillis;//间隔时间，毫秒
    private double progressStep;//每步进度增长

    private double currentProgress;//当前进度
    /**
     * Created with the constructing thread's Looper; both the ticks and the delayed dismiss are
     * posted here, so removeCallbacksAndMessages(null) clears either kind.
     */
    private Handler handler = new Handler();
    private boolean finished = false;

    public AutoProgressDialog(Context context) {
        super(context);
    }


    private void postProgressUpdate() {
        handler.postDelayed(() -> {
            if (finished) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            currentProgress += progressStep;

            progressBar.setProgress((int) currentProgress);
            String s = String.format("%.2f", currentProgress);
            bottomText.setText(s + "%");
            // The last tick may overshoot. With maxProgress 90 and a step of 7, the thirteenth
            // tick reaches 91, so the else branch snaps the bar and text back to exactly 90%.
            if (currentProgress < maxProgress) {
                postProgressUpdate();
            } else {
                progressBar.setProgress(maxProgress);
                bottomText.setText(maxProgress + "%");
            }
        }, intervalMillis);
    }

    public void startProgress() {
        finished = false;
        postProgressUpdate();
    }

    public void setProgressParams(int duration, int maxProgress, int intervalMillis) {
        this.maxProgress = maxProgress;
        this.intervalMillis = intervalMillis;
        // Progress added per tick so that maxProgress is reached after about duration ms. For
        // example, duration 5000, maxProgress 90 and interval 100 give 1.8 per tick and 50 ticks;
        // duration must be non-zero.
        this.progressStep = this.maxProgress * 1.0 / duration * this.intervalMillis;
    }

    public void setTitleAndButton(String title, String confirmText, View.OnClickListener confirmListener) {
        titleText.setText(title);
        cancelText.setText(confirmText);
        cancelText.setOnClickListener(confirmListener);
    }

    public void finishProgress() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        // Shows 100 whatever maxProgress was, and resets currentProgress so a later startProgress
        // begins from zero.
        progressBar.setProgress(100);
        bottomText.setText("100%");
        currentProgress = 0;
        handler.postDelayed(() ->
                { dismiss();}
                ,100);
    }

    @Override
    public void cancel() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

}
