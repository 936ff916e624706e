/*
 * Full-width promotional dialog that shows one image loaded from a URL, with a close button, in a
 * transparent window that opens with a zoom animation. Callers set the image URL and the listener,
 * then call show, which loads the image once the window's views exist. Clicks only notify the
 * listener and never close the dialog, so closing it is left to the listener's code.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description :　新用户减免
 */
@NBSInstrumented
public class NewUserDiscountDialog extends Dialog implements View.OnClickListener {
    /**
     * Read only in show, so it must be set before each show that should display a new image.
     */
    private String imageUrl;
    private ImageView imageView;
    private onNewUserDiscountDialogClickListener listener;

    public NewUserDiscountDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.close:
                // Neither click dismisses the dialog. With no listener both views do nothing, and
                // because the dialog is not cancelable it then stays open.
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
            case R.id.image:
                if (listener != null) {
                    listener.onImageClick();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_discount);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Center_Zoom_Dialog); //添加动画
        // Back presses and touches outside are both turned off, so the only way out is whatever
        // the listener does on a click.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    public void show() {
        // If show is called while the dialog is visible, it is dismissed first and then shown
        // again.
        if (isShowing()) {
            dismiss();
        }
        super.show();
        // The image loads after super.show because onCreate, which runs on the first show, is what
        // finds imageView; the guide drawable is shown until the image arrives.
        GlideUtil.loadImageWithPlaceholder(getContext(), imageUrl, imageView, R.drawable.new_user_discount_guide);
    }

    public void setListener(onNewUserDiscountDialogClickListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        imageView = findViewById(R.id.image);
        imageView.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public interface onNewUserDiscountDialogClickListener {
        void onCloseClick();

        void onImageClick();
    }
}
