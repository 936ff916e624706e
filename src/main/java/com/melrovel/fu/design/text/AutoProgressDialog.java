/*
 * Advances progress on a timer rather than from real work. setProgressParams fixes the step, and
 * initViews starts a chain of delayed ticks on a Handler. Each tick adds the step and reposts
 * itself until it reaches the target. finishProgress and cancel set the cancelled flag and drop
 * pending callbacks to stop the chain.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * 自动增长的进度条（区别于下载字体的进度条）
 */

public class AutoProgressDialog extends ProgressDialog {

    private int intervalMillis; // 进度增加的时间间隔，单位毫秒
    private double stepValue; //每隔指定时间间隔增加指定的进度
    private int maxValue; // 需要的时间
    private int targetValue; // 目标值

    private double currentValue; // 当前进度数
    private Handler handler = new Handler();

    private boolean cancelled = false;

    public AutoProgressDialog(Context context) {
        super(context);
    }

    private void scheduleNextStep(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain without reposting once finishProgress or cancel has set the
                // flag.
                if (cancelled){
                    handler.removeCallbacksAndMessages(null);
                } else {
                    currentValue = currentValue + stepValue;
                    progressBar.setProgress((int)currentValue);
                    String percent = String.format("%.2f", currentValue);
                    bottomTitleView.setText(percent + "%");

                    if (currentValue < targetValue){
                        scheduleNextStep();
                    } else {
                        // Once the target is reached, the bar is set to a fixed 90% and no tick is
                        // posted, so it waits there until finishProgress.
                        progressBar.setProgress(90);
                        bottomTitleView.setText("90%");
                    }
                }
            }
        }, intervalMillis);
    }

    public void initViews() {
        cancelled = false;
        scheduleNextStep();
    }

    /**
     * Must be called before initViews. The step spreads targetValue over maxValue milliseconds:
     * with maxValue 3000, targetValue 90 and intervalMillis 100, the step is 90 / 3000 * 100 = 3,
     * so 30 ticks reach 90.
     */
    public void setProgressParams(int maxValue, int targetValue, int intervalMillis) {
        this.maxValue = maxValue;
        this.targetValue = targetValue;
        this.intervalMillis = intervalMillis;
        stepValue = this.targetValue * 1.0 / this.maxValue * this.intervalMillis;
    }

    public void setButtons(String title, String buttonText, View.OnClickListener listener) {
        titleView.setText(title);
        cancelView.setText(buttonText);
        cancelView.setOnClickListener(listener);
    }

    public void finishProgress() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
        progressBar.setProgress(100);
        bottomTitleView.setText("100%");
        // Resets the counter so a later initViews starts again from zero; cancel does not reset
        // it.
        currentValue = 0;

        //显示一段时间进度100%再取消
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);
    }

    @Override
    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }
}
