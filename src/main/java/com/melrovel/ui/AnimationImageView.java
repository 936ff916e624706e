/*
 * Image view that plays a frame animation configured from XML attributes, handing start, pause,
 * listener and frame loading to one FrameAnimation built in the constructor. Every constructor
 * reaches initAttributes, so frameAnimation is set before any public method can run.
 */
package com.melrovel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.base.R;
import com.melrovel.utils.FrameAnimation;

public class AnimationImageView extends AppCompatImageView {
    private FrameAnimation frameAnimation;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimationImageView);
        // Defaults when attributes are absent are frame duration 50, delay 0, resource id 0, no
        // auto start and repeat on.
        int frame_duration = typedArray.getInteger(R.styleable.AnimationImageView_frame_duration, 50);
        int frame_delay = typedArray.getInteger(R.styleable.AnimationImageView_frame_delay, 0);
        int anim_res = typedArray.getResourceId(R.styleable.AnimationImageView_anim_res, 0);
        boolean auto_start = typedArray.getBoolean(R.styleable.AnimationImageView_anim_auto_start, false);
        boolean anim_repeat = typedArray.getBoolean(R.styleable.AnimationImageView_anim_repeat, true);
        typedArray.recycle();
        frameAnimation = new FrameAnimation(this, anim_res, frame_duration, frame_delay, anim_repeat, auto_start);
    }

    public void startPlay() {
        frameAnimation.startAnimation();
    }

    public void stopPlay() {
        // Stopping maps to pauseAnimation on the FrameAnimation.
        frameAnimation.pauseAnimation();
    }

    public void setAnimationListener(FrameAnimation.AnimationListener listener) {
        frameAnimation.setAnimationListener(listener);
    }

    /**
     * The resource id goes straight to loadFrames, and BYModelLoadingView passes an array resource
     * here.
     */
    public void setBitmapResourceID(int resourceID) {
        frameAnimation.loadFrames(resourceID);
    }
}
