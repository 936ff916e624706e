/*
 * Shows a bitmap with a seek bar that rotates it and a result view that confirms the angle. Each
 * progress change maps to an angle, with the bar's midpoint as zero, and rotates the
 * LoadBitmapView. A click on the result view passes the latest angle to the OnConfirmListener, if
 * one is set.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 用进度条旋转图片的控件，确认时回调旋转量
 */
@NBSInstrumented
public class RotateView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private LoadBitmapView bitmapView;

    private SeekBar progressBar;

    private TextView resultView;

    /**
     * Last angle applied to the image; setBitmap sets it to 0, and it stays 0 until the bar next
     * changes.
     */
    private int rotateAngle;

    private OnConfirmListener confirmListener;

    public RotateView(@NonNull Context context) {
        this(context, null);
    }

    public RotateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        progressBar.setOnSeekBarChangeListener(this);
        resultView.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_rotate, this);
        bitmapView = (LoadBitmapView) findViewById(R.id.iv_optometry_image);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        resultView = (TextView) findViewById(R.id.tv_result);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (confirmListener != null) {
            // Reports the stored angle, which is 0 if the bar has not changed since the last
            // setBitmap.
            confirmListener.onConfirm(rotateAngle);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that arrive while no drawable is set leave rotateAngle unchanged and do not
        // rotate.
        if (bitmapView  != null && bitmapView.getDrawable() != null) {
            //以进度条中点为0，换算成旋转量
            this.rotateAngle = progress - seekBar.getMax() / 2;
            // Example: with max 360, progress 200 gives 20 and progress 0 gives -180; the field is
            // replaced each time, not added to.
            bitmapView.rotate(rotateAngle);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Called on confirm with the angle in seek-bar units relative to the bar's midpoint.
     */
    public interface OnConfirmListener {
        void onConfirm(int rotateAngle);
    }

    public void setBitmap(Bitmap bitmap) {
        // Cleared before the new bitmap is shown, so a confirm before any bar change reports 0.
        rotateAngle = 0;
        bitmapView.setBitmap(bitmap);
    }

    public void setConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

}
