/*
 * Inflates a direction pad and maps taps on the up, left, right and down buttons to the matching
 * OnRotateListener callback. Clicks are wired in initViews, but the listener is read on every
 * click, so it can be set or replaced at any time. Until it is set, taps do nothing.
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

@NBSInstrumented
public class ModelRotateView extends FrameLayout implements View.OnClickListener {
    private OnRotateListener rotateListener;
    private ImageView upButton;
    private ImageView leftButton;
    private ImageView centerButton;
    private ImageView rightButton;
    private ImageView downButton;

    public ModelRotateView(Context context) {
        super(context);
        initViews();
    }

    public ModelRotateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ModelRotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four wired ids must exist in the inflated layout, since each found view gets a listener
     * without a null check.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_model_rotate, this, true);
        upButton = (ImageView) findViewById(R.id.up);
        leftButton = (ImageView) findViewById(R.id.left);
        centerButton = (ImageView) findViewById(R.id.center);
        rightButton = (ImageView) findViewById(R.id.right);
        downButton = (ImageView) findViewById(R.id.down);

        upButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Without a listener the exit trace call still runs before returning, so every enter has a
        // matching exit.
        if (rotateListener == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.up:
                rotateListener.onUp();
                break;
            case R.id.left:
                rotateListener.onLeft();
                break;
            case R.id.right:
                rotateListener.onRight();
                break;
            case R.id.down:
                rotateListener.onDown();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnRotateListener(OnRotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * Each tap makes one call with no step size, so the receiver decides how much each call
     * changes.
     */
    public interface OnRotateListener {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();
    }
}
