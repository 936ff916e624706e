/*
 * Title bar with close, save and help buttons that reports taps to a single
 * OnTitleBarClickListener. The buttons are found in onFinishInflate, so the bar must be inflated
 * from XML with those ids among its children. Clicks are wired only when setTitleBarClickListener
 * is called, which must come after inflation finishes.
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DesignTitleBar extends RelativeLayout implements View.OnClickListener {
    private OnTitleBarClickListener clickListener;
    private ImageView closeButton;
    private TextView saveButton;
    private ImageView helpButton;

    public DesignTitleBar(Context context) {
        this(context, null);
    }

    public DesignTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Until this runs, all three button fields are null, so setCanOnlyClose and
     * setTitleBarClickListener should not be called earlier.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeButton = (ImageView) findViewById(R.id.iv_close);
        saveButton = (TextView) findViewById(R.id.iv_save);
        helpButton = (ImageView) findViewById(R.id.iv_help);
    }

    /**
     * @param canOnlyClose 只可关闭，保存和帮助按钮不可点击
     */
    public void setCanOnlyClose(boolean canOnlyClose) {
        // Disabled views do not deliver clicks, so this blocks save and help taps while close
        // stays active.
        saveButton.setEnabled(!canOnlyClose);
        helpButton.setEnabled(!canOnlyClose);
    }

    /**
     * 设置监听
     */
    public void setTitleBarClickListener(OnTitleBarClickListener listener) {
        clickListener = listener;
        // Each button is wired only if it was found, so a layout missing one of the ids is
        // tolerated.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }
        if (helpButton != null) {
            helpButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener the exit trace call still runs before returning, keeping the enter/exit
        // pair balanced.
        if (clickListener == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                clickListener.onCloseClick();
                break;
            case R.id.iv_save:
                clickListener.onSaveClick();
                break;
            case R.id.iv_help:
                clickListener.onHelpClick();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnTitleBarClickListener {
        void onCloseClick();

        void onSaveClick();

        void onHelpClick();
    }
}
