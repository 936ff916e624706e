/*
 * A full-screen dialog that cannot be cancelled by back press or outside touch, showing an
 * animated coffee image from a resource and an optional message. Call setLoadingMessage before the
 * dialog is first shown, because the message is applied only inside onCreate.
 */
package com.melrovel.coffee.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.coffee.R;

public class UploadCoffeeDesignInfoDialog extends Dialog {

    private TextView loadingText;
    private String loadingMessage;

    public UploadCoffeeDesignInfoDialog(@NonNull Context context) {
        super(context, R.style.WrapContentDialog);
    }

    /**
     * Only stores the text. A call made after onCreate has run does not update the visible label.
     */
    public void setLoadingMessage(String message){
        loadingMessage = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_coffee_design_info);
        loadingText = findViewById(R.id.tv_loading_text);
        ImageView loadingImg = findViewById(R.id.iv_coffeeLoading);
        GlideUtil.loadGifResourceCached(getContext(), R.mipmap.icon_coffee,loadingImg);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Centre the window and stretch it to fill the parent in both directions, so the dialog
        // covers the screen.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // With a null or empty message, the text set in the layout stays as it is.
        if(!TextUtils.isEmpty(loadingMessage)){
            loadingText.setText(loadingMessage);
        }
    }
}
