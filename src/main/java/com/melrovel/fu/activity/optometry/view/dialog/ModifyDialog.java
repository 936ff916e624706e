/*
 * Full-width dialog with an input field preset to initialText, where the user edits a value and
 * passes it to an OnConfirmListener. The constructor stores its arguments before initViews, which
 * reads initialText. initViews runs before bindListeners, which attaches handlers to the views
 * initViews finds. Cancel only dismisses the dialog. Confirm hands over non-empty text and leaves
 * dismissing to the caller.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.view.FilterEditText;
import com.melrovel.fu.helper.KeyBoardHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 修改屈光度数据的弹层
 */
public class ModifyDialog extends Dialog {

    private TextView cancelButton;
    private TextView confirmButton;
    private FilterEditText inputEdit;

    private String initialText;

    private OnConfirmListener listener;

    public ModifyDialog(Context context, String initialText, OnConfirmListener listener) {
        super(context, R.style.HoloLightDialog);
        this.listener = listener;
        this.initialText = initialText;

        initViews();
        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String input = inputEdit.getText().toString();
                // Empty input is ignored and the dialog stays open.
                if (TextUtils.isEmpty(input)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The dialog is not dismissed here; the listener decides what to do with the text.
                if (listener != null) {
                    listener.onConfirm(input);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        inputEdit.setOnTextEmptyListener(new FilterEditText.OnTextEmptyListener() {
            @Override
            public void onTextEmpty(boolean isEmpty) {
                // Whenever the field reports that it has become empty or non-empty, the confirm
                // button is disabled or enabled to match.
                confirmButton.setEnabled(!isEmpty);
                confirmButton.setClickable(!isEmpty);
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.view_optometry_modify__dialog);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        inputEdit = (FilterEditText) findViewById(R.id.et_input);
        inputEdit.setText(initialText);
        // Places the cursor at the end of the preset text; initialText must not be null.
        inputEdit.setSelection(initialText.length());

        int width = BYSystemHelper.getScreenWidth(getContext());
        int height = BYSystemHelper.dp2px(getContext(), 172.7f);
        getWindow().setLayout(width, height);
        setCanceledOnTouchOutside(false);

        // 直接出现键盘
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardHelper.toggleSoftKeyboard(getContext(), inputEdit.getWindowToken());
            }
        });
    }

    public interface OnConfirmListener {
        public void onConfirm(String input);
    }

}
