/*
 * Dialog with cancel and confirm buttons and one line of prompt text. Both buttons dismiss it and
 * then call the matching method of the public clickListener field, if one is set. The prompt comes
 * from the public message field and is copied into the view on every show, so callers set message
 * before calling show. A back press or an outside touch closes it with no callback.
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

public  class ExitCurrentEditModelDialog extends Dialog {

    private TextView cancelView;
    private TextView confirmView;
    public OnConfirmClickListener clickListener;

    public ExitCurrentEditModelDialog(@NonNull Context context) {
        this(context, R.style.UploadResourceDialog);
    }

    public ExitCurrentEditModelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both click handlers dismiss first and then notify; a null clickListener just closes the
     * dialog.
     */
    final void onConfirmClick(View v) {
        dismiss();
        if (clickListener != null) {
            clickListener.onConfirm();
        }
    }

    final void onCancelClick(View v) {
        dismiss();
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

    private TextView contentView;

    /**
     * Default prompt. show copies whatever value this holds at that moment, so a change made while
     * the dialog is showing appears only on the next show.
     */
    public String message = "是否退出此次编辑，退出后将不会保存当前设计作品";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_current_editmodel);
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置窗体宽高和位置
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setAttributes(layoutParams);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        contentView = (TextView) findViewById(R.id.tv_content);

        cancelView.setOnClickListener(view -> ExitCurrentEditModelDialog.this.onCancelClick(view));
        confirmView.setOnClickListener(view -> ExitCurrentEditModelDialog.this.onConfirmClick(view));
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show because onCreate, where contentView is found, first runs
        // inside the first show; before that, contentView is null.
        contentView.setText(message);
    }

    public interface OnConfirmClickListener{
        void onConfirm();
        void onCancel();
    }
}
