/*
 * Centered confirmation dialog with cancel and confirm texts; its layout is set and wired in
 * onCreate, which runs on the first show. Both buttons dismiss the dialog, and only confirm then
 * calls OnConfirmReleaseListener. A back press or an outside touch closes it with no callback.
 */
package com.melrovel.design.text;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @description: 设计未填满提示弹窗
 */

@NBSInstrumented
public class DesignNotFullDialog extends Dialog implements View.OnClickListener {

    private OnConfirmReleaseListener confirmListener;

    public DesignNotFullDialog(@NonNull Context context) {
        this(context, R.style.UploadResourceDialog);
    }

    /**
     * Private, so callers always get the UploadResourceDialog style through the public
     * constructor.
     */
    private DesignNotFullDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setConfirmListener(OnConfirmReleaseListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // dismiss runs before the callback; with no listener set, confirm behaves exactly like
            // cancel.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_design_notfull);
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置窗体宽高和位置
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The attributes object is changed in place and then passed back through setAttributes so
        // the window applies the new size and gravity.
        window.setAttributes(layoutParams);

        TextView cancelText = findViewById(R.id.tv_cancel);
        TextView confirmText = findViewById(R.id.tv_confirm);

        // This dialog handles both clicks itself, and onClick tells them apart by view id.
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    public interface OnConfirmReleaseListener {

        void onConfirm();
    }

}
