/*
 * Runs Android runtime-permission requests through one shared instance. Each public request method
 * wraps the caller's callback in a PermissionRequestListener and usually a
 * PermissionGuideListener, then calls requestPermissions. That method drops the permissions
 * already granted, optionally shows an explain dialog, and hands the rest to AndPermission's
 * runtime request. Afterwards the real grant state is read again, and either the grant callback
 * runs or a guide dialog offers the system settings page. The explain and guide dialogs, their
 * contexts, the cached system services and the toast switch live on the singleton, so every caller
 * shares them; other helpers check permissions, open the camera or gallery after a grant, and
 * install an APK.
 */
package com.melrovel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.melrovel.base.R;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.PermissionItemBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.utils.fileProvider.BYFileProviderUtils;
import com.melrovel.permission.install.InstallRequest;
import com.melrovel.permission.runtime.Permission;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.permission.PermissionDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only one instance exists, reached through getInstance. Dialogs are cached on it, so a dialog
 * built for one Activity is replaced as soon as a different Activity makes a request.
 */
public class AndPermissionUtils {

    private static final String TAG = AndPermissionUtils.class.getSimpleName();

    /**
     * Created lazily by the first getInstance call.
     */
    private static AndPermissionUtils instance;

    /**
     * Kept between requests and rebuilt only when its underlying dialog is gone or when the
     * requesting context differs from explainDialogContext.
     */
    private PermissionDialog explainDialog;

    /**
     * The context the current explainDialog was built for; it is compared by reference, not with
     * equals.
     */
    private Context explainDialogContext;

    /**
     * Same reuse rule as explainDialog, applied to the settings guide; it is checked against
     * guideDialogContext.
     */
    private PermissionDialog guideDialog;

    /**
     * The context guideDialog was built for, compared by reference.
     */
    private Context guideDialogContext;

    /**
     * One switch for the grant-failure toast across every caller of the singleton. Turning it off
     * silences only the toast; onRequestDenied is still delivered.
     */
    private boolean toastEnabled = true;

    /**
     * The five permissions checked by hasDefaultPermissions and requested by both
     * requestDefaultPermissions variants. The array is public and static, so all callers share the
     * same one.
     */
    public static String[] defaultPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
            .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * The outer null test skips the lock once the instance exists. The second test inside the lock
     * keeps two threads that both saw null from each creating an instance.
     */
    public static AndPermissionUtils getInstance() {
        if (instance == null) {
            synchronized (AndPermissionUtils.class) {
                if (instance == null) {
                    instance = new AndPermissionUtils();
                }
            }
        }
        return instance;
    }

    private AndPermissionUtils() {
    }

    /**
     * Called on denial paths that do not end on the settings page. It uses the application context
     * for the toast and does nothing when context is null or toasts are disabled.
     */
    private void showPermissionFailToast(Context context) {
        if (context != null && toastEnabled) {
            BYMyToast.makeShortToast(context.getApplicationContext(), context.getResources().getString(R.string.permission_grant_fail)).show();
        }
    }

    public boolean hasStoragePermission(Context context) {
        // Checks the whole STORAGE group through AndPermission without prompting the user.
        return AndPermission.isGranted(context, Permission.Group.STORAGE);
    }

