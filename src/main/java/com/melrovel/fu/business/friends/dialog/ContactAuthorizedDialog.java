/*
 * Shows a full-image prompt only when its image downloads, with a tap on the content and a close
 * button that both dismiss it and report through OnAuthorizedClickListener. The nested Action
 * loads the image by URL through GlideUtil. A failed or null load skips the dialog and calls the
 * next listener; otherwise the bitmap goes to showWithBitmap. Showing the dialog notifies three
 * privilege managers, and stopping it notifies two, passing the activity that is held weakly.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.activity.privilege.action.ActionChain;

import java.lang.ref.WeakReference;

/**
 * des:手机通讯录授权弹框
 */
public class ContactAuthorizedDialog extends Dialog {
    private Bitmap bitmap;
    private ImageView contentImageView;
    private ImageView closeImageView;
    private OnAuthorizedClickListener clickListener;
    /**
     * Held weakly so the dialog does not keep the activity alive. get() may return null, and that
     * null is passed on to the managers.
     */
    private WeakReference<Activity> activityRef;

    public ContactAuthorizedDialog(@NonNull Activity activity) {
        super(activity, R.style.TransparentDialog);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Stores the bitmap before show() so that onCreate, which runs during the first show, can bind
     * it. onCreate runs once per instance, so a later call on the same instance does not rebind
     * the image view.
     */
    public void showWithBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_contact_authorized);
        contentImageView = (ImageView) findViewById(R.id.contentIv);
        closeImageView = (ImageView) findViewById(R.id.closeIv);

        contentImageView.setImageBitmap(bitmap);
        // dismiss() runs before the callback, so the listener is called with the dialog already
        // closing.
        contentImageView.setOnClickListener(v -> {
            dismiss();
            if(clickListener != null){
                clickListener.onContentClick();
            }
        });
        closeImageView.setOnClickListener(v -> {
            dismiss();
            if(clickListener != null){
                clickListener.onCloseClick();
            }
        });
    }

    /**
     * onStop runs when the dialog goes away, which makes it the hide-side counterpart of the
     * notification sent in show().
     */
    @Override
    protected void onStop() {
        super.onStop();
        updatePrivilegeManagers(false);
    }

    @Override
    public void show() {
        // super.show() runs first, so the managers are told only after the window has been shown.
        super.show();
        updatePrivilegeManagers(true);
    }

    public void setOnAuthorizedClickListener(OnAuthorizedClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * true reports a show to all three managers. false reports a dismiss only to the two float
     * managers; AlertPrivilegeManager gets no dismiss call here.
     */
    private void updatePrivilegeManagers(boolean showOrDismiss){
        if (showOrDismiss){
            FloatLoginManager.getInstance().onDialogShow(activityRef.get());
            FloatPrivilegeManager.getInstance().onDialogShow(activityRef.get());
            AlertPrivilegeManager.getInstance().onDialogShow();
        } else {
            FloatLoginManager.getInstance().onDialogDismiss(activityRef.get());
            FloatPrivilegeManager.getInstance().onDialogDismiss(activityRef.get());
        }
    }

    public interface OnAuthorizedClickListener{
        void onContentClick();
        void onCloseClick();
    }

    public interface OnNextListener {
        void onNext();
    }

    /**
     * Chain step in which execute() starts an asynchronous image load. nextListener is called on a
     * failed or null load; when the dialog is shown, this class itself does not call proceed().
     */
    public static class Action extends ActionChain {
        private Activity activity;
        private String imageUrl;
        private ContactAuthorizedDialog dialog;
        private OnAuthorizedClickListener authorizedListener;
        private DialogInterface.OnCancelListener cancelListener;
        private OnNextListener nextListener;

        public Action(Activity activity, String imageUrl) {
            this.activity = activity;
            this.imageUrl = imageUrl;
        }

        @Override
        public void execute() {
            loadImage(imageUrl);
        }

        public Action setAuthorizedListener(OnAuthorizedClickListener authorizedListener){
            this.authorizedListener = authorizedListener;
            return this;
        }

        public Action setCancelListener(DialogInterface.OnCancelListener cancelListener){
            this.cancelListener = cancelListener;
            return this;
        }

        public Action setNextListener(OnNextListener nextListener){
            this.nextListener = nextListener;
            return this;
        }


        private void loadImage(String url){
            GlideUtil.loadImageWithCallback(activity, url, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoadFailed() {
                    proceed();
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    if (null == bitmap) {
                        proceed();
                    } else {
                        showDialog(bitmap);
                    }
                }
            });
        }

        /**
         * Overrides the ActionChain step without calling super, so moving on means only invoking
         * nextListener; with no listener set, nothing happens.
         */
        @Override
        protected void proceed() {
            if(null != nextListener){
                nextListener.onNext();
            }
        }

        /**
         * The dialog instance is reused across calls. It is made non-cancelable so only the
         * content and close taps close it, and the cancel listener is set even when it is null.
         */
        private void showDialog(Bitmap bitmap){
            if(dialog == null){
                dialog = new ContactAuthorizedDialog(activity);
            }
            if(authorizedListener != null){
                dialog.setOnAuthorizedClickListener(authorizedListener);
            }
            dialog.setOnCancelListener(cancelListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showWithBitmap(bitmap);
        }
    }
}
