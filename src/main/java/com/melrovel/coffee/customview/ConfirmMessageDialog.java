/*
 * Shows a modal, centred confirmation dialog with a message, a confirm button and a cancel button.
 * Callers set the text with setMessage, then call show(), which copies it into the views; a
 * confirm tap closes the dialog and then calls confirmListener.
 */
package com.melrovel.coffee.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.coffee.R;

public class ConfirmMessageDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView confirmView;
    private TextView centerContentView;

    /**
     * With an empty message, show() leaves the layout's own text in place. confirmText starts with
     * a default label that only non-empty text replaces.
     */
    private String message = "";
    private String confirmText = "退出";
    public OnConfirmListener confirmListener;

    /**
     * The values reach the views only on the next show(). A null or empty confirmText keeps the
     * previous label, so setMessage("Leave?", "") keeps the default.
     */
    public void setMessage(String message, String confirmText) {
        this.message = message;
        if(!TextUtils.isEmpty(confirmText)) {
            this.confirmText = confirmText;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmMessageDialog(@NonNull Context context) {
        this(context, R.style.UploadResourceDialog);
    }

    public ConfirmMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_cancel) {
            dismiss();
        }else if(view.getId() == R.id.tv_confirm) {
            // Dismissing comes before the callback, so the listener runs while the dialog is
            // already closing. A null listener simply closes it.
            dismiss();
            if(confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_message);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Back presses and outside taps are disabled, so the two buttons are the only way to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setAttributes(layoutParams);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        centerContentView = findViewById(R.id.tv_centerContent);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // super.show() must run first because Dialog calls onCreate on the first show, and the
        // views are looked up there; setting text earlier would hit null fields.
        super.show();
        if(!TextUtils.isEmpty(this.message)) {
            centerContentView.setText(this.message);
        }
        if(!TextUtils.isEmpty(this.confirmText)) {
            confirmView.setText(this.confirmText);
        }
    }
}
