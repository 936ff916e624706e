/*
 * A progress bar whose setProgress animates over 500 ms from zero to the requested value. Any
 * running animation is ended first, and again when the view is detached. Each animation frame
 * passes its value straight to the superclass setProgress.
 */
package com.melrovel.fu.business.friends.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ActiveProgressBar extends ProgressBar {
    public ActiveProgressBar(Context context) {
        super(context);
    }

    /**
     * Only the latest animator is kept.
     */
    private ValueAnimator animator;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * Every call animates from 0 up to the new value over 500 ms, not from the current progress.
     * The running animation is ended first.
     */
    @Override
    public synchronized void setProgress(int progress) {
        cancelAnimator();
        animator = ValueAnimator.ofInt(0,progress);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                // Calling super is required here: this.setProgress would cancel and restart the
                // animation on every frame.
                ActiveProgressBar.super.setProgress(val);
            }
        });
        animator.start();

    }

    /**
     * end() jumps a replaced animation to its final value, so the bar briefly shows the old target
     * before the new run starts from 0.
     */
    private void cancelAnimator(){
        if (animator != null && animator.isRunning()){
            animator.end();
        }
    }

    public ActiveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
