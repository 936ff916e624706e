/*
 * Animates an image so it floats up and down without end once startBouncing has been called, but
 * only while it is attached and shown. Each attach, detach and visibility change calls
 * updateBounce, which either rebuilds the animator or cancels it. startShake is a separate,
 * one-off horizontal wiggle.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.helper.BYSystemHelper;

/**
 * 上下浮动、可左右抖动的图标
 */
public class PopView extends AppCompatImageView {

    private ValueAnimator bounceAnimator;
    /**
     * Set only by startBouncing; the shown code never clears it.
     */
    private boolean started;
    private boolean attached;
    private long startDelay;

    public PopView(Context context) {
        this(context, null);
    }

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShake(){
        float shift = BYSystemHelper.dpToPx(4.0F);
        float peak = BYSystemHelper.dpToPx(7.0F);
        float tail = BYSystemHelper.dpToPx(1.0F);
        // Offsets are measured from getLeft: -4, +7, -4, then +1 dp over 400 ms, so the view ends
        // 1 dp right of its layout position.
        ValueAnimator animator = ValueAnimator.ofFloat(-shift, peak, -shift, tail);
        animator.setDuration(400);
        animator.addUpdateListener(valueAnimator -> setX(getLeft() + (float) valueAnimator.getAnimatedValue()));
        animator.start();
    }

    private void updateBounce(){
        // All three conditions must hold; the old animator is cancelled first so that two
        // animators never drive Y together.
        if(attached && started && isShown()){
            if(bounceAnimator != null){
                bounceAnimator.cancel();
            }
            // Runs 0 to -6 dp and back to 0 every 2 s; negative values move the view up.
            bounceAnimator = ValueAnimator.ofFloat(0f,-BYSystemHelper.dpToPx(6.0F), 0f);
            bounceAnimator.setDuration(2000);
            // The delay applies again each time the animator is rebuilt, for example after
            // reattaching.
            bounceAnimator.setStartDelay(startDelay);
            bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bounceAnimator.setRepeatMode(ValueAnimator.RESTART);
            bounceAnimator.addUpdateListener(valueAnimator -> setY(getTop() + (float) valueAnimator.getAnimatedValue()));
            bounceAnimator.start();
        }else if(bounceAnimator != null && bounceAnimator.isStarted()){
            bounceAnimator.cancel();
        }
    }


    public void startBouncing(long delay) {
        this.started = true;
        startDelay = delay;
        updateBounce();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateBounce();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateBounce();
    }


    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateBounce();
    }
}
