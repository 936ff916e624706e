/*
 * Plays a three-stage animation of a card being used: the card fades in while sliding down, then
 * fades out as a circle pulses behind it, and then a caption grows in. Only the constructor that
 * takes a listener starts the sequence; the others only inflate the layout. Each stage starts from
 * an end callback of the previous one, and the listener is told once, when the slide ends, before
 * the exit stage begins.
 */
package com.melrovel.play.view.answer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;

public class UseResurgenceCardView extends RelativeLayout {
    /**
     * These views are found in the inflated layout, and the animations assume all three exist.
     */
    protected TextView recoverCardView;
    protected TextView recoverCardText;
    protected ImageView circleImage;
    private OnAnimationEndListener listener;

    public UseResurgenceCardView(Context context) {
        super(context);
        initView();
    }

    public UseResurgenceCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UseResurgenceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public UseResurgenceCardView(Context context, OnAnimationEndListener listener) {
        super(context);
        this.listener = listener;
        initView();
        playEnterAnimation();
    }


    private void initView() {
        // Inflates straight into this view, which is passed as the attached root.
        LayoutInflater.from(getContext()).inflate(R.layout.view_use_resurgence_card, this);
        recoverCardView = (TextView) findViewById(R.id.recoverCardView);
        circleImage = (ImageView) findViewById(R.id.circleImage);
        recoverCardText = (TextView) findViewById(R.id.recoverCardText);
    }

    private void playEnterAnimation() {
        // All three views start transparent, and the circle and caption also start at zero scale,
        // so each appears only in its own stage.
        recoverCardView.setAlpha(0);
        circleImage.setAlpha(0f);
        circleImage.setScaleX(0f);
        circleImage.setScaleY(0f);
        recoverCardText.setAlpha(0f);
        recoverCardText.setScaleX(0f);
        recoverCardText.setScaleY(0f);
        ValueAnimator animator = ObjectAnimator.ofFloat(recoverCardView, "alpha", 0f, 1f);
        animator.setDuration(500);
        // The card slides down 99.5 dp while it fades in, and both take 500 ms.
        float translationY = DensityUtil.dpToPx(getContext(), 99.5f);
        ValueAnimator translate = ObjectAnimator.ofFloat(recoverCardView, "translationY", 0, translationY);
        translate.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(translate);
        // The end listener is on the slide, which runs as long as the fade, so it fires when the
        // entry stage finishes.
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    // The caller is told before the exit stage starts.
                    listener.onAnimationEnd2();
                }
                playExitAnimation();
            }
        });
        set.start();
    }

    private void playExitAnimation() {
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(recoverCardView, "alpha", 1f, 0f);
        alphaAnimator.setDuration(300);
        // The circle overshoots to full size and settles at 0.73 over 500 ms, while the card fades
        // out in 300 ms.
        ValueAnimator circleAnimator = ValueAnimator.ofFloat(0f, 1f, 0.73f);
        circleAnimator.setDuration(500);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                circleImage.setScaleX(f);
                circleImage.setScaleY(f);
                // Circle opacity is half its scale, e.g. scale 0.73 gives alpha 0.365.
                circleImage.setAlpha(f * 0.5f);
            }
        });
        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once its pulse ends the circle is hidden, so it does not stay at its final size.
                circleImage.setVisibility(GONE);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caption stage starts when the 300 ms card fade ends, while the circle is
                // still pulsing.
                playTextAnimation();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator).with(circleAnimator);
        set.start();
    }

    private void playTextAnimation() {
        // The caption grows from zero to full size and opacity over 800 ms. The second animator
        // sets the same alpha values over the same time.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (float) valueAnimator.getAnimatedValue();
                recoverCardText.setScaleX(f);
                recoverCardText.setScaleY(f);
                recoverCardText.setAlpha(f);
            }
        });
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(recoverCardText, "alpha", 0f, 1f);
        alphaAnimator.setDuration(800);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator).with(animator);
        set.start();
    }


    public interface OnAnimationEndListener {
        /**
         * Called once, when the card's slide-in ends.
         */
        void onAnimationEnd2();
    }

}
