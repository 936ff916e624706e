/*
 * Checklist dialog for notification and location permissions, each shown with an open or error
 * icon. The action button requests missing permissions through AndPermissionUtils or sends the
 * user to the system app-details screen. refreshStatus updates both icons. Once both permissions
 * are held, refreshStatus either starts login or reports state "1" to the server, then closes the
 * dialog. A successful report posts an EarthquakeStatusEvent of type 2. Texts come from
 * bindAlertInfo, which must be called after show() because views are looked up in onCreate.
 */
package com.melrovel.fu.business.earthquake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.earthquake.model.EarthQuakeGuideBean;
import com.melrovel.fu.business.earthquake.model.EarthquakeStatusEvent;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.permission.AndPermission;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;

import java.util.List;

public class EarthquakePermissionDialog extends Dialog {
    private ImageView messageStatusIcon;

    private ImageView gpsStatusIcon;

    private TextView titleView;

    private TextView messageTitleView;

    private TextView messageTextView;

    private TextView gpsTitleView;

    private TextView gpsTextView;

    private TextView tipView;

    private TextView tipNeedKnowView;

    private TextView permissionActionView;

    /**
     * Must be an Activity: onCreate casts it to read the display size, and the rule link and login
     * need it as well.
     */
    Context context;

    EarthQuakeGuideBean.AlertInfo alertInfo;

    public EarthquakePermissionDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_earthquake_permission, null);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // The dialog takes 80% of the display width, so a 1080 px wide display gives 864 px.
        setContentView(view, new ViewGroup.LayoutParams((int) (point.x * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        messageStatusIcon = (ImageView) view.findViewById(R.id.message_status);
        gpsStatusIcon = (ImageView) view.findViewById(R.id.gps_status);
        titleView = (TextView) view.findViewById(R.id.title);
        messageTitleView = (TextView) view.findViewById(R.id.message_title);
        messageTextView = (TextView) view.findViewById(R.id.message_text);
        gpsTitleView = (TextView) view.findViewById(R.id.gps_title);
        gpsTextView = (TextView) view.findViewById(R.id.gps_text);
        tipView = (TextView) view.findViewById(R.id.tip);
        tipNeedKnowView = (TextView) view.findViewById(R.id.tip_need_know);
        permissionActionView = (TextView) view.findViewById(R.id.permission_action);

        view.findViewById(R.id.permission_action).setOnClickListener(v -> {
            // Location-side permissions missing: asks at runtime unless AndPermission reports them
            // denied, in which case app settings is opened.
            if (!AndPermissionUtils.getInstance().hasDefaultPermissions(context)) {
                // 地理位置和消息通知权限
                if (!AndPermission.hasDenied(context, AndPermissionUtils.defaultPermissions)) {
                    AndPermissionUtils.getInstance().requestDefaultPermissions(context,new AndPermissionUtils.PermissionRequestListener() {
                        @Override
                        public void onRequestGranted() {
                            // Notification permission is not covered by the runtime request; if it
                            // is still missing, app settings is opened instead.
                            if (!AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
                                openAppSettings();
                            } else {
                                // May start login or report the state, and then close the dialog.
                                refreshStatus();
                            }
                        }

                        @Override
                        public void onRequestDenied(List<String> denyList) {
                            if (!AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
                                openAppSettings();
                            }
                        }
                    });
                } else {
                    openAppSettings();
                }
            } else if (!AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
                // 消息通知权限
                openAppSettings();
            }

            // Evaluated right after the branches above, without waiting for any request callback.
            if (AndPermissionUtils.getInstance().hasDefaultPermissions(context) && AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
                dismiss();
            }
        });

        // Opens the rule page only when a router URL was bound; otherwise the tap does nothing.
        view.findViewById(R.id.tip_need_know).setOnClickListener(v -> {
            // 需知
            if (alertInfo != null && alertInfo.ruleInfo != null && !TextUtils.isEmpty(alertInfo.ruleInfo.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, alertInfo.ruleInfo.routerUrl);
            }
        });

        // If both permissions are already held, this first refresh already logs in or reports and
        // closes the dialog.
        refreshStatus();
    }

    /**
     * alertInfo must be non-null. Each text replaces the layout default only when the server value
     * is non-empty.
     */
    public void bindAlertInfo(EarthQuakeGuideBean.AlertInfo alertInfo) {
        this.alertInfo = alertInfo;

        if (!TextUtils.isEmpty(alertInfo.title)) {
            titleView.setText(alertInfo.title);
        }

        if (!TextUtils.isEmpty(alertInfo.btnText)) {
            permissionActionView.setText(alertInfo.btnText);
        }

        if (alertInfo.ruleInfo != null && !TextUtils.isEmpty(alertInfo.ruleInfo.ruleTitle)) {
            tipNeedKnowView.setText(alertInfo.ruleInfo.ruleTitle);
        }

        if (alertInfo.ruleInfo != null && !TextUtils.isEmpty(alertInfo.ruleInfo.tips)) {
            tipView.setText(alertInfo.ruleInfo.tips);
        }

        if (alertInfo.push != null && !TextUtils.isEmpty(alertInfo.push.title)) {
            messageTitleView.setText(alertInfo.push.title);
        }

        if (alertInfo.push != null && !TextUtils.isEmpty(alertInfo.push.content)) {
            messageTextView.setText(alertInfo.push.content);
        }

        if (alertInfo.location != null && !TextUtils.isEmpty(alertInfo.location.title)) {
            gpsTitleView.setText(alertInfo.location.title);
        }

        if (alertInfo.location != null && !TextUtils.isEmpty(alertInfo.location.content)) {
            gpsTextView.setText(alertInfo.location.content);
        }
    }

    /**
     * Opens this app's page in the system settings, since the "package" URI carries the app's own
     * package name. Any failure to start it is printed rather than thrown.
     */
    final void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate, from the request callback, and from outside through the guide dialog,
     * for example after returning from settings.
     */
    public void refreshStatus() {
        if (AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
            messageStatusIcon.setImageResource(R.drawable.icon_earthquake_popup_open);
        } else {
            messageStatusIcon.setImageResource(R.drawable.icon_earthquake_popup_error);
        }

        // 地理信息权限
        if (AndPermissionUtils.getInstance().hasDefaultPermissions(context)) {
            gpsStatusIcon.setImageResource(R.drawable.icon_earthquake_popup_open);
        } else {
            gpsStatusIcon.setImageResource(R.drawable.icon_earthquake_popup_error);
        }

        if (AndPermissionUtils.getInstance().hasDefaultPermissions(context) && AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
            // A user who is not logged in is sent to login with a request code the activity can
            // match; no report is sent in that case.
            if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                if (getContext() instanceof Activity) {
                    LoginActivity.startLoginForResult((Activity) getContext(), BYBaseActivity.REQUEST_CODE_EARTHQUAKE_PERMISSION);
                }
            } else {
                reportPermissionState("1");
            }

            // Closes in both branches once both permissions are held.
            dismiss();
        }
    }

    /**
     * On success, state "1" posts a type 2 status event for subscribers. On failure, the server
     * message is toasted through the application context, so it still shows after the dialog is
     * gone.
     */
    private void reportPermissionState(String state) {
        TextSignParams params = new TextSignParams();
        params.addParam("state", state);
        Net.post(API.earthquakeStateUrl, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object obj) throws Exception {
                if ("1".equals(state)) {
                    EarthquakeStatusEvent event = new EarthquakeStatusEvent();
                    event.type = 2;
                    EventBusUtil.post(event);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        });
    }
}
