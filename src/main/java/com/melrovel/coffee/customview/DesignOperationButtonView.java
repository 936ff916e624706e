/*
 * Bar of three buttons (photo, album, text) that forwards taps to a listener. It can fade out or
 * slide in, each action finishing through a 300 ms delayed task. Taps reach the listener only if
 * it exists, agrees to operate, no animation is running and ReClickHelper allows the click.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.utils.ReClickHelper;

public class DesignOperationButtonView extends FrameLayout implements View.OnClickListener{

    /**
     * With a null listener, every tap is ignored.
     */
    public OperationButtonListener listener;
    public interface OperationButtonListener{
        boolean canOperate();
        void onPhotoClick();
        void onAlbumClick();
        void onTextClick();
    }

    public DesignOperationButtonView(@NonNull Context context) {
        this(context, null);
    }

    public DesignOperationButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignOperationButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_operation_buttons, this, true);
        bindClickListeners();
    }

    private void bindClickListeners() {
        LinearLayout photoGraphButton = findViewById(R.id.ll_photoGraph);
        LinearLayout albumButton = findViewById(R.id.ll_album);
        LinearLayout textButton = findViewById(R.id.ll_text);
        photoGraphButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
    }

    /**
     * Holds the last started animation, which the click gate reads. slideIn clears it when it
     * finishes, but fadeOut leaves it set, so after a fade the gate depends on hasEnded().
     */
    private Animation animation;
    public void fadeOut(@Nullable Runnable callback) {
        animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(animation);
        // The delay matches the 300 ms duration. Pending tasks from earlier calls still run: show
        // then hide within 300 ms ends GONE, and hide then show ends VISIBLE.
        postDelayed(() -> {
            setVisibility(GONE);
            clearAnimation();
            if (callback != null) {
                callback.run();
            }
        }, 300);
    }

    public void hide() {
        fadeOut(null);
    }

    public void show() {
        slideIn(null);
    }

    public void slideIn(@Nullable Runnable callback) {
        // Starts one full own height below the final place and moves up to it.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(animation);
        final Animation slide = animation;
        postDelayed(() -> {
            setVisibility(VISIBLE);
            // This clears whatever animation is set on the view, including a fade started after
            // this slide.
            clearAnimation();
            // The field is cleared only if no newer animation replaced this slide in the meantime.
            if (animation == slide) {
                animation = null;
            }
            if (callback != null) {
                callback.run();
            }
        }, 300);
    }

    private boolean isAnimationIdle() {
        return animation == null || animation.hasEnded();
    }

    public boolean canClick() {
        // Short-circuits, so ReClickHelper is not consulted while an animation is running.
        return isAnimationIdle() && ReClickHelper.canClick(500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_photoGraph) {
            // canOperate is asked before the animation and re-click checks, so it runs on every
            // tap even when those checks would block it.
            if (listener != null && listener.canOperate() && canClick()) {
                listener.onPhotoClick();
            }
        } else if (v.getId() == R.id.ll_album) {
            if (listener != null && listener.canOperate() && canClick()) {
                listener.onAlbumClick();
            }
        } else if (v.getId() == R.id.ll_text) {
            if (listener != null && listener.canOperate() && canClick()) {
                listener.onTextClick();
            }
        }
    }
}
