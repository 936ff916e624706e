/*
 * Progress dialog driven by real byte counts. updateProgress turns the downloaded and total
 * lengths into a bar percentage and a label of the form x.xM/y.yM, and setTitleAndButton fills the
 * inherited title and its single button.
 */
package com.melrovel.design.text;

import android.content.Context;
import android.view.View;

/**
 * @description: 字体下载进度条弹窗 根据具体下载进度
 */
public class FontDownDialog extends ProgressDialog {


    public FontDownDialog(Context context) {
        super(context);
    }



    /**
     * @param currentLength 已下载长度
     * @param totalLength 总长度
     */
    public void updateProgress(long currentLength, long totalLength) {

        // A zero or negative total would divide by zero, so an empty bar and a 0M label are shown
        // instead.
        if (totalLength <= 0) {
            progressBar.setProgress(0);
            bottomText.setText("0M");
            return;
        }

        // Example: 5242880 of 10485760 bytes gives 50 and the label 5.0M/10.0M, since 1048576
        // bytes make one MB.
        progressBar.setProgress((int) (currentLength * 100.0 / totalLength));

        // 以MB为单位，保留一位小数
        String p1 = String.format("%.1f", currentLength / 1048576.0);

        String p2 = String.format("%.1f", totalLength / 1048576.0);

        bottomText.setText(p1 + "M/" + p2 + "M");
    }

    public void setTitleAndButton(String title, String confirmText, View.OnClickListener confirmListener) {
        titleText.setText(title);
        cancelText.setText(confirmText);
        cancelText.setOnClickListener(confirmListener);
    }

}
