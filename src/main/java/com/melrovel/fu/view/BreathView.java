/*
 * Pulses an image view over a circular background of a fixed colour by scaling it back and forth
 * around its centre. The animation starts when the view is attached to a window and is cancelled
 * when it is detached. startBreathing and stopBreathing can also be called directly.
 */
package com.melrovel.fu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.fu.R;
import com.melrovel.utils.ByDrawableUtils;

/**
 * 实现类似微信提醒消息的气泡呼吸效果
 */
public class BreathView extends AppCompatImageView {
    private float minScale;
    private float maxScale;
    private float startAlpha;
    private float endAlpha;
    private ValueAnimator animator;

    public BreathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BreathView);
        // Scale runs between 1.0 and 1.33; both alpha ends are 1.0, so opacity stays at 1.
        maxScale = 1.33f;
        minScale = 1.0f;
        startAlpha = 1.0f;
        endAlpha = 1.0f;
        ta.recycle();

        setBackground(ByDrawableUtils.createCircleDrawable(0x4D784CFA));
    }

    public void startBreathing() {
        // Cancels any running animator first, so repeated calls never leave two animators driving
        // the view.
        stopBreathing();
        animator = ValueAnimator.ofFloat(maxScale, minScale);
        // Each cycle shrinks from 1.33 to 1.0 over 1000 ms, then grows back, repeating until
        // cancelled.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            float alpha = startAlpha + (endAlpha - startAlpha) * animation.getAnimatedFraction();
            // The pivot is reset to the centre on every frame, so it follows size changes during
            // the animation.
            setPivotX(getWidth() >> 1);
            setPivotY(getHeight() >> 1);
            setScaleX(scale);
            setScaleY(scale);
            setAlpha(alpha);
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startBreathing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBreathing();
    }

    public void stopBreathing() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
