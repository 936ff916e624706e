/*
 * Shows a non-cancelable loading sheet at the bottom of the screen, with an animated image and a
 * text label. onCreate sizes it to full width and content height, then makes the window background
 * transparent and removes the dim behind it. show then fills the label, using loadingText when it
 * is non-empty and a fixed default message otherwise.
 */
package com.melrovel.design.text;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;

public class UploadAndSaveDialogInDesignDialog extends Dialog {
    private String loadingText;
    private TextView bottomLabel;

    public UploadAndSaveDialogInDesignDialog(@NonNull Context context) {
        this(context, R.style.UploadResourceDialog);
    }

    private UploadAndSaveDialogInDesignDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_uploadandsave_indesign);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Neither the back key nor a touch outside closes the sheet, so it goes away only when it
        // is dismissed in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0f);

        bottomLabel = findViewById(R.id.tv_bottomLabel);
        ImageView loading = findViewById(R.id.iv_loading);
        GlideUtil.loadGifResource(getContext(), R.mipmap.design_save_loading, loading);
    }


    @Override
    public void show() {
        super.show();
        // The label is set after super.show() because onCreate, which assigns bottomLabel, runs
        // during the first show.
        if (TextUtils.isEmpty(loadingText)) {
            bottomLabel.setText("正在保存中，请耐心等待…");
        } else {
            bottomLabel.setText(loadingText);
        }
    }
}
