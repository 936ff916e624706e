/*
 * Builds a transparent-styled dialog from the font download layout and exposes its title, progress
 * bar, bottom text and cancel views as public fields for callers to fill in. Back presses and
 * outside touches do not dismiss it, so the code that shows it must close it.
 */
package com.melrovel.fu.design.text;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovel.fu.R;

public class ProgressDialog extends Dialog {

    public TextView titleView;
    public ProgressBar progressBar;
    public TextView bottomTitleView;
    public TextView cancelView;

    public ProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_font_download);
        titleView = (TextView) findViewById(R.id.txtTopTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bottomTitleView = (TextView) findViewById(R.id.txtBottomTitle);
        cancelView = (TextView) findViewById(R.id.txtCancel);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
