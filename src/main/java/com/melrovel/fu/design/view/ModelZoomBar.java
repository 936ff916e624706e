/*
 * Wraps a VerticalSeekBar and forwards its events to an outer listener. Progress is reported
 * reversed against the bar's maximum, so the value counts from the other end. A separate stored
 * progress value is kept apart from the bar and is set only in initViews and setCurrentProgress.
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.view.VerticalSeekBar;

public class ModelZoomBar extends FrameLayout implements VerticalSeekBar.OnSeekBarChangeListener {
    public VerticalSeekBar                   seekBar;
    /**
     * 当前进度，按 seekbar 最大值反转后记录: abs(maxProgress - seekbar 进度)
     */
    private int                              progress;
    /**
     * seekbar 的最大值
     */
    private int                              maxProgress;
    private VerticalSeekBar.OnSeekBarChangeListener seekBarListener;

    public ModelZoomBar(Context context) {
        super(context);
        initViews();
    }

    public ModelZoomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ModelZoomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.model_zoom_bar, this, true);
        seekBar = (VerticalSeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // maxProgress must be read before the next line, since toInternalProgress subtracts from
        // it; with the default 0 it would return the raw value unchanged.
        maxProgress = seekBar.getMax();
        progress = toInternalProgress(seekBar.getProgress());
    }

    @Override
    public void onReset() {
        if (seekBarListener != null) {
            seekBarListener.onReset();
        }
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(seekBar, toInternalProgress(progress), fromUser);
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch(seekBar);
        }
    }

    public int getCurrentProgress() {
        return progress;
    }

    /**
     * The argument goes through the same reversal, so passing 70 with a maximum of 100 stores 30.
     * The seek bar itself is not moved.
     */
    public void setCurrentProgress(int newProgress) {
        progress = toInternalProgress(newProgress);
    }

    private int toInternalProgress(int progress) {
        return Math.abs(maxProgress - progress);
    }

    public void setOnSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
    }
}
