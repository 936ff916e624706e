/*
 * Centered, wrap-content warning dialog with cancel and continue buttons, shown with the
 * WrapContentDialog style. onCreate inflates the layout, sizes and centers the window, paints a
 * white rounded background in code and makes the dialog itself the click handler for both buttons.
 * onClick dismisses first and then reports the choice through the public listener field, which may
 * be left null.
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
public class MobileNetWorkWarnDialog extends Dialog implements View.OnClickListener {
    public MobileNetWorkWarnDialog(@NonNull Context context) {
        // The style is fixed here; the constructor that takes a style is private, so callers
        // cannot pick another.
        this(context, R.style.WrapContentDialog);
    }
    private MobileNetWorkWarnDialog(@NonNull Context context, int resId) {
        super(context, resId);
    }
    /**
     * Assigned directly by callers and must be set before a button is pressed, or the choice is
     * dropped.
     */
    public OnActionClickListener listener;

    public interface OnActionClickListener{
        void onContinue();
        void onCanceled();
    }
    @Override
    public void onClick(View v) {
        // The enter and exit calls wrap the whole handler for the NBS instrumentation agent, so
        // any new branch must stay between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                if(listener != null){
                    listener.onCanceled();
                }
                break;
            case R.id.tv_continue:
                dismiss();
                if(listener != null){
                    listener.onContinue();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mobile_network_warn);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // The dialog is not cancelable, so a back press does not close it and the user must press
        // one of the two buttons, which are the only paths to the listener.
        setCancelable(false);

        FrameLayout rlRootView = findViewById(R.id.rl_rootView);

        int color = Color.parseColor("#ffffff");
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setColor(color);
        // The radius is in pixels, not dp.
        gradientDrawable.setCornerRadius(2);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rlRootView.setBackground(gradientDrawable);
        } else {
            rlRootView.setBackgroundDrawable(gradientDrawable);
        }

        TextView cancel = findViewById(R.id.tv_cancel);
        TextView proceed = findViewById(R.id.tv_continue);
        cancel.setOnClickListener(this);
        proceed.setOnClickListener(this);
    }
}
