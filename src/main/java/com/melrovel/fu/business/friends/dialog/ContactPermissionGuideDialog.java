/*
 * Offers a one-time guide image that asks for contacts access, run as a step of an ActionChain.
 * Action.execute() shows the dialog only when the guide flag is "1", contacts permission is
 * missing and the guide has not been shown yet. It records the guide as shown before showing it,
 * and otherwise goes straight to proceed(). Tapping the image cancels the dialog and starts a
 * contacts upload whose start callback fires the open listener; the close icon only cancels.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.contact.ContactsUploader;
import com.melrovel.fu.business.contact.processor.ContactPullNewContactsProcessor;
import com.melrovel.fu.business.friends.SharePrefInfoForFriend;
import com.melrovel.utils.AndPermissionUtils;

import java.lang.ref.WeakReference;

/**
 * des: 通讯录授权引导弹框
 */
public class ContactPermissionGuideDialog extends Dialog {
    private ImageView guideImage;
    private Context context;
    private String imageUrl;
    OnOpenClickListener openListener;

    public ContactPermissionGuideDialog(@NonNull Context context, String url, OnOpenClickListener openClickListener) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        imageUrl = url;
        openListener = openClickListener;
    }

    private void bindClickListeners(){
        findViewById(R.id.imgClose).setOnClickListener(v -> cancel());
        // The dialog is cancelled before the upload starts. openListener is called from the
        // processor's onStart, not here, so it fires only if the processor reports a start.
        guideImage.setOnClickListener(v -> {
            cancel();
            ContactsUploader contactsUploader = new ContactsUploader(new ContactPullNewContactsProcessor(context, new ContactPullNewContactsProcessor.Listener() {
                @Override
                public void onStart() {
                    if(null != openListener){
                        openListener.onOpenClick();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError() {

                }
            }));
            contactsUploader.upload();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_contact_permission_guide);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setDimAmount(0.6f);
        }
        // Neither back nor a touch outside closes the dialog, which leaves the close icon and the
        // image as the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        bindClickListeners();
        loadGuideImage();
    }

    private void initViews() {
        guideImage = (ImageView) findViewById(R.id.imgGuide);
    }

    /**
     * Falls back to the bundled guide picture when the URL fails to load.
     */
    private void loadGuideImage(){
        GlideUtil.loadImageWithPlaceholderAndError(context, imageUrl, guideImage, 0, R.mipmap.contact_permission_guide);
    }

    public static class Action extends ActionChain {
        /**
         * Held weakly; execute() returns without doing anything if the activity is gone.
         */
        private WeakReference<Activity> activityRef;
        private ContactPermissionGuideDialog dialog;
        private String imageUrl;
        private OnOpenClickListener openListener;
        private String guideFlag;

        public Action(Activity activity, String flag, String imageUr, OnOpenClickListener openClickListener) {
            activityRef = new WeakReference<>(activity);
            imageUrl = imageUr;
            openListener = openClickListener;
            guideFlag = flag;
        }

        private boolean hasContactPermission(Context context) {
            return AndPermissionUtils.getInstance().hasContactsPermission(context);
        }

        @Override
        public void execute() {
            if (null == activityRef.get()) {
                return;
            }
            // The shown flag is saved before show(), so the guide appears at most once per stored
            // preference, even if the user closes it without acting.
            if ("1".equals(guideFlag) && !hasContactPermission(activityRef.get()) && !SharePrefInfoForFriend.getInstance(activityRef.get()).isShowContactPermissionGuide()) {
                SharePrefInfoForFriend.getInstance(activityRef.get()).setShowContactPermissionGuide(true);
                if(null == dialog){
                    dialog = new ContactPermissionGuideDialog(activityRef.get(), imageUrl, openListener);
                }
                // When the dialog is shown, this step does not call proceed(); only the skip
                // branch moves on.
                dialog.show();
            } else {
                //不满则不显示, 进入下一个环节
                proceed();
            }
        }
    }

    public interface OnOpenClickListener{
        void onOpenClick();
    }
}
