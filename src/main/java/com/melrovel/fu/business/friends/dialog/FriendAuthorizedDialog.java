/*
 * Shows a full-background authorization prompt whose picture is loaded from a URL, with an
 * authorize button and a skip button that report to an OnAuthorizedClickListener and to behaviour
 * tracking. The nested Action loads the image through GlideUtil. On failure or a null bitmap it
 * calls proceed() instead of showing; on success it builds or reuses the dialog, makes it
 * non-cancelable and shows it with the bitmap. While the dialog is shown, its activity is
 * registered with FloatLoginManager and FloatPrivilegeManager, and AlertPrivilegeManager refreshes
 * its recommendation; when the dialog stops, the two registrations are undone.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class FriendAuthorizedDialog extends Dialog {
    private TextView submitView;
    private TextView skipView;
    private Bitmap bitmap;
    private RelativeLayout backgroundLayout;
    private OnAuthorizedClickListener listener;
    /**
     * Held weakly so the dialog does not keep the activity alive; get() can return null once the
     * activity is collected, and that value is passed straight to the managers.
     */
    private WeakReference<Activity> activityRef;

    public FriendAuthorizedDialog(@NonNull Activity context) {
        super(context, R.style.TransparentDialog);

        activityRef = new WeakReference<>(context);

    }

    /**
     * The bitmap must be stored before show(), because the first show runs onCreate, which turns
     * it into the background.
     */
    public void setBitmapAndShow(Bitmap bitmap) {
        this.bitmap = bitmap;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_authorized);

        submitView = this.findViewById(R.id.tvSubmit);
        backgroundLayout = this.findViewById(R.id.backgroundLayout);
        skipView = this.findViewById(R.id.tvSkip);


        // Wraps the bitmap stored by setBitmapAndShow so it fills the layout background behind
        // both buttons.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        backgroundLayout.setBackground(drawable);

        submitView.setOnClickListener((view -> {
            // Dismisses before calling back, then logs the authorization event, passing the
            // hosting context as the parameter source when it implements IBiParamSource and null
            // otherwise.
            dismiss();
            if (listener != null) {
                listener.onAuthorize();
            }
            Utils.getBiUtils().getUbUtils().trackUb("feed_authorization_tier_authorization", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

        }));
        skipView.setOnClickListener((view -> {
            // Uses cancel() rather than dismiss(), so the OnCancelListener set through
            // Action.setCancelListener also fires alongside onRefuse.
            cancel();
            if (listener != null) {
                listener.onRefuse();
            }
            Utils.getBiUtils().getUbUtils().trackUb("feed_authorization_tier_refuse", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        }));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog.onStop runs when the dialog is dismissed or cancelled, so either button removes
        // the registrations made in show().
        setPrivilegeManagersActive(false);
    }

    @Override
    public void show() {
        super.show();
        // Registering after super.show() pairs each show with the removal in onStop.
        setPrivilegeManagersActive(true);
    }

    public void setAuthorizedClickListener(OnAuthorizedClickListener listener) {
        this.listener = listener;
    }

    //设置3个manager 是否在当前Activity生效
    private void setPrivilegeManagersActive(boolean isActive) {
        if(isActive){
            FloatLoginManager.getInstance().addActivity(activityRef.get());
            FloatPrivilegeManager.getInstance().registerActivity(activityRef.get());
            AlertPrivilegeManager.getInstance().refreshRecommend();
        }else{
            FloatLoginManager.getInstance().onActivityDestroyed(activityRef.get());
            FloatPrivilegeManager.getInstance().unregisterActivity(activityRef.get());
        }
    }

    public interface OnAuthorizedClickListener {
        //对授权行为的回调
        void onAuthorize();
        //对拒绝行为的回调
        void onRefuse();
    }

    public static class Action extends ActionChain {
        private Activity activity;
        private String imageUrl;
        private OnAuthorizedClickListener listener;
        private FriendAuthorizedDialog dialog;
        private DialogInterface.OnCancelListener cancelListener;

        public Action(Activity activity, String imageUrl) {
            this.activity = activity;
            this.imageUrl = imageUrl;
        }

        @Override
        public void execute() {
            // Showing waits until the image has loaded; loadImage decides whether the dialog
            // appears or the chain moves on.
            loadImage(imageUrl);
        }

        /**
         * Stays false until an image has loaded and the dialog has been created.
         */
        public boolean isDialogShowing(){
            if(dialog != null && dialog.isShowing()){
                return true;
            }
            return false;
        }

        public Action setListener(OnAuthorizedClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Action setCancelListener(DialogInterface.OnCancelListener listener){
            this.cancelListener = listener;
            return this;
        }

        private void loadImage(String imageUrl) {
            GlideUtil.loadImageWithCallback(activity, imageUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onLoadFailed() {
                    // A failed load skips this dialog and hands control on through proceed().
                    proceed();
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        proceed();
                    } else {
                        // Only a non-null bitmap opens the dialog; proceed() is not called on this
                        // path in this class.
                        showDialog(bitmap);
                    }
                }

                @Override
                public void onStart() {

                }
            });
        }

        private void showDialog(Bitmap bitmap) {
            if (dialog == null) {
                dialog = new FriendAuthorizedDialog(activity);
            }
            // A null listener leaves any listener already set on a reused dialog in place.
            if (listener != null) {
                dialog.setAuthorizedClickListener(listener);
            }
            // Set on every show, so a null cancel listener clears an earlier one.
            dialog.setOnCancelListener(cancelListener);
            dialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes it, so the user leaves only through the two
            // buttons.
            dialog.setCancelable(false);
            dialog.setBitmapAndShow(bitmap);
        }
    }
}
