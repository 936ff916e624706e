/*
 * Shows font download progress as a percentage bar and a megabyte text, with a title and one
 * button set through setButtons.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import android.view.View;

public class FontDownDialog extends ProgressDialog {
    public FontDownDialog(Context context) {
        super(context);
    }

    public void updateDownloadProgress(long progress, long max) {
        // A non-positive max shows 0 and avoids dividing by it. For example, 5242880 of 10485760
        // bytes makes the bar show 50 and the text 5.0M/10.0M.
        if (max <= 0) {
            progressBar.setProgress(0);
            bottomTitleView.setText("0M");
        } else {
            progressBar.setProgress((int) (progress * 100.0 / max));
            // 以M为单位显示（1M = 1024*1024字节）
            String progressMB = String.format("%.1f", progress * 1.0 / (1024 * 1024));
            String maxMB = String.format("%.1f", max * 1.0 / (1024 * 1024));
            bottomTitleView.setText(progressMB + "M/" + maxMB + "M");
        }
    }

    public void setButtons(String title, String buttonText, View.OnClickListener listener) {
        titleView.setText(title);
        cancelView.setText(buttonText);
        cancelView.setOnClickListener(listener);
    }
}
