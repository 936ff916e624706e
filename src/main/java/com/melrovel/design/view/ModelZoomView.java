/*
 * A compound view with zoom-out and zoom-in images that forward taps to one OnZoomListener,
 * dispatched by view id.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 模特缩放按钮
 */
@NBSInstrumented
public class ModelZoomView extends FrameLayout implements View.OnClickListener {
    private ImageView zoomOutButton;
    private ImageView zoomInButton;
    private OnZoomListener zoomListener;

    public ModelZoomView(Context context) {
        super(context);
        initViews();
    }

    public ModelZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ModelZoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor calls this, and both buttons share this view as their click listener.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_model_scale_indesign, this, true);

        zoomOutButton = (ImageView) findViewById(R.id.zoomOut);
        zoomInButton = (ImageView) findViewById(R.id.zoomIn);

        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Taps made before setOnZoomListener is called are dropped.
        if (zoomListener == null)
            return;

        if (v.getId() == R.id.zoomOut) {
            zoomListener.onZoomOut();
        } else if (v.getId() == R.id.zoomIn) {
            zoomListener.onZoomIn();
        }

    }

    /**
     * 设置点击监听器
     *
     * @param listener
     */
    public void setOnZoomListener(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    /**
     * Each method fires once per tap on its button; the zoom amount is up to the implementer.
     */
    public interface OnZoomListener {
        void onZoomOut();
        void onZoomIn();
    }

}
