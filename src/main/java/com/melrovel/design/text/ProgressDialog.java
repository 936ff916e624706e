/*
 * Builds the font download progress dialog from its layout with a transparent style; neither the
 * back key nor an outside touch closes it, so the caller must dismiss it.
 */
package com.melrovel.design.text;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovel.design.R;

/**
 * 字体下载进度对话框
 */
public class ProgressDialog extends Dialog {

    /**
     * Kept public so callers can set the texts, the progress and the cancel handling directly.
     */
    public TextView titleText, bottomText, cancelText;
    public ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_font_download_indesign);
        titleText = (TextView) findViewById(R.id.txtTopTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bottomText = (TextView) findViewById(R.id.txtBottomTitle);
        cancelText = (TextView) findViewById(R.id.txtCancel);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
