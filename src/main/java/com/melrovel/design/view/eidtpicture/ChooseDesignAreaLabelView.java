/*
 * Fades a label in or out by animating its alpha with two lazily built 300 ms animators. Before
 * starting, each animator cancels the other, so only one of them drives alpha at a time. On detach
 * both are cancelled and cleared, and the next call builds new ones.
 */
package com.melrovel.design.view.eidtpicture;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 选择可定制区域标签
 */
public class ChooseDesignAreaLabelView extends LinearLayout {
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    public ChooseDesignAreaLabelView(@NonNull Context context) {
        this(context, null);
    }

    public ChooseDesignAreaLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChooseDesignAreaLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_choose_design_area_label, this);
    }

    public void fadeOut() {
        if(fadeOutAnimator == null) {
            // The start value is fixed at 1, so fading out from a half-faded state first jumps
            // back to full opacity.
            fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha",
                    1, 0);
            fadeOutAnimator.setDuration(300);
        }
        if(fadeInAnimator != null && fadeInAnimator.isRunning()) {
            // Cancelling leaves alpha wherever the fade-in stopped, and the fade-out then restarts
            // from 1.
            fadeInAnimator.cancel();
        }
        fadeOutAnimator.start();
    }

    public void fadeIn() {
        if(fadeInAnimator == null) {
            // Always starts from 0, so a fade-in interrupting a fade-out first snaps the label to
            // transparent.
            fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha",
                    0, 1);
            fadeInAnimator.setDuration(300);
        }
        if(fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
        fadeInAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        // The reference is cleared even when idle, so the next call rebuilds the animator.
        fadeInAnimator = null;
        if(fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
        fadeOutAnimator = null;
    }
}
