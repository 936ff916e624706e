/*
 * Holds a zoom-in and a zoom-out button and turns taps on them into the matching OnZoomListener
 * call. Both buttons are wired at construction, but the listener is looked up at each click. Taps
 * made before setOnZoomListener is called are therefore ignored.
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 模型缩放按钮
 */
@NBSInstrumented
public class ModelZoomView extends FrameLayout implements View.OnClickListener {
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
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
     * Both ids must exist in the inflated layout, as each found view receives a listener without a
     * null check.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_model_scale, this, true);
        zoomOutButton = (ImageView) findViewById(R.id.zoomOut);
        zoomInButton = (ImageView) findViewById(R.id.zoomIn);

        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Returning early still calls the exit trace method, keeping each enter paired with an
        // exit.
        if (zoomListener == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.zoomOut:
                zoomListener.onZoomOut();
                break;
            case R.id.zoomIn:
                zoomListener.onZoomIn();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Replaces any earlier listener; passing null makes taps do nothing again, while the buttons
     * stay wired.
     */
    public void setOnZoomListener(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    public interface OnZoomListener {
        void onZoomOut();
        void onZoomIn();
    }
}
