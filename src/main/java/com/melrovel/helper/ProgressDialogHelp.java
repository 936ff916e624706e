/*
 * Builds a download-progress dialog from a layout and keeps its title, percent text and progress
 * bar views so callers can update them later. createDialog must run before getProgressBar or
 * setPercent, which otherwise see null fields. Each call to createDialog replaces the stored views
 * with those of the new dialog.
 */
package com.melrovel.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.ui.ProgressBarView;

/**
 * 用来显示下载进度
 */

public class ProgressDialogHelp {

    private ProgressBarView progressBar;
    private TextView titleView;
    private TextView percentView;

    public Dialog createDialog(@NonNull Context context, @NonNull String titleText) {
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View inflate = View.inflate(context, R.layout.dialog_download, null);
        dialog.setContentView(inflate);
        // Touching outside the dialog does not close it, so it stays up until the caller dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        titleView = (TextView) inflate.findViewById(R.id.title);
        titleView.setText(titleText);
        progressBar = (ProgressBarView) inflate.findViewById(R.id.progressBar);
        percentView = (TextView) inflate.findViewById(R.id.persentView);
        return dialog;
    }

    public ProgressBarView getProgressBar() {
        return progressBar;
    }

    public void setPercent(String text) {
        percentView.setText(text);
    }
}
