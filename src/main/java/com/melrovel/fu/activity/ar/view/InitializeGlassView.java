/*
 * Shows a loading overlay with an animated GIF and a waiting message that callers can replace. It
 * hides the overlay by sliding it down while its background and bottom content fade out. Callers
 * set the public loadFinished and hasStarted flags. hideWithAnimation acts only once both are
 * true; it then clears them and runs the one-shot endCallback. The overlay ends GONE after the
 * slide, so showing it again is up to the caller.
 */
package com.melrovel.fu.activity.ar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;

public class InitializeGlassView extends FrameLayout {
    /**
     * Callers set this and hasStarted; hideWithAnimation needs both true and resets both to false.
     */
    public boolean loadFinished;
    public boolean hasStarted;
    private View backgroundView;
    private ConstraintLayout bottomContent;
    private TextView waitingLabel;
    /**
     * Runs at most once per hide and is then cleared, so it has to be assigned again before each
     * hide.
     */
    public Runnable endCallback;

    public InitializeGlassView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public InitializeGlassView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InitializeGlassView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFinished = false;
        hasStarted = false;
        LayoutInflater.from(context).inflate(R.layout.arglass_customview_initialize_loading, this, true);
        backgroundView = findViewById(R.id.view_background);
        bottomContent = (ConstraintLayout) findViewById(R.id.bottom_content);
        ImageView loadingView = findViewById(R.id.loading_view);
        waitingLabel = (TextView) findViewById(R.id.tv_waitingLabel);

        GlideUtil.loadGifResource(getContext(), R.raw.arglass_init_loading, loadingView);

    }

    public void setWaitingText(String text) {
        waitingLabel.setText(text);
    }

    public void hideWithAnimation() {
        // Both flags must be true, otherwise nothing happens; after a hide, further calls do
        // nothing until both are set again.
        if (!loadFinished || !hasStarted) {
            return;
        }
        loadFinished = false;
        hasStarted = false;

        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // FillAfter keeps the faded and shifted end state on screen until onAnimationEnd hides the
        // view and clears the animations.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(300);

        // Moves from the view's position down by one full height of itself, e.g. a 600px tall
        // overlay ends 600px lower.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                clearAnimation();
                backgroundView.clearAnimation();
                bottomContent.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backgroundView.startAnimation(alphaAnimation);
        // The same alpha animation instance drives both child views, so they fade in step.
        bottomContent.startAnimation(alphaAnimation);
        startAnimation(translateAnimation);

        // The callback runs as soon as the animations start, not when the 300 ms slide has ended.
        if (endCallback != null) {
            endCallback.run();
        }
        this.endCallback = null;
    }
}
