/*
 * A compound view whose up, left, right and down images forward taps to one OnRotateListener,
 * dispatched by view id. The center image gets no click listener, so taps on it do nothing here.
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
 * 模特旋转按钮
 */
@NBSInstrumented
public class ModelRotateView extends FrameLayout implements View.OnClickListener {
    private ImageView upButton, leftButton, centerView, rightButton, downButton;
    private OnRotateListener rotateListener;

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
     * Every constructor funnels here. The layout inflates into this FrameLayout itself, so
     * findViewById searches the inflated children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_model_rotate_indesign, this, true);

        upButton = (ImageView) findViewById(R.id.up);
        leftButton = (ImageView) findViewById(R.id.left);
        centerView = (ImageView) findViewById(R.id.center);
        rightButton = (ImageView) findViewById(R.id.right);
        downButton = (ImageView) findViewById(R.id.down);

        upButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Taps made before a listener is set are dropped, not queued.
        if (rotateListener == null)
            return;

        if (v.getId() == R.id.up) {
            rotateListener.onRotateUp();
        } else if (v.getId() == R.id.left) {
            rotateListener.onRotateLeft();
        } else if (v.getId() == R.id.right) {
            rotateListener.onRotateRight();
        } else if (v.getId() == R.id.down) {
            rotateListener.onRotateDown();
        }

    }

    /**
     * 设置点击监听器
     *
     * @param listener
     */
    public void setOnRotateListener(OnRotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * One callback per arrow button; which way the model turns is up to the implementer.
     */
    public interface OnRotateListener {
        void onRotateUp();
        void onRotateLeft();
        void onRotateRight();
        void onRotateDown();
    }
}
