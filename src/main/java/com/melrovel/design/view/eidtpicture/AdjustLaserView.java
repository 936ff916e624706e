/*
 * A bottom panel that slides in and out and holds a 0–100 SeekBar controlling the laser threshold
 * of one part. Each progress change is stored on the PartBean passed to setPartBean. When the
 * player and its controller exist, the change is also sent to that part's areaSysName as a
 * fraction. The host must call setPartBean before the bar can change and assign the public player
 * field. The confirm button hides the panel.
 */
package com.melrovel.design.view.eidtpicture;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.design.module.PartBean;
import com.melrovel.helper.BYSystemHelper;
import com.valrovel.skindesigner.aeSDPlayer;

/**
 * 调整激光效果view
 */
public class AdjustLaserView extends FrameLayout  {
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Assigned by the host; the seek bar handler skips the controller call while it or its
     * controller is null.
     */
    public aeSDPlayer player;
    private PartBean partBean;
    private SeekBar laserSeekBar;
    public AdjustLaserView(@NonNull Context context) {
        this(context, null);
    }

    public AdjustLaserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdjustLaserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_adjust_laser, this);
        findViewById(R.id.tvConfirm).setOnClickListener(view -> {
            hide();
        });

        laserSeekBar = findViewById(R.id.seekBar);
        // Progress is a percentage, from 0 to 100.
        laserSeekBar.setMax(100);
        laserSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is kept on the bean even without a player, so passing the same bean to
                // setPartBean again restores it.
                partBean.laserStatus = progress;
                if(player != null && player.getController() != null && partBean != null) {
                    // Progress 45 is sent as a threshold of 0.45f.
                    player.getController().setPictureLaserThreshold(progress / 100.0f,
                            partBean.areaSysName);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        setOnClickListener(view -> {});
    }

    public void setPartBean(@NonNull PartBean partBean) {
        this.partBean = partBean;
        if(laserSeekBar != null)
            laserSeekBar.setProgress(partBean.laserStatus);
    }

    /**
     * The panel becomes visible first and then slides up from 130 dp below its resting place. The
     * animator and its dp offset are built once and reused.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        if(showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    BYSystemHelper.dp2px(getContext(), 130), 0);
            showAnimator.setDuration(300);
        }
        showAnimator.start();
    }

    public void hide() {
        if(hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    0, BYSystemHelper.dp2px(getContext(), 130));
            hideAnimator.setDuration(300);
        }
        hideAnimator.start();
        // GONE is posted after 300 ms to match the animation length, so the panel stays visible
        // while it slides out.
        postDelayed(() -> {
            setVisibility(View.GONE);
        }, 300);
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if(showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator = null;
        }
    }
}
