/*
 * Bottom-anchored dialog that offers take-photo, gallery and cancel actions. onCreate inflates the
 * layout, sizes the window to its content at the bottom of the screen, and routes the three
 * buttons to onClick. onClick either passes the choice to the public listener field or, for
 * cancel, dismisses the dialog. show applies the slide animation style after the base class has
 * shown the dialog. Callers assign the listener field directly before the buttons can do anything.
 */
package com.melrovel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 底部弹出的拍照/相册选择对话框
 */
@NBSInstrumented
public class ObtainPhotoOrGalleryImageDialog extends Dialog implements View.OnClickListener {

    /**
     * This field is read on every click, and while it is null the photo and gallery buttons have
     * no effect.
     */
    public PhotoOrGalleryListener listener;

    public ObtainPhotoOrGalleryImageDialog(@NonNull Context context) {
        // The public constructor fixes the theme to WrapContentDialog, and the themed constructor
        // stays private.
        this(context, R.style.WrapContentDialog);
    }

    private ObtainPhotoOrGalleryImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // The click body sits between these enter and exit instrumentation calls, so an early
        // return added inside it would skip onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tvTakePhoto){
            // The listener is called only when ReClickHelper.canClick() also returns true. Only the
            // cancel button dismisses the dialog here.
            if (listener != null && ReClickHelper.canClick()){
                listener.onTakePhotoSelected();
            }
        }else if (id == R.id.tvGallery){
            // Here ReClickHelper.canClick() is evaluated before the null check, so it runs even when no
            // listener is set.
            if (ReClickHelper.canClick() && listener != null){
                listener.onGallerySelected();
            }
        }else if (id == R.id.tvCancel){
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_obtain_photo_or_gallery_image);
        Window dialogWindow = getWindow();
        // getWindow can return null, and in that case the bottom placement and content sizing are
        // skipped.
        if (dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            lp.gravity = Gravity.BOTTOM; // 底部
            dialogWindow.setAttributes(lp);
        }
        LinearLayout llActionGroup = (LinearLayout) findViewById(R.id.llActionGroup);
        TextView tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
        TextView tvGallery = (TextView) findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        // All three buttons share this dialog as their click handler, and onClick tells them apart
        // by view id.
        tvTakePhoto.setOnClickListener(this);
        tvGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null){
            // The animation style is applied again on every show, after the base class has shown
            // the dialog.
            dialogWindow.setWindowAnimations(R.style.BottomDialogAnim);
        }
    }

    /**
     * Implementations handle the chosen action and dismiss the dialog themselves if they need it
     * closed.
     */
    public interface  PhotoOrGalleryListener{
        void onTakePhotoSelected();
        void onGallerySelected();
    }

}