    /**
     * 检测系统设置禁用通知权限
     *
     * @param context
     * @return true为未禁用，false为禁用
     */
    public boolean hasNotificationPermission(Context context) {
        // A null context is reported as notifications not disabled, instead of failing.
        if (context == null) {
            return true;
        }
        // Stays true below API 19, where neither check runs.
        boolean isOpened = true;
        if (Build.VERSION.SDK_INT >= 24) {// android7.0及以上
            // Uses the NotificationManager cached from the first context ever passed in.
            isOpened = getNotificationManager(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= 19) {// android 4.4及以上
            // Reads the notification app-op by reflection; if reflection fails, checkAppOp also
            // returns true.
            isOpened = checkAppOp(context, "OP_POST_NOTIFICATION");
        }
        Utils.getLogUtils().logDebug("NotificationPermission hasNotifyPermission = " + isOpened);
        return isOpened;
    }

    /**
     * 申请拨打电话权限
     */
    public void requestCallPermission(final Context context, final NormalPermissionListener normalListener) {
        // A null context returns without calling normalListener.
        if (context == null) {
            return;
        }
        // onRequestDenied is empty, so normalListener hears only about a grant. The guide listener
        // supplies the call-permission text shown before the settings page is offered.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_phone_call_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * 申请读取通讯录权限
     */
    public void requestContactsPermission(final Context context, final NormalPermissionListener normalListener) {
        if (context == null) {
            return;
        }
        // Same pattern for READ_CONTACTS, with the contact-list guide text; a denial is not
        // reported to normalListener.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_contact_list_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Manifest.permission.READ_CONTACTS);
    }


    /**
     * 申请存储权限
     */
    public void requestStoragePermission(final Context context, final NormalPermissionListener normalListener) {
        if (context == null) {
            return;
        }
        // Requests the STORAGE group; after a denial the guide dialog shows the storage text and
        // normalListener hears nothing.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_storage_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Permission.Group.STORAGE);
    }

    /**
     * Cached from the context of the first checkAppOp call and reused for later contexts.
     */
    private AppOpsManager appOpsManager;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private AppOpsManager getAppOpsManager(Context context) {
        if (appOpsManager == null) {
            appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        }
        return appOpsManager;
    }

    /**
     * Cached on first use like appOpsManager; later contexts do not replace it.
     */
    private NotificationManager notificationManager;

    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void setToastEnabled(boolean enabled) {
        // Affects every later failure toast from this singleton until it is set again.
        toastEnabled = enabled;
    }

    /**
     * 申请相机权限
     */
    public void requestCameraPermission(final Context context, final NormalPermissionListener normalListener) {
        // There is no context null check here; requestPermissions returns early on null, so
        // getGuideMessage is never reached with a null context.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {

            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_camera_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Permission.Group.CAMERA);
    }

    /**
     * Adds a denial callback. The Denieable request methods forward every onRequestDenied to
     * onDenied, whether it came from the guide's cancel button, a non-Activity context or a failed
     * request.
     */
    public interface DenieablePermissionListener extends NormalPermissionListener {
        void onDenied();
    }

    /**
     * 申请存储权限, 被拒绝时回调onDenied()
     */
    public void requestStoragePermissionDenieable(final Context context,
                                                  final DenieablePermissionListener denieableListener) {
        if (context == null) {
            return;
        }
        // Unlike requestStoragePermission, a denial here reaches the caller through onDenied.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (denieableListener != null) {
                    denieableListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
                if (denieableListener != null) {
                    denieableListener.onDenied();
                }
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_storage_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {
            }

        }, Permission.Group.STORAGE);
    }

    /**
     * Requests STORAGE with no guide listener, so a denial only shows the failure toast. A file
     * that does not exist starts nothing.
     */
    private void requestInstallApkFile(final Context context, final File file) {
        if (context == null || file == null) {
            return;
        }
        if (file.exists()) {
            requestPermissions(context, null, new PermissionRequestListener() {

                @Override
                public void onRequestGranted() {
                    // Installation starts only once storage is granted, either already or after
                    // the prompt.
                    installApkFile(context, file);
                }

                @Override
                public void onRequestDenied(List<String> deniedPermissionGroup) {

                }
            }, null, Permission.Group.STORAGE);
        }
    }

    /**
     * 从相机获取图片
     *
     * @param activity
     * @param tempFile    拍照输出文件
     * @param requestCode
     */
    public void chooseImageFromCamera(final Activity activity, final File tempFile, final int requestCode) {
        // Returns early for a finishing Activity so that no request or dialog is started against
        // it.
        if (activity == null || activity.isFinishing() || tempFile == null) {
            return;
        }
        requestPermissions(activity, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                // Checked again because the grant can arrive after the system prompt or settings
                // round trip, by which time the Activity may be finishing.
                if (activity != null && !activity.isFinishing()) {
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Builds a content URI for tempFile through the file-provider helper. It is
                    // passed as EXTRA_OUTPUT so the camera app writes the photo into that file.
                    Uri apkUri = BYFileProviderUtils.createUri(activity, it, tempFile, true);
                    it.putExtra(MediaStore.EXTRA_OUTPUT, apkUri);

                    // A missing camera app or a refused launch is only logged; the caller then
                    // gets no result for requestCode.
                    try {
                        activity.startActivityForResult(it, requestCode);
                    } catch (SecurityException e) {
                        Utils.getLogUtils().logDebug("chooseImgFromCamera SecurityException");
                    } catch (ActivityNotFoundException e) {
                        Utils.getLogUtils().logDebug("chooseImgFromCamera ActivityNotFoundException");
                    }
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {

            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return activity.getResources().getString(R.string.permission_camera_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Permission.Group.CAMERA);
    }

    /**
     * 从相册获取图片
     *
     * @param activity
     * @param requestCode
     */
    public void chooseImageFromGallery(final Activity activity, final int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        requestPermissions(activity, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (activity != null && !activity.isFinishing()) {
                    Intent it = new Intent(Intent.ACTION_PICK, null);
                    it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                    activity.startActivityForResult(it, requestCode);
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {

            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return activity.getResources().getString(R.string.permission_storage_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Permission.Group.STORAGE);
    }

    // 调用安装程序安装apk文件
    private void installApkFile(final Context context, final File file) {
        if (context == null) {
            return;
        }
        if (file == null || !file.exists()) {
            return;
        }
        // Hands the file to AndPermission's install request. Both result callbacks are empty, so
        // no caller learns the outcome.
        InstallRequest request = AndPermission.withContext(context).installRequest();
        request.file(file);
        request.onGranted(data -> {
        });
        request.onDenied(data -> {
        });
        request.start();
    }

    /**
     * 请求一组权限
     *
     * @param context             为Activity时才会显示解释框和引导框
     * @param explainListener     若为null, 表示没有解释直接请求权限
     * @param requestListener     授权结果回调
     * @param guideListener       权限被拒绝后的引导, 为null时不显示引导框
     * @param permissionGroupList 权限组集合
     */
    public void requestPermissions(final Context context, PermissionExplainListener explainListener, final PermissionRequestListener requestListener, final PermissionGuideListener guideListener, String... permissionGroupList) {
        // A null context or an empty list returns without calling any listener.
        if (context == null) {
            return;
        }
        if (permissionGroupList == null || permissionGroupList.length == 0) {
            return;
        }
        // 去除已同意授权的权限组
        List<String> permissionGroupRequestList = getDeniedPermissions(context, permissionGroupList);
        // Example: for defaultPermissions with both location permissions already granted, the two
        // storage permissions and READ_PHONE_STATE go on. If all five are granted,
        // onRequestGranted runs at once and no dialog or prompt appears.
        if (permissionGroupRequestList == null || permissionGroupRequestList.isEmpty()) {
            if (requestListener != null) {
                requestListener.onRequestGranted();
            }
        } else {
            // 开始请求权限(根据explainListener是否为null判断是否需要解释性请求)
            String[] data = new String[permissionGroupRequestList.size()];
            permissionGroupRequestList.toArray(data);
            requestWithExplain(context, explainListener, requestListener, guideListener, data);
        }
    }



    /**
     * 申请读取设备状态权限
     */
    public void requestPhoneStatePermission(final Context context, final NormalPermissionListener normalListener) {
        if (context == null) {
            return;
        }
        // Asks for READ_PHONE_STATE alone; after a denial the guide shows the device text and
        // normalListener is not called.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_device_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 申请发短信权限
     */
    public void requestSmsPermission(final Context context, final NormalPermissionListener normalListener) {
        if (context == null) {
            return;
        }
        // Asks for SEND_SMS with the send-message guide text; only a grant reaches normalListener.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_send_message_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Manifest.permission.SEND_SMS);
    }

    /**
     * 真正的处理授权
     */
    private void doRequestPermissions(final Context context, final PermissionRequestListener requestListener,
                                      final PermissionGuideListener guideListener, String... permissionGroupList) {
        Utils.getLogUtils().logDebugWithTag(TAG, "doReqPermission permissionGroup = " + permissionGroupList);
        // An empty list means there is nothing left to ask for, and it counts as granted.
        if (permissionGroupList == null || permissionGroupList.length == 0) {
            if (requestListener != null) {
                requestListener.onRequestGranted();
            }
            return;
        }
        // 请求授权
        AndPermission.withContext(context).runtimeOption().permission(permissionGroupList).onGranted(data -> {
            // 已授权的权限
            List<String> deniedPermissionGroup = getDeniedPermissions(context, permissionGroupList);
            // If everything is granted, success is reported. If some permissions are still denied
            // even though the library called onGranted, the guide is offered.
            if (deniedPermissionGroup == null || deniedPermissionGroup.isEmpty()) {
                if (requestListener != null) {
                    requestListener.onRequestGranted();
                }
            } else {
                showPermissionGuide(context, requestListener, guideListener, deniedPermissionGroup);
            }
        }).onDenied(data -> {
            // 拒绝的权限
            List<String> deniedPermissionGroup = getDeniedPermissions(context, permissionGroupList);
            // The library may report a denial while every permission has since become granted;
            // that still counts as success.
            if (deniedPermissionGroup == null || deniedPermissionGroup.isEmpty()) {
                if (requestListener != null) {
                    requestListener.onRequestGranted();
                }
            } else {
                // When AndPermission.hasDenied is true for the remaining permissions, the guide
                // dialog is offered. Otherwise the request ends with the toast and
                // onRequestDenied.
                if (AndPermission.hasDenied(context, deniedPermissionGroup)) {
                    showPermissionGuide(context, requestListener, guideListener, deniedPermissionGroup);
                } else {
                    showPermissionFailToast(context);
                    if (requestListener != null) {
                        requestListener.onRequestDenied(deniedPermissionGroup);
                    }
                }
            }
        }).start();
    }

    /**
     * 请求权限前的解释框
     */
    private void requestWithExplain(final Context context, final PermissionExplainListener explainListener, final PermissionRequestListener requestListener,
                                    final PermissionGuideListener guideListener, String... permissionGroupList) {
        // An empty list counts as already granted.
        if (permissionGroupList == null || permissionGroupList.length == 0) {
            if (requestListener != null) {
                requestListener.onRequestGranted();
            }
        } else {
            if (explainListener == null) {// 若没有解释直接请求权限
                doRequestPermissions(context, requestListener, guideListener, permissionGroupList);
            } else {// 请求解释
                // Maps the permissions to one display item per known group. Permissions outside
                // the location, storage, phone and contacts groups produce no item.
                final List<PermissionItemBean> permissionItems = toPermissionItems(context, Arrays.asList(permissionGroupList));
                // If no item could be built, for example when only the CAMERA group is requested
                // with an explain listener, the whole list is reported as denied and the system
                // prompt is never shown.
                if (permissionItems == null || permissionItems.isEmpty()) {
                    if (requestListener != null) {
                        requestListener.onRequestDenied(Arrays.asList(permissionGroupList));
                    }
                    return;
                }
                // The explain dialog needs a live Activity. With any other context, or with a
                // finishing Activity, the method returns with nothing shown and no callback.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    // The dialog object is reused while it still holds an underlying dialog built
                    // for the same context.
                    // bindViewListener runs on every request, so the text, item list and button
                    // handler always belong to the current request's listeners.
                    if (explainDialog == null || explainDialog.getDialog() == null || explainDialogContext != context) {
                        explainDialog = new PermissionDialog(context, -1);
                        explainDialogContext = context;
                        explainDialog.setLayout(R.layout.dialog_permission_explain);
                        // Built as non-cancelable, so the flow goes on through the next button
                        // rather than by dismissal; the dismiss listener does nothing.
                        explainDialog.setCancelable(false);
                        explainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                    explainDialog.bindViewListener((view, dialog) -> {
                        if (explainListener != null) {
                            TextView dialogContentTv = view.findViewById(R.id.dialog_content);
                            String message = explainListener.getExplainMessage();
                            dialogContentTv.setText(message);
                        }

                        // The item row is refilled from this request's permissionItems every time
                        // the dialog binds.
                        LinearLayout permissionLl = view.findViewById(R.id.permission_ll);
                        fillPermissionItems(permissionLl, permissionItems);
                        View nextTv = view.findViewById(R.id.next_tv);
                        nextTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses first, then lets the caller react, and only after that
                                // triggers the system prompt for the same permission list.
                                dialog.dismiss();
                                if (explainListener != null) {
                                    explainListener.onExplainConfirmed();
                                }
                                // 解释后请求权限(弹系统框)
                                doRequestPermissions(context, requestListener, guideListener, permissionGroupList);
                            }
                        });
                    });
                    explainDialog.show();
                }
            }
        }
    }


    /**
     * 获取还没有开启的权限组
     */
    private List<String> getDeniedPermissions(Context context, String[] permissionGroupList) {
        // Returns null for empty input, which callers treat as nothing denied. Otherwise input
        // order is kept, so dialogs and callbacks see the request's order.
        if (permissionGroupList == null || permissionGroupList.length == 0) {
            return null;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissionGroupList) {
            // The result holds single permission strings, not groups. For LOCATION with only
            // coarse granted, it is [ACCESS_FINE_LOCATION].
            if (!AndPermission.isGranted(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        Log.d(TAG, "getDeniedPermissions " + deniedPermissions.toString());
        return deniedPermissions;
    }

    /**
     * 权限引导(跳转到设置去开启)
     */
    private void showPermissionGuide(final Context context, final PermissionRequestListener requestListener, final PermissionGuideListener guideListener, final List<String> deniedPermissionGroup) {
        // Empty input returns without calling any listener.
        if (deniedPermissionGroup == null || deniedPermissionGroup.isEmpty()) {
            return;
        }
        Utils.getLogUtils().logDebugWithTag(TAG, "permissionGuide deniedPermissionGroup = " + deniedPermissionGroup.toString());
        if (guideListener == null) {// 没有引导信息时不显示引导框
            // The denial is reported through the toast and onRequestDenied instead.
            showPermissionFailToast(context);
            if (requestListener != null) {
                requestListener.onRequestDenied(deniedPermissionGroup);
            }
            return;
        }
        // The guide also needs a live Activity; with any other context the else branch reports the
        // denial.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Same reuse rule as the explain dialog: rebuild when the dialog is gone or the
            // context changed.
            if (guideDialog == null || guideDialog.getDialog() == null || guideDialogContext != context) {
                guideDialog = new PermissionDialog(context, -1);
                guideDialogContext = context;
                guideDialog.setLayout(R.layout.dialog_permission_guide);
                guideDialog.setCancelable(false);
                guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
            guideDialog.bindViewListener((view, dialog) -> {
                TextView dialogContentTv = view.findViewById(R.id.dialog_content);
                // The message is fetched at bind time from the guide listener, given the list of
                // still-denied permissions.
                String message = guideListener.getGuideMessage(deniedPermissionGroup);
                dialogContentTv.setText(message);

                View cancelTv = view.findViewById(R.id.navButton);
                // Cancel reports the denial with the toast and onRequestDenied before dismissing.
                cancelTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showPermissionFailToast(context);
                        if (requestListener != null) {
                            requestListener.onRequestDenied(deniedPermissionGroup);
                        }
                        dialog.dismiss();
                    }

                });

                View okTv = view.findViewById(R.id.posButton);
                okTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (guideListener != null) {
                            guideListener.onGuideConfirmed();
                        }
                        // Opens the system settings page through AndPermission's runtime option.
                        // No request callback runs on this path, so the caller learns neither
                        // grant nor denial unless it checks again later.
                        AndPermission.withContext(context).runtimeOption().setting().start(1);
                        dialog.dismiss();
                    }
                });
            });
            guideDialog.show();
        } else {
            showPermissionFailToast(context);
            if (requestListener != null) {
                requestListener.onRequestDenied(deniedPermissionGroup);
            }
        }
    }

    /**
     * 有通讯录权限时返回true
     */
    public boolean hasContactsPermission(final Context context) {
        if (context == null) {
            return false;
        }
        // Asks PackageManager directly rather than AndPermission. A null context counts as not
        // granted.
        return context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 拍照
     */
    public void requestCameraRelatedPermission(final Context context, final NormalPermissionListener normalListener) {
        // Same flow as requestCameraPermission: the CAMERA group, camera guide text, and only a
        // grant reaches normalListener.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {

            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_camera_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Permission.Group.CAMERA);
    }

    /**
     * 是否有定位权限
     */
    public boolean hasLocationPermission() {
        // Uses the application context, so no caller context is needed; coarse and fine location
        // are checked together.
        return AndPermission.isGranted(MelrovelApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 定位权限组
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 申请定位权限; no guide dialog on denial, normalListener only hears about a grant
     */
    public void requestLocationPermission(final Context context, final NormalPermissionListener normalListener) {
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                normalListener.onGranted();
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
            }

        }, null, LOCATION);
    }

    /**
     * 是否已有默认权限(定位, 存储, 电话)
     */
    public boolean hasDefaultPermissions(Context context) {
        // Checks all five defaultPermissions against the given context without prompting.
        return AndPermission.isGranted(context, defaultPermissions);
    }

    /**
     * 没有默认权限则申请
     */
    public void requestDefaultPermissions(final Context context, final PermissionRequestListener requestListener) {
        // Passes the caller's listener through unchanged, so it receives onRequestDenied with the
        // remaining permissions. No explain or guide dialog is shown.
        requestPermissions(context, null, requestListener, null, defaultPermissions);
    }

    /**
     * 没有默认权限则申请
     */
    public void requestDefaultPermissionsNormal(final Context context, final NormalPermissionListener normalListener) {
        // Same request, but a denial is dropped and only a grant reaches normalListener.
        requestPermissions(context, null, new PermissionRequestListener() {
            @Override
            public void onRequestGranted() {
                if (normalListener != null) {
                    normalListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {

            }
        }, null, defaultPermissions);
    }

    /**
     * 申请读取通讯录权限, 被拒绝时回调onDenied()
     */
    public void requestContactsPermissionDenieable(final Context context, final DenieablePermissionListener denieableListener) {
        if (context == null) {
            return;
        }
        // Asks for READ_CONTACTS; both a guide cancel and a plain denial end in
        // denieableListener.onDenied.
        requestPermissions(context, null, new PermissionRequestListener() {

            @Override
            public void onRequestGranted() {
                if (denieableListener != null) {
                    denieableListener.onGranted();
                }
            }

            @Override
            public void onRequestDenied(List<String> deniedPermissionGroup) {
                if (denieableListener != null) {
                    denieableListener.onDenied();
                }
            }

        }, new PermissionGuideListener() {

            @Override
            public String getGuideMessage(List<String> deniedPermissionGroup) {
                return context.getResources().getString(R.string.permission_contact_list_guide_msg);
            }

            @Override
            public void onGuideConfirmed() {

            }

        }, Manifest.permission.READ_CONTACTS);
    }

    //apk安装流程：申请存储权限->安装

    /**
     * 安装apk本地文件
     */
    public void installApk(final Context context, final File file) {
        if (context == null) {
            return;
        }
        if (file == null || !file.exists()) {
            return;
        }
        // Storage must be granted before installation starts; requestInstallApkFile and
        // installApkFile check the file again.
        requestInstallApkFile(context, file);
    }

    /**
     * Looks up the int constant named opAction on AppOpsManager, then calls checkOpNoThrow by
     * reflection with it, this app's uid and the package name.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean checkAppOp(Context context, String opAction) {
        int uid = context.getApplicationInfo().uid;
        try {
            Class<?> clazz = AppOpsManager.class;
            Method method = clazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field field = clazz.getDeclaredField(opAction);
            // The field is static, so the argument passed to get is ignored.
            int value = (int) field.get(Integer.class);
            int result = (int) method.invoke(getAppOpsManager(context), value, uid, context.getPackageName());
            // MODE_ALLOWED and MODE_FOREGROUND count as enabled; any other mode, such as
            // MODE_IGNORED, counts as disabled.
            return result == AppOpsManager.MODE_ALLOWED ||
                    result == AppOpsManager.MODE_FOREGROUND;
        } catch (Throwable ignored) {
        }
        // Any reflection or invocation failure ends here, and the op is treated as enabled.
        return true;
    }

    /**
     * 权限请求结果回调
     */
    public interface PermissionRequestListener {

        /**
         * Called once every requested permission is granted, including synchronously when nothing
         * needed asking.
         */
        void onRequestGranted();

        /**
         * Receives the permissions still not granted. On the explain path with no displayable
         * item, it receives the whole request.
         */
        void onRequestDenied(List<String> deniedPermissionGroup);

    }

    /**
     * 权限引导框回调
     */
    public interface PermissionGuideListener {

        /**
         * Called each time the guide dialog binds, with the still-denied permissions; the returned
         * text fills dialog_content.
         */
        String getGuideMessage(List<String> deniedPermissionGroup);

        /**
         * Runs right before the settings page is opened.
         */
        void onGuideConfirmed();

    }

    /**
     * 权限解释框回调
     */
    public interface PermissionExplainListener {

        /**
         * Fetched when the explain dialog binds; the text fills dialog_content.
         */
        String getExplainMessage();

        /**
         * Runs after the explain dialog is dismissed and before the system prompt.
         */
        void onExplainConfirmed();

    }

    /**
     * 权限授予回调
     */
    public interface NormalPermissionListener {
        /**
         * The only callback the simple request helpers forward; a denial never reaches it.
         */
        void onGranted();
    }

    /**
     * Builds at most four items, one per group, in the order each group first appears. For
     * example, [WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, READ_EXTERNAL_STORAGE] yields storage,
     * then phone. Empty input gives null.
     */
    private List<PermissionItemBean> toPermissionItems(final Context context, List<String> permissionGroupList) {
        if (permissionGroupList == null || permissionGroupList.isEmpty()) {
            return null;
        }
        List<PermissionItemBean> permissionItemBeans = new ArrayList<>();
        PermissionItemBean locationPermissionItem = null;
        PermissionItemBean storagePermissionItem = null;
        PermissionItemBean phonePermissionItem = null;
        PermissionItemBean contactsPermissionItem = null;
        for (String permission : permissionGroupList) {
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:// 定位权限
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // Only the first permission of a group creates its item, so coarse and fine
                    // location share one entry.
                    if (locationPermissionItem == null) {
                        locationPermissionItem = createPermissionItem(context, R.string.permission_name_location, R.drawable.permission_location);
                        permissionItemBeans.add(locationPermissionItem);
                    }
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:// 存储权限
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (storagePermissionItem == null) {
                        storagePermissionItem = createPermissionItem(context, R.string.permission_name_storage, R.drawable.permission_storage);
                        permissionItemBeans.add(storagePermissionItem);
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:// 手机权限
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.ADD_VOICEMAIL:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                case Manifest.permission.READ_PHONE_NUMBERS:
                case Manifest.permission.ANSWER_PHONE_CALLS:

                    if (phonePermissionItem == null) {
                        phonePermissionItem = createPermissionItem(context, R.string.permission_name_phone, R.drawable.permission_equipment);
                        permissionItemBeans.add(phonePermissionItem);
                    }
                    break;
                case Manifest.permission.WRITE_CONTACTS:// 通讯录权限
                case Manifest.permission.READ_CONTACTS:
                    if (contactsPermissionItem == null) {
                        contactsPermissionItem = createPermissionItem(context, R.string.permission_name_contacts, R.drawable.permission_contact_list);
                        permissionItemBeans.add(contactsPermissionItem);
                    }
                    break;
            }
        }
        Utils.getLogUtils().logDebugWithTag(TAG, "transformExplainPermissionGroup permissionItemBeans = " + permissionItemBeans.toString());
        return permissionItemBeans;
    }

    private PermissionItemBean createPermissionItem(Context context, int nameRes, int iconRes) {
        // The name string is resolved now; the icon stays a resource id until fillPermissionItems
        // sets it.
        String name = context.getResources().getString(nameRes);
        return new PermissionItemBean(name, iconRes);
    }

    /**
     * Replaces the container's children with one inflated row per non-null item; a null container
     * or empty list leaves it untouched.
     */
    private void fillPermissionItems(LinearLayout container, List<PermissionItemBean> permissionItemBeans) {
        if (container == null || permissionItemBeans == null || permissionItemBeans.isEmpty()) {
            return;
        }
        // Cleared first so that binding again never stacks rows from an earlier bind.
        container.removeAllViews();
        LinearLayout permissionView;
        TextView permissionTv;
        ImageView permissionImg;
        LinearLayout.LayoutParams permissionParams;
        Context context = container.getContext();
        for (PermissionItemBean item : permissionItemBeans) {
            if (item == null) {
                continue;
            }
            // Inflated without a parent, so the root's layout params are normally missing and the
            // fallback below creates wrap_content ones.
            permissionView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_permission_item, null);
            permissionTv = permissionView.findViewById(R.id.permission_tv);
            permissionTv.setText(item.getPermissionName());
            permissionImg = permissionView.findViewById(R.id.permission_img);
            permissionImg.setImageResource(item.getPermissionIconRes());
            permissionParams = (LinearLayout.LayoutParams) permissionView.getLayoutParams();
            if (permissionParams == null) {
                permissionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Exactly two items get fixed 15dp side margins and no weight. Any other count gives
            // each item weight 1 and no margin, so one, three or four items share the row width
            // evenly.
            if (permissionItemBeans.size() == 2) {
                int margin = (int) BYSystemHelper.dp2px(context, 15);
                permissionParams.weight = 0;
                permissionParams.leftMargin = margin;
                permissionParams.rightMargin = margin;
            } else {
                permissionParams.weight = 1;
                permissionParams.leftMargin = 0;
                permissionParams.rightMargin = 0;
            }
            permissionView.setLayoutParams(permissionParams);
            container.addView(permissionView);
        }
    }


}
