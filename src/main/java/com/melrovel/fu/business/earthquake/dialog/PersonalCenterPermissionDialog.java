/*
 * Shows rows for the missing location and notification permissions and, from one button, requests
 * them in turn: location first, then notification, then finishListener.onFinish.
 * refreshPermissionStatus sets which rows show. The button handler and the result callbacks read
 * that row visibility to pick the next step, so it must run before show. The nested Action is one
 * link of an ActionChain: it either shows the dialog or passes control on with proceed.
 */
package com.melrovel.fu.business.earthquake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.permission.AndPermission;
import com.melrovel.permission.notify.PermissionRequest;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.SharedPrefInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalCenterPermissionDialog extends Dialog {

    /**
     * Row visibility doubles as state: VISIBLE means that permission was missing at the last
     * refresh.
     */
    private RelativeLayout locationLayout;
    private RelativeLayout notifyLayout;
    private IOnPermissionRequestFinishListener finishListener;

    public PersonalCenterPermissionDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        initViews();
    }

    /**
     * Runs after the location request, whether it was granted or denied. If the notification row
     * is visible, it chains to that request, which reports finish itself; otherwise it reports
     * finish now.
     */
    private void onPermissionResultReceived() {
        if (notifyLayout.getVisibility() == View.VISIBLE) {
            requestNotifyPermission();
        } else {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    private void requestLocationPermission() {
        // Asks for coarse and fine location together. Both outcomes lead to
        // onPermissionResultReceived, so a denial does not skip the notification step.
        AndPermissionUtils.getInstance().requestPermissions(getContext(), null, new AndPermissionUtils.PermissionRequestListener() {
            @Override
            public void onRequestGranted() {
                onPermissionResultReceived();
            }

            @Override
            public void onRequestDenied(List<String> denyList) {
                onPermissionResultReceived();
            }
        }, new AndPermissionUtils.PermissionGuideListener() {
            @Override
            public String getGuideMessage(List<String> denyList) {
                return "去设置页打开定位权限";
            }

            @Override
            public void onGuideConfirmed() {

            }
        }, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void requestNotifyPermission() {
        // Granted and denied both end in finishListener.onFinish, so the caller learns that the
        // flow ended but not how.
        PermissionRequest req = AndPermission.withContext(getContext()).notifyOption().permission();

        req.onGranted(data -> {

            if (finishListener != null) {
                finishListener.onFinish();
            }

        });
        req.onDenied(data -> {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        });
        req.start();
    }

    private void initViews() {
        setContentView(R.layout.dialog_personal_permission);

        locationLayout = findViewById(R.id.layout_permission_location);
        notifyLayout = findViewById(R.id.layout_permission_notify);

        // The dialog closes before any prompt. If neither row is visible, nothing is requested and
        // finishListener is never called.
        findViewById(R.id.tv_get_permission).setOnClickListener(view -> {
            dismiss();

            if (locationLayout.getVisibility() == View.VISIBLE) {
                requestLocationPermission();
            } else {
                if (notifyLayout.getVisibility() == View.VISIBLE) {
                    requestNotifyPermission();
                }
            }
        });

        // cancel also fires any dismiss listener set by Action, but it skips the requests and the
        // finish callback.
        findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
    }

    /**
     * Hides each row whose permission is held and returns true only if both are held. For example,
     * with location granted and notification missing, only the notification row stays and the
     * method returns false.
     */
    private boolean refreshPermissionStatus() {
        boolean hasLocationPermission = AndPermissionUtils.getInstance().hasLocationPermission();
        boolean hasNotifyPermission = AndPermissionUtils.getInstance().hasNotificationPermission(getContext());

        locationLayout.setVisibility(hasLocationPermission ? View.GONE : View.VISIBLE);
        notifyLayout.setVisibility(hasNotifyPermission ? View.GONE : View.VISIBLE);

        return hasLocationPermission && hasNotifyPermission;
    }

    public void setFinishListener(IOnPermissionRequestFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface IOnPermissionRequestFinishListener {
        void onFinish();
    }

    public static class Action extends ActionChain{

        /**
         * Held weakly so the chain does not keep the Activity alive; a cleared reference makes
         * execute go straight to proceed.
         */
        private WeakReference<Activity> activityRef;

        private IOnPermissionRequestFinishListener finishListener;

        private DialogInterface.OnDismissListener dismissListener;

        public Action(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public Action setFinishListener(IOnPermissionRequestFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public Action setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        @Override
        public void execute() {
            if (activityRef == null || activityRef.get() == null) {
                proceed();
                return;
            }

            // Skips the dialog when hasRequirePermissionDialogOnPersonal is true;
            // showRequirePermissionDialogOnPersonal is called below each time the dialog is shown.
            if (SharedPrefInfo.getInstance(activityRef.get()).hasRequirePermissionDialogOnPersonal()) {
                proceed();
                return;
            }

            boolean hasLocationPermission = AndPermissionUtils.getInstance().hasLocationPermission();
            boolean hasNotifyPermission = AndPermissionUtils.getInstance().hasNotificationPermission(activityRef.get());
            if (hasLocationPermission && hasNotifyPermission) {
                proceed();
            } else {
                // This branch does not call proceed; finishListener and dismissListener are what
                // the caller gets back.
                PersonalCenterPermissionDialog dialog = new PersonalCenterPermissionDialog(activityRef.get());
                dialog.refreshPermissionStatus();
                dialog.setFinishListener(finishListener);
                dialog.show();

                SharedPrefInfo.getInstance(activityRef.get()).showRequirePermissionDialogOnPersonal();

                if (dismissListener != null) {
                    dialog.setOnDismissListener(dismissListener);
                }
            }
        }

        @Override
        public void proceed() {
            super.proceed();
        }
    }
}
