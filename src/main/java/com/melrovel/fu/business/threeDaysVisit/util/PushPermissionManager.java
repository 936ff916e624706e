/*
 * Singleton that decides whether to prompt the user to enable push notifications and shows the
 * prompt. checkAndShowDialog skips straight to the listener when notifications are already
 * enabled; otherwise it asks the server, and shows a PushPermissionDialog only if the server's
 * switch and show flags are both "1" and, for the home source "1", the context is ActivityMain on
 * tab 0. Every server outcome posts a PushShowTipEventModel on the event bus with "1" or "0". A
 * shown dialog reports the display through reportPushStatus and calls the listener on dismiss,
 * while each branch that shows no dialog calls it at once.
 */
package com.melrovel.fu.business.threeDaysVisit.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.business.threeDaysVisit.dialog.PushPermissionDialog;
import com.melrovel.fu.business.threeDaysVisit.model.PushPermissionResultModel;
import com.melrovel.fu.business.threeDaysVisit.model.PushShowTipEventModel;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.permission.AndPermission;

/**
 * 推送通知权限管理器
 */

public class PushPermissionManager {

    /**
     * Created lazily by getInstance on first use.
     */
    private static PushPermissionManager instance;

    public interface PushTipInfoCallback {

        void onDone();
    }

    /**
     * Static and shared by all calls: each checkAndShowDialog overwrites it, and a dialog keeps
     * the value set for its own call when it is shown.
     */
    private static PushTipInfoCallback callback;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static PushPermissionManager getInstance() {
        if (instance == null) {
            instance = new PushPermissionManager();
        }
        return instance;
    }

    private PushPermissionManager() {

    }

    public boolean isNotificationEnabled(Context context) {
        // Reads the app-level notification setting through NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 弹窗展示后按场景上报
     */
    private void showTipForScene(int scene, String sceneTag) {
        // Maps the dialog scene back to the source code used for reporting: scene 1 reports "1",
        // scene 2 reports "3".
        if (scene == 1) {
            reportPushStatus("1", sceneTag);
        } else if (scene == 2) {
            reportPushStatus("3", sceneTag);
        }
    }

    /**
     * 将展示推送提示操作的结果事件放入bus中
     */
    public static void postShowTipEvent(String isShow, String sceneTag) {
        // isShow is "1" when a dialog is about to be shown and "0" when the prompt is skipped or
        // the request failed.
        PushShowTipEventModel eventModel = new PushShowTipEventModel();
        eventModel.isShow = isShow;
        eventModel.scene = sceneTag;
        EventBusUtil.post(eventModel);
    }

    public void requestPermission(Context context) {
        // Starts the permission library's notification-option request for the given context.
        AndPermission.withContext(context)
                .notifyOption()
                .permission()
                .start();
    }

    /**
     * 检查推送权限，无回调
     *
     * @param context 上下文
     * @param source  1=进入首页；3=订单详情页
     * @param tag     上报用标签
     */
    public void checkPushPermission(Context context, String source, String tag) {
        // Passing null means this call has no listener; a dialog opened by an earlier call still
        // notifies its own listener on dismiss.
        checkAndShowDialog(context, source, tag, null);
    }

    /**
     * 检查并展示推送权限引导弹窗
     *
     * @param context 上下文
     * @param source  1=进入首页；3=订单详情页
     * @param tag     上报用标签
     */
    public void checkAndShowDialog(final Context context, final String source, final String tag, final PushTipInfoCallback listener) {
        // Stored before the network call so showPushDialog, which reads only the static field, can
        // pick it up.
        this.callback = listener;

        // The server is queried only while notifications are off; when they are on, no request and
        // no bus event happen.
        if (!isNotificationEnabled(context)) {


            NetApi.getSceneS6(source, tag, new GsonCallback2<PushPermissionResultModel>(PushPermissionResultModel.class) {
                @Override
                public void onSuccess(PushPermissionResultModel pushPermissionResultModel) {
                    // Another check may have replaced the static field while this request was in
                    // flight, so it is reset to this call's listener right before a dialog could
                    // read it.
                    PushPermissionManager.callback = listener;
                    // All three must hold: a non-null body, switchStatus "1" and isShow "1";
                    // anything else counts as not showing.
                    if (pushPermissionResultModel != null && pushPermissionResultModel.isSwitchOpen() && pushPermissionResultModel.isShow()) {
                        // Non-home sources show without any tab check, e.g. source "3" from an
                        // order detail page.
                        if (!"1".equals(source)) {
                            // 只有源自首页的弹框做以下 首页是否选中判断
                            postShowTipEvent("1", source);
                            showDialogForType(context, source, tag, pushPermissionResultModel.imageUrlStr);
                        } else if (context instanceof ActivityMain && ((ActivityMain) context).getCurrentTab() == 0) {
                            postShowTipEvent("1", source);
                            showDialogForType(context, source, tag, pushPermissionResultModel.imageUrlStr);
                        } else {
                            postShowTipEvent("0", source);
                            if (listener != null) {
                                listener.onDone();
                            }
                        }
                    } else {
                        postShowTipEvent("0", source);
                        if (listener != null) {
                            listener.onDone();
                        }
                    }

                }

                @Override
                public void onFail(BYError byError) {
                    // A failed request is treated like a negative answer: a "0" event and an
                    // immediate onDone.
                    postShowTipEvent("0", source);
                    if (listener != null) {
                        listener.onDone();
                    }
                }
            });
        } else if (listener != null) {
            listener.onDone();
        }

    }

    private void showDialogForType(Context context, String source, String tag, String imageUrl) {
        // Source "1" becomes dialog scene 1 and "3" becomes scene 2; any other source shows no
        // dialog here.
        if ("1".equals(source)) {
            showPushDialog(context, 1, tag, imageUrl);
        } else if ("3".equals(source)) {
            showPushDialog(context, 2, tag, imageUrl);
        }

    }

    private void showPushDialog(Context context, int scene, String tag, String imageUrl) {
        // Captured before showing so a later checkAndShowDialog overwriting the static field
        // cannot redirect this dialog's dismissal.
        final PushTipInfoCallback dialogCallback = callback;
        PushPermissionDialog pushPermissionDialog = new PushPermissionDialog(context);
        pushPermissionDialog.setImageUrl(imageUrl);
        pushPermissionDialog.setScene(scene);
        // With both flags off, the back key and outside touches cannot close it; only its close
        // button or image tap dismiss it.
        pushPermissionDialog.setCancelable(false);
        pushPermissionDialog.setCanceledOnTouchOutside(false);
        // The scene report runs right after the dialog is shown, e.g. scene 2 reports source "3"
        // with the caller's tag.
        pushPermissionDialog.showWithCallback(() -> showTipForScene(scene, tag));

        // Registered after show, which is still before any dismissal, because dismissal only
        // follows a user tap.
        pushPermissionDialog.setOnDismissListener(dialog -> {
            if (dialogCallback != null) {
                dialogCallback.onDone();
            }
        });

    }


    public void reportPushStatus(String source, String tag) {
        // Sends the status report through NetApi.getSceneT6 with the given source code and tag; no
        // result is handled.
        NetApi.getSceneT6(source, tag);

    }

}
