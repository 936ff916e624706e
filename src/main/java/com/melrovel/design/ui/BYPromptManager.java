/*
 * Shows a one-button confirmation dialog built from an inflated layout. The message becomes its
 * title, and the button shows the given text or, when that text is blank, the confirm string. The
 * static dialog field points to the latest dialog shown and is cleared when that dialog is
 * dismissed. Showing a new dialog replaces the reference without closing the old one.
 */
package com.melrovel.design.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.helper.BYLogHelper;

import org.apache.commons.lang3.StringUtils;

public class BYPromptManager {

    private static Dialog dialog;

    /**
     * Always uses the default confirm label, because the button text passed on is null.
     */
    public static void showConfirmDialog(Context context, String txt, final OnButtonClickListener listener) {
        showConfirmDialogWithButton(context, txt, null, listener);
    }

    /**
     * 带自定义按钮的提示dialog
     */
    private static void showConfirmDialogWithButton(Context context, String tips, String button, final OnButtonClickListener listener) {
        View view_dialog = View.inflate(context, R.layout.layout_confirm_dialog_view_indesign, null);

        TextView tv_title = (TextView) view_dialog.findViewById(R.id.tv_title);
        Button tv_confirm = (Button) view_dialog.findViewById(R.id.btn_confirm);
        tv_title.setText(tips);
        if (StringUtils.isNotBlank(button)) {
            tv_confirm.setText(button);
        } else {
            tv_confirm.setText(context.getResources().getString(R.string.confirm));
        }
        // The click handler acts on the dialog created by this call. The listener runs before
        // dismissal and may be null.
        final Dialog shown = new Dialog(context, R.style.CustomDialog);
        tv_confirm.setOnClickListener(v -> {
            if (null != listener) {
                listener.onButtonClick(shown);
            }
            shown.dismiss();
        });
        BYLogHelper.logInfoDefault("showConfirmDialog");

        dialog = shown;
        shown.setOnDismissListener(d -> {
            // The identity check keeps an older dialog's dismissal from clearing the field after a
            // newer dialog has replaced it.
            if (dialog == d) {
                dialog = null;
            }
        });
        dialog.setContentView(view_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public interface OnButtonClickListener {
        public abstract void onButtonClick(Dialog dialog);
    }

}
