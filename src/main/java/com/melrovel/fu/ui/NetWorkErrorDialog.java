/*
 * Centered network-error dialog with cancel and refresh buttons, built like the mobile-network
 * warning. onCreate sets the layout, sizes and centers the window, draws a white background with a
 * 2px corner radius and routes both buttons to onClick. Each button dismisses the dialog and then
 * calls the matching OnPositiveClickListener method, but only if a listener has been assigned.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NetWorkErrorDialog extends Dialog implements View.OnClickListener {
    /**
     * Public and optional; both callbacks run only after the dialog has been dismissed.
     */
    public OnPositiveClickListener listener;
    public NetWorkErrorDialog(@NonNull Context context) {
        this(context,R.style.WrapContentDialog);
    }

    private NetWorkErrorDialog(@NonNull Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.tv_refresh:
                dismiss();
                if(listener != null){
                    listener.onRefresh();
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_error);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Unlike the mobile-network warning, this dialog is cancelable, so a back press closes it
        // without calling either listener method.
        setCancelable(true);

        FrameLayout rlRootView = findViewById(R.id.rl_rootView);

        int color = Color.parseColor("#ffffff");
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rlRootView.setBackground(gradientDrawable);
        } else {
            rlRootView.setBackgroundDrawable(gradientDrawable);
        }

        TextView cancel = findViewById(R.id.tv_cancel);
        TextView refresh = findViewById(R.id.tv_refresh);
        cancel.setOnClickListener(this);
        refresh.setOnClickListener(this);
    }

    /**
     * Covers both buttons: onRefresh for the refresh button and onCancel for the cancel button.
     */
    public interface OnPositiveClickListener{
        void onRefresh();

        void onCancel();
    }
}
