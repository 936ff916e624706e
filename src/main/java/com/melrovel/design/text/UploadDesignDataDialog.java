/*
 * Shows a full-width upload progress dialog that the back key cannot close, whose close button
 * fades in only after 30 seconds. onCreate runs on the first show, inflates the layout and looks
 * up the views. show then resets progress to zero and schedules the reveal on a Timer, whose
 * background task posts back to the main thread. Callers feed setProgress while uploading. Tapping
 * the close button dismisses the dialog, which cancels the timer, and then calls onCancel on the
 * listener.
 */
package com.melrovel.design.text;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovel.design.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UploadDesignDataDialog extends Dialog {
    private ProgressBar progressBar;
    private ImageView cancelView;
    private TextView progressLabel;
    /**
     * Public and optional; onCancelClick skips it when null.
     */
    public UploadDialogListener listener;
    private Timer timer;

    public interface UploadDialogListener {
        void onCancel();
    }

    public UploadDesignDataDialog(@NonNull Context context) {
        this(context, R.style.UploadResourceDialog);
    }

    private UploadDesignDataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Always two decimals, for example 42.5 becomes "42.50".
     */
    DecimalFormat percentFormat = new DecimalFormat("#.00");

    private void showCancelButton() {
        // Fades in over 500 ms; the view is set VISIBLE only when the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        if (cancelView != null) {
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cancelView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cancelView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Ignored until onCreate has found the views. Values of 99 or more are held at 99, so the
     * label reads 99.00% at most. For example, 56.789 sets the bar to 56 and the label to
     * "56.79%".
     */
    public void setProgress(float progress) {
            if(progressBar!=null&&progressLabel!=null){
                if(progress>=99){
                    progress=99;
                }
                progressBar.setProgress((int) progress);
                progressLabel.setText(percentFormat.format(progress) + "%");
            }
    }

    final void onCancelClick(View view) {
        // Dismisses before notifying, so the timer is already cancelled when onCancel runs.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A cancelled Timer cannot schedule again, so it is dropped and show creates a new one.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uploaddesigndata);
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The back key cannot close the dialog; only the cancel button or a dismiss call does.
        setCancelable(false);
        window.setAttributes(layoutParams);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cancelView = findViewById(R.id.iv_cancel);
        progressLabel = findViewById(R.id.tv_progressLabel);
        cancelView.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void show() {
        super.show();
        // Each show clears the cancel button and progress display left from an earlier run.
        cancelView.clearAnimation();
        cancelView.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressLabel.setText("0.00%");
        // The timer is kept across repeated show calls made without a dismiss, so each such call
        // adds another 30-second task.
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread, so the view work is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    //超时30s认定为超时弹框,展示取消按钮
                    showCancelButton();
                });
            }
        };
        timer.schedule(timerTask, 30000);
    }
}
