/*
 * A ProgressBar whose setProgress animates from 0 up to the requested value over 500 ms instead of
 * jumping. A running animation is cancelled by each new call and when the view leaves the window.
 */
package com.melrovel.fu.activity.product.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带有动画效果的销售进度条
 *
 */

public class SaleProgressBar extends ProgressBar {

    private ValueAnimator progressAnimator;

    public SaleProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Cancelling first stops an older animation from writing its values over the new one.
        cancelAnimation();
        // Always starts from 0, so setting 40 and then 60 replays 0 to 60 rather than moving from
        // 40 to 60.
        progressAnimator = ValueAnimator.ofInt(0, progress);
        progressAnimator.setDuration(500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Calls the superclass directly; calling this.setProgress would start a new
                // animation on every frame.
                SaleProgressBar.super.setProgress(progress);
            }
        });
        progressAnimator.start();
    }

    public SaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void cancelAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }
}
