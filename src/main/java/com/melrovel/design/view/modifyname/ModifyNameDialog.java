/*
 * Shows a centered, full-width, non-cancelable dialog for editing a name, built around a
 * ClearEditText and a count label. onCreate inflates the layout and wires the buttons and field
 * listeners in initViews. It then loads the starting text and limit in initData, and field events
 * come back through onTextCount and onTextClear. Cancel, confirm and field-clear are passed to the
 * InputCompleteCallback, while cancel and the close icon also dismiss the dialog.
 */
package com.melrovel.design.view.modifyname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

@NBSInstrumented
public class ModifyNameDialog extends Dialog implements View.OnClickListener, ClearEditText.OnTextCountListener, ClearEditText.OnTextClearListener {
    /**
     * A value of zero or below is never passed on, so the field keeps its own default limit.
     */
    private int limitCount = -1;
    private TextView countView;
    private ClearEditText editText;
    private InputCompleteCallback callback;
    private String text;
    private Context context;

    public ModifyNameDialog(@NonNull Context context, String text, int limitCount) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.text = text;
        this.limitCount = limitCount;
    }

    /**
     * Needs editText from initViews, so it only works once onCreate has run.
     */
    private void initData() {
        if (limitCount > 0) {
            editText.setLimitCount(limitCount);
        }
        // Setting the text fires the field's watcher, so the limit is applied and the count label
        // filled right away; the cursor is then moved to the end.
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    private void initViews() {
        ImageView iv_close = findViewById(com.melrovel.design.R.id.img_dialog_close);
        TextView tv_cancel = findViewById(com.melrovel.design.R.id.tv_modify_cancel);
        TextView tv_sure = findViewById(com.melrovel.design.R.id.tv_modify_sure);
        editText = findViewById(com.melrovel.design.R.id.et_input);
        countView = findViewById(com.melrovel.design.R.id.tv_input_count);
        // 事件监听的设置
        iv_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        editText.setOnTextCountListener(this);
        editText.setOnTextClearListener(this);
    }

    /**
     * Stores the text and pushes it straight into the field, which requires the dialog's views to
     * already exist.
     */
    public void setText(String text) {
        this.text = text;
        initData();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Dismisses directly because onCreate made the dialog non-cancelable.
        dismiss();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        int id = v.getId();
        if (id == com.melrovel.design.R.id.tv_modify_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (id == com.melrovel.design.R.id.tv_modify_sure) {
            if (callback != null) {
                callback.onConfirm(editText.getText().toString());
            }
        } else if (id == com.melrovel.design.R.id.img_dialog_close) {
            dismiss();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melrovel.design.R.layout.dialog_modify_name);
        Window dialogWindow = getWindow();
        // Center gravity, full width and content height make the transparent-styled dialog span
        // the screen horizontally.
        WindowManager.LayoutParams lp = null;
        if (dialogWindow != null) {
            lp = dialogWindow.getAttributes();
        }
        lp.gravity = Gravity.CENTER;   // 居中
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Blocks cancelling by back key or outside touch, so closing goes through the buttons, the
        // close icon or onBackPressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        initData();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onTextCount(int curCount, int limitCount) {
        // The count is clamped to the limit, so a 20-character paste with limit 15 reads 15/15;
        // the label and text turn red only for that over-limit change.
        countView.setText(String.format(Locale.CHINA, "%d/%d", curCount > limitCount ? limitCount : curCount, limitCount));
        countView.setTextColor(context.getResources().getColor(curCount > limitCount ? com.melrovel.design.R.color.color_e96767 : com.melrovel.design.R.color.color_9b9b9b));
        editText.setTextColor(curCount > limitCount ? context.getResources().getColor(com.melrovel.design.R.color.color_e96767) : context.getResources().getColor(com.melrovel.design.R.color.main_text_color_666));
    }

    /**
     * Called after the field has already emptied itself through its clear icon.
     */
    @Override
    public void onTextClear() {
        if (callback != null) {
            callback.onClear();
        }
    }

    public void setCallback(InputCompleteCallback callback) {
        this.callback = callback;
    }

    public interface InputCompleteCallback {
        void onClear();

        void onConfirm(String text);

        void onCancel();
    }
}
