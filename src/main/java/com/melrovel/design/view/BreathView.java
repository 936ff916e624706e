/*
 * Image view that holds an optional ValueAnimator; stopAnimation cancels and clears it.
 */
package com.melrovel.design.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class BreathView extends AppCompatImageView {

    private ValueAnimator animator;
    public BreathView(Context context) {
        super(context);
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps the animator from running for a view that is no longer shown.
        stopAnimation();
    }

    public BreathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
