/*
 * Shows a centred loading dialog with an animated GIF and optional text that a tap outside does
 * not close. It is built on each show with the common dialog builder on the activity's fragment
 * manager. show stores the new dialog in loadingDialog and displays it, and dismiss closes the one
 * stored last. CancelLoadingListener turns a back-key press into onLoadingFinish.
 */
package com.melrovel.fu.business.face.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.dialog.AbstractBYBaseDialog;
import com.melrovel.ui.dialog.BYCommonDialog;

/**
 * 美颜进度框
 */

public class FaceLoadingUtils {

    private static FaceLoadingUtils instance;
    /**
     * Holds only the latest dialog; calling show twice replaces the reference, so dismiss then
     * reaches only the second dialog.
     */
    private BYCommonDialog loadingDialog;

    private FaceLoadingUtils() {
    }

    public static FaceLoadingUtils getInstance() {
        if (instance == null) {
            synchronized (CompressImgUtils.class) {
                if (instance == null) {
                    instance = new FaceLoadingUtils();
                }
            }
        }
        return instance;
    }

    public void show(final FragmentActivity activity, String text, DialogInterface.OnDismissListener dismissListener, AbstractBYBaseDialog.OnDialogKeyBackListener keyBackListener) {
        // When the activity is null or finishing, nothing is built and loadingDialog keeps its
        // previous value.
        if (activity != null && !activity.isFinishing()) {
            buildDialog(activity, text, dismissListener, keyBackListener);
            loadingDialog.display();
        }
    }

    private void buildDialog(final FragmentActivity activity, final String text, DialogInterface.OnDismissListener dismissListener, AbstractBYBaseDialog.OnDialogKeyBackListener keyBackListener) {
        // Sizes are read as pixel floats from application resources and cut to int when passed to
        // setWidth and setHeight.
        Context context = BYApplication.getContext();
        float confirmWidth = context.getResources().getDimension(R.dimen.face_loading_dialog_width);
        float confirmHeight = context.getResources().getDimension(R.dimen.face_loading_dialog_height);

        BYCommonDialog dialog = BYCommonDialog.create(activity.getSupportFragmentManager());
        dialog.setLayoutRes(R.layout.dialog_face_loading_layout)
                .setViewListener((view, mDialog) -> {
                    if (view == null) {
                        return;
                    }
                    ImageView mIvLoading = view.findViewById(R.id.loading_iv);
                    TextView mLoadingTv = view.findViewById(R.id.loading_tv);
                    // Null or empty text hides the label, so only the GIF is shown.
                    if (TextUtils.isEmpty(text)) {
                        mLoadingTv.setVisibility(View.GONE);
                    } else {
                        mLoadingTv.setText(text);
                        mLoadingTv.setVisibility(View.VISIBLE);
                    }
                    loadLoadingGif(activity, mIvLoading);
                })
                .setKeyBackListener(keyBackListener)
                .setOnDismissListener(dismissListener)
                .setWidth((int) confirmWidth)      //宽度
                .setHeight((int) confirmHeight)     //高度
                .setCancelOutside(false)     //外部是否可点击
                .setGravity(Gravity.CENTER)
                .setAnimationRes(R.style.Center_Zoom_Dialog)
                .setDimAmount(0.6f)            //背景透明度
                .setTag("faceLoadingView");

        loadingDialog = dialog;
    }

    private void loadLoadingGif(FragmentActivity activity, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The GIF is loaded with the activity as the load context.
        GlideUtil.loadGifResourceCached(activity, R.mipmap.face_loading_gf, imageView);
    }

    public void dismiss() {
        if (loadingDialog != null) {
            // loadingDialog is not cleared here, so a later call acts on the same dialog again.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Called when the user cancels the loading with the back key.
     */
    public interface CancelLoadingListener extends AbstractBYBaseDialog.OnDialogKeyBackListener {
        /**
         * Implementors write only this method; the default onKeyBack below forwards a back-key
         * press to it when the listener is passed to show as keyBackListener.
         */
        void onLoadingFinish();

        @Override
        default void onKeyBack() {
            onLoadingFinish();
        }
    }
}
