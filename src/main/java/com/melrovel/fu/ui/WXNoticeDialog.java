/*
 * Shows a fixed-size notice dialog. Its message text comes from the layout, and one configured
 * substring in that text is drawn bold and coloured. The negative button only closes the dialog,
 * while the positive button first runs the caller's listener and then closes it. The constructor
 * stores the listener, builds and sizes the view in initView, and only then wires the buttons,
 * because the listeners are attached to buttons found during inflation.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WXNoticeDialog extends Dialog {
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View.OnClickListener positiveClickListener;

    /**
     * The listener may be null; the positive button then only dismisses, like the negative one.
     */
    public WXNoticeDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.CustomDialog);
        this.positiveClickListener = onClickListener;
        // Must run before setButtonListeners, which dereferences the button fields this call
        // assigns.
        initView(context);
        setButtonListeners();
    }

    private void setButtonListeners() {
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (WXNoticeDialog.this.positiveClickListener != null) {
                    // Runs before dismiss, so the callback executes while the dialog is still
                    // showing.
                    WXNoticeDialog.this.positiveClickListener.onClick(view);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_wx_notice, null, false);
        this.negativeButton = (Button) contentView.findViewById(R.id.btn_negative);
        this.positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
        this.messageView = (TextView) contentView.findViewById(R.id.tv_wx_notice_msg);
        // Rewrites the text the layout already holds, so the highlighted phrase must appear in
        // that layout string.
        messageView.setText(highlightSpecialText(context, messageView.getText()));
        setContentView(contentView);
        // Sets a fixed size of 292 by 189 dp, which the helper converts to pixels for the device
        // density.
        getWindow().setLayout(BYSystemHelper.dp2px(context, 292.0f), BYSystemHelper.dp2px(context, 189.0f));
    }

    /**
     * Both spans cover the same range. For example, a message "abcXYZdef" with special text "XYZ"
     * gives start 3 and end 6, so characters 3 to 5 become coloured and bold.
     */
    public static SpannableString highlightSpecialText(Context context, CharSequence charSequence) {
        String specialText = context.getResources().getString(R.string.wx_special_string);
        // The message must contain the wx_special_string text. Otherwise start is -1 and setSpan
        // rejects the range.
        int start = charSequence.toString().indexOf(specialText);
        SpannableString spannableString = new SpannableString(charSequence);
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not take the colour.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_7f4395)), start, specialText.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, specialText.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
