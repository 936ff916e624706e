/*
 * Screen for push-notification preferences: a master push switch, order and social push switches,
 * a sound switch, and an entry for personalized recommendations. Stored values in SharedPrefInfo
 * give the switches their starting state; for a logged-in user, loadPushSettings then fetches the
 * server's settings and writes them back to both storage and the switches. Touches on the master,
 * order and social switches first go through a phone-state permission request, then a network
 * check, then the push service. The sound switch changes only local storage. The master switch's
 * state decides, through updatePushSwitches, whether the order and social switches can be touched
 * at all.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.push.jpush.BYJpushServiceI;
import com.melrovel.fu.push.jpush.BYJpushServiceImpl;
import com.melrovel.fu.view.BYCategoryView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.MIUIUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 推送设置
 */
@NBSInstrumented
public class PushSettingActivity extends TitleBarActivity {

    private CheckBox swiPush;
    private RelativeLayout orderPushLayout;
    private CheckBox orderPushSwitch;
    private TextView goSettingText;
    private RelativeLayout socialPushLayout;
    private CheckBox socialPushSwitch;
    private CheckBox soundSwitch;
    private BYJpushServiceI jpushService;
    private BYCategoryView personalizedRecommendView;
    /**
     * Empty until a successful loadPushSettings supplies one; while empty, tapping the
     * recommendation entry fetches the settings again instead of navigating.
     */
    private String routerUrl = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, PushSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_push_setting);
        swiPush = findViewById(R.id.swi_push);
        orderPushLayout = findViewById(R.id.rl_order_push);
        orderPushSwitch = findViewById(R.id.swi_order_push);
        goSettingText = findViewById(R.id.txtGoSetting);
        socialPushLayout = findViewById(R.id.snsPushLay);
        socialPushSwitch = findViewById(R.id.switchSns);
        soundSwitch = findViewById(R.id.swiSound);
        personalizedRecommendView = findViewById(R.id.cvPersonalizedRecommend);
        // Caps the title width so that a long server-supplied title set later in loadPushSettings
        // stays within the row.
        personalizedRecommendView.setTitleMaxWidth(getResources().getDimensionPixelSize(R.dimen.setting_item_title_max_width));
        final TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    protected void setEvent() {
        // Opens the system's details page for this app, where notification permission can be
        // changed outside the app.
        goSettingText.setOnClickListener(v -> openAppSettings());
        // The switches consume their touches; their state changes only through the handlers below
        swiPush.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The toggle runs only from the permission callback, so a denied permission
                    // leaves the switch and the server untouched.
                    AndPermissionUtils.getInstance().requestPhoneStatePermission(ct,
                            () -> togglePush());
                    break;
                default:
                    break;
            }
            return true;
        });
        orderPushSwitch.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AndPermissionUtils.getInstance().requestPhoneStatePermission(ct,
                            () -> toggleOrderPush());
                    break;
                default:
                    break;
            }
            return true;
        });
        socialPushSwitch.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AndPermissionUtils.getInstance().requestPhoneStatePermission(ct,
                            () -> toggleSocialPush());
                    break;
                default:
                    break;
            }
            return true;
        });
        soundSwitch.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Needs no permission or network, because the sound preference is only stored
                    // locally.
                    toggleSoundPush();
                    break;
                default:
                    break;
            }
            return true;
        });

        personalizedRecommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The network check comes before tracking and routing, so an offline tap records
                // nothing.
                if (!BYNetworkHelper.isNetworkAvailable(PushSettingActivity.this)) {
                    PushSettingActivity.this.showToast2(R.string.net_error_check_msg);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                Utils.getBiUtils().getUbUtils().trackUb("tuijian_set", String.format("uid=%s", LoginUser.getInstance(BYApplication.getInstance()).getUserInfo().userID), PushSettingActivity.this);

                // With no URL yet, the settings are fetched again with openRouter set, and
                // loadPushSettings then does the navigation or shows an error toast.
                if (TextUtils.isEmpty(routerUrl)) {
                    loadPushSettings(true);
                } else {
                    Utils.getRouterUtils().openUrl(PushSettingActivity.this, routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Master and sound start from stored values; the order and social switches keep their
        // layout state until loadPushSettings fills them.
        swiPush.setChecked(SharedPrefInfo.getInstance(ct).getPushEnable());
        soundSwitch.setChecked(SharedPrefInfo.getInstance(ct).getPushSoundEnable());
        // Order and social push are per-account settings, so their rows are hidden for guests.
        if (LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
            orderPushLayout.setVisibility(View.VISIBLE);
            socialPushLayout.setVisibility(View.VISIBLE);
        } else {
            orderPushLayout.setVisibility(View.GONE);
            socialPushLayout.setVisibility(View.GONE);
        }

        setTitle(getString(R.string.setting_preference));

        // The toggle handlers call this service, so it has to be assigned before any switch reacts
        // to a touch.
        jpushService = new BYJpushServiceImpl(ct);
        if (LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
            loadPushSettings(false);
        }

    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Sends the opposite of the stored flag, for example stored 1 sends 0, and flips the switch at
     * once because no response listener is passed.
     */
    private void toggleOrderPush() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }

        // The stored value is an int flag in which only 1 counts as on, so any other value is
        // treated as off and the request sends 1.
        boolean orderPushEnable = SharedPrefInfo.getInstance(ct).getOrderPushEnable() == 1;
        jpushService.updateOrderPush(MIUIUtils.isMIUI(ct), orderPushEnable ? 0 : 1, null);
        orderPushSwitch.setChecked(!orderPushEnable);
    }

    private void togglePush() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }

        // The request direction comes from the stored flag, not from the switch, so the two cannot
        // drift apart through this path.
        boolean pushEnable = SharedPrefInfo.getInstance(ct).getPushEnable();
        if (pushEnable) {
            jpushService.disablePush(MIUIUtils.isMIUI(ct), new BYBaseService.OnServiceRespListener<Void>() {
                @Override
                public void onSuccess(Void data) {
                    // The switches are refreshed from whatever flag is stored after the call, not
                    // from the requested value.
                    updatePushSwitches(SharedPrefInfo.getInstance(ct).getPushEnable());
                }

                @Override
                public void onFail(BYError error) {
                }
            });
        } else {
            jpushService.enablePush(MIUIUtils.isMIUI(ct), new BYBaseService.OnServiceRespListener<Void>() {
                @Override
                public void onSuccess(Void data) {
                    updatePushSwitches(SharedPrefInfo.getInstance(ct).getPushEnable());
                }

                @Override
                public void onFail(BYError error) {
                }
            });
        }
    }

    /**
     * The view is updated before the preference is written; each tap reads the stored value, so
     * two taps return to the starting state.
     */
    private void toggleSoundPush() {
        boolean soundPushEnabled = SharedPrefInfo.getInstance(ct).getPushSoundEnable();
        soundSwitch.setChecked(!soundPushEnabled);
        SharedPrefInfo.getInstance(ct).setPushSoundEnable(!soundPushEnabled);
    }

    /**
     * Works the same way as toggleOrderPush, but with the social flag and service call.
     */
    private void toggleSocialPush() {
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            showToast2(R.string.net_error_check_msg);
            return;
        }

        boolean socialPushEnable = SharedPrefInfo.getInstance(ct).getSocialPushEnable() == 1;
        jpushService.updateSocialPush(MIUIUtils.isMIUI(ct), socialPushEnable ? 0 : 1, null);
        socialPushSwitch.setChecked(!socialPushEnable);
    }

    /**
     * openRouter is true only for the recommendation-entry tap, which turns a success into
     * navigation and any failure into a generic toast.
     */
    private void loadPushSettings(final boolean openRouter) {
        showLoading3();
        jpushService.getPushSettings(new BYBaseService.OnServiceRespListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                hideLoading();
                // optBoolean returns false for a missing or non-boolean key, so an empty response
                // turns all three pushes off. For example,
                // {"orderPush":true,"sociaPush":false,"openPush":true} stores order as 1 and
                // social as 0, checks only the order and master switches, and enables both
                // sub-switches.
                int orderPush = obj.optBoolean("orderPush") ? 1 : 0;
                SharedPrefInfo.getInstance(ct).setOrderPushEnable(orderPush);
                orderPushSwitch.setChecked(orderPush == 1);
                int snsPush = obj.optBoolean("sociaPush") ? 1 : 0;
                SharedPrefInfo.getInstance(ct).setSocialPushEnable(snsPush);
                socialPushSwitch.setChecked(snsPush == 1);
                boolean openPush = obj.optBoolean("openPush");
                SharedPrefInfo.getInstance(ct).setPushEnable(openPush);
                // Applied after the order and social values so that the enabled state of their
                // switches follows the server's master value.
                updatePushSwitches(openPush);
                String title = obj.optString("preferenceSettingDesc");
                String detailTitle = obj.optString("personalizedRecommendDesc");
                routerUrl = obj.optString("routerUrl", "");
                // optString gives an empty string for a missing key, in which case the default
                // title and entry text stay as they are.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
                if (!TextUtils.isEmpty(detailTitle)) {
                    personalizedRecommendView.setTitle(detailTitle);
                }
                if (openRouter) {
                    // The URL may still be empty after a successful response, and then a toast is
                    // the only feedback for the tap.
                    if (TextUtils.isEmpty(routerUrl)) {
                        showToast2(R.string.net_error_msg);
                    } else {
                        Utils.getRouterUtils().openUrl(PushSettingActivity.this, routerUrl);
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (openRouter) {
                    showToast2(R.string.net_error_msg);
                } else {
                    // A background load shows the server's message, while a tap-triggered load
                    // shows only a generic network message.
                    showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * Sub-switches keep their checked state but are disabled; a disabled view does not pass
     * touches to its OnTouchListener, so order and social push cannot be toggled while the master
     * is off.
     */
    private void updatePushSwitches(boolean pushEnable) {
        swiPush.setChecked(pushEnable);
        orderPushSwitch.setEnabled(pushEnable);
        socialPushSwitch.setEnabled(pushEnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the creation work is included in the
        // measured span.
        NBSTraceEngine.startTracing(PushSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PushSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PushSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PushSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told about the start before super.onStart runs, and about the stop
        // before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(PushSettingActivity.class.getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PushSettingActivity.class.getName());

        super.onStop();
    }
}
