/*
 * Wraps a vertical seek bar from an inflated layout and passes its events to an outer listener,
 * reporting progress counted from the opposite end. initSeekBar reads the bar's max once, and
 * invertProgress keeps using that value afterwards.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melrovel.design.R;
import com.melrovel.fu.view.VerticalSeekBar;

/**
 * 模特缩放控制条
 */
public class ModelZoomBar extends FrameLayout implements VerticalSeekBar.OnSeekBarChangeListener {
    public VerticalSeekBar seekBar;
    private VerticalSeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Held in the inverted scale. Only initSeekBar and setCurrentProgress write it, so moving the
     * seek bar does not update it.
     */
    private int currentProgress;
    private int maxProgress;

    public ModelZoomBar(Context context) {
        super(context);
        initSeekBar();
    }

    public ModelZoomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSeekBar();
    }

    public ModelZoomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSeekBar();
    }

    /**
     * 翻转进度条，从顶部顺序递增
     *
     * @param progress
     * @return
     */
    private int invertProgress(int progress) {
        // With max 100, progress 30 maps to 70 and 100 maps to 0; applying it twice returns the
        // original value for any progress in 0..max.
        return Math.abs(maxProgress - progress);
    }

    private void initSeekBar() {
        LayoutInflater.from(getContext()).inflate(R.layout.model_zoom_bar_indesign, this, true);
        seekBar = (VerticalSeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        maxProgress = seekBar.getMax();
        currentProgress = invertProgress(seekBar.getProgress());
    }

    @Override
    public void onSeekBarEvent() {
        if (seekBarListener != null) {
            seekBarListener.onSeekBarEvent();
        }
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar VerticalSeekBar) {
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch(VerticalSeekBar);
        }
    }

    @Override
    public void onProgressChanged(VerticalSeekBar VerticalSeekBar, int progress, boolean fromUser) {
        if (seekBarListener != null) {
            // Only the progress is inverted; the bar and fromUser are passed through unchanged.
            seekBarListener.onProgressChanged(VerticalSeekBar, invertProgress(progress), fromUser);
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar VerticalSeekBar) {
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch(VerticalSeekBar);
        }
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Takes a value in the seek bar's own scale and stores it inverted; it does not move the bar.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = invertProgress(currentProgress);
    }

    public void setOnSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener l) {
        seekBarListener = l;
    }
}
