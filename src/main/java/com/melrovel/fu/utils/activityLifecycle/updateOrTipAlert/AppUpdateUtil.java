/*
 * Drives in-app update prompts and APK downloads. checkUpdateWithCallback chooses between a
 * non-cancelable forced dialog and a two-button normal dialog. Either dialog's confirm button
 * installs an already downloaded newer APK, or starts downloadApk. A download begins only after
 * storage permission is granted: type 0 (forced) shows a blocking progress dialog, and type 1
 * (normal) shows a toast plus an ongoing notification. Progress, success and failure flow through
 * updateDownloadProgress, handleUpdateFinished and handleDownloadFailed, which reset the shared
 * helper flags. The singleton caches its dialogs in fields and reuses them while the caller's
 * context matches.
 */
package com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.ShouldIShow;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.statistic.AppBehaviorUtil;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.ProgressDialogHelp;
import com.melrovel.permission.bridge.BYPermissionBridgeActivity;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.ProgressBarView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.Utils;

import java.io.File;

public class AppUpdateUtil {

    /**
     * Created lazily by getInstance. It is public static, so other code can also read it directly.
     */
    public static AppUpdateUtil instance;
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private ProgressDialogHelp progressDialogHelper;
    private ProgressBarView progressBar;
    /**
     * Shared helper supplying the storage directory, APK name, state codes, notification id and
     * the skip, notify-only and showing flags read elsewhere.
     */
    BYAppUpdateHelper appUpdateHelper = BYAppUpdateHelper.getInstance();
    private Dialog normalUpdateDialog;
    private Dialog forceUpdateDialog;
    private Dialog progressDialog;
    /**
     * Highest percentage already pushed to the UI for the current download. handleUpdateStarted
     * sets it to 0 so that updateDownloadProgress forwards only increases.
     */
    private int downloadedProgress = 0;
    /**
     * Preference key for the per-version prompt flag: the running app's version code as a string.
     * A normal dialog clears the flag, and install-state checks need it to be true.
     */
    private String versionCodeKey;

    /**
     * Double-checked locking: the inner null test stops two threads that both passed the outer
     * test from creating two instances.
     */
    public static AppUpdateUtil getInstance() {
        if (instance == null) {
            synchronized (AppUpdateUtil.class) {
                if (instance == null) {
                    instance = new AppUpdateUtil();
                }
            }
        }
        return instance;
    }

    private AppUpdateUtil() {

    }

    /**
     * @param updateInfo APP更新信息
     * @param installOrDownload 安装包是下载还是安装
     * 处理APP更新
     */
    public void checkUpdate(final Context context, final BYAppUpdateInfo updateInfo, final int installOrDownload) {
        // Same as checkUpdateWithCallback with no callback to run after the dialog is handled.
        checkUpdateWithCallback(context, updateInfo, installOrDownload, null);
    }

    /**
     * @param context 上下文
     * @param updateInfo 更新信息
     * @param installOrDownload 安装或下载
     * @param callback 弹框处理后的回调
     */
    public void checkUpdateWithCallback(final Context context, final BYAppUpdateInfo updateInfo,
                                        final int installOrDownload, final Runnable callback) {
        if (updateInfo == null) {
            return;
        }

        //如果当前是首页开关不展示
        if (AlertPrivilegeManager.getInstance().isHomeVisible() &&
                AlertPrivilegeManager.getInstance().isShowUpdate()) {
            // While the privilege manager reports the home page as visible with its update switch
            // set, no dialog is shown and the callback is not run.
            return;
        }

        if (TextUtils.isEmpty(versionCodeKey)) {
            // Computed once per process from the first context passed in. Later calls reuse the
            // same key.
            versionCodeKey = String.valueOf(BYSystemUtils.getVersionCode(context));
        }

        // Created here so that showProgressDialog and updateProgress find a helper once a forced
        // download starts.
        if (this.progressDialogHelper == null) {
            this.progressDialogHelper = new ProgressDialogHelp();
        }

        // A forced update always wins over hasNewVersion. For a normal update, the install-state
        // code shows the dialog only while the per-version flag is still true, and the
        // download-type code always shows it. Any other code shows nothing, and then the callback
        // is never run.
        if (updateInfo.isNeedForceUpdate()) {
            //强制升级
            // 1、弹框强制升级弹框
            // 2、发起安装
            // 3、弹框提示安装失败
            showForceUpdateDialog(context, updateInfo);

        } else if (updateInfo.hasNewVersion()) {
            //普通升级
            // 1、判断当前安装类型(下载 or 安装)
            // 2、安装：需校验弹框标记；下载：直接弹框
            // 3、展示升级弹框，让客户确认升级
            if (installOrDownload == appUpdateHelper.getInstallState() &&
                    SharedPrefConfig.getInstance(context).getFlag(versionCodeKey)) {
                //弹框进行更新
                showNormalUpdateDialog(context, updateInfo, callback);
            } else if (installOrDownload == appUpdateHelper.getDownloadType()) {
                //下载类型直接弹框
                showNormalUpdateDialog(context, updateInfo, callback);
            }
        }
    }

    /**
     * 处理更新开始
     *
     * @param type 更新类型 0为强更 1为普通更新
     */
    final void handleUpdateStarted(final Context context, int type) {

        // Without this reset, a second download would ignore every percentage up to the previous
        // download's last value.
        downloadedProgress = 0;
        appUpdateHelper.setShowingUpdate(true);

        // Type 0 replaces the forced dialog with the progress dialog. It also sets skip-dialog so
        // that the lifecycle callback does not re-show the forced dialog on resume mid-download.
        // Type 1 only toasts and marks notify-only.
        switch (type) {
            case 0:
                forceUpdateDialog.dismiss();
                appUpdateHelper.setSkipDialog(true);
                showProgressDialog(context);
                break;
            case 1:
                BYMyToast.makeToastFromResource(context, R.string.update_in_progress).show();
                appUpdateHelper.setNotifyOnly(true);
                // Without notification permission no builder is created here, so
                // updateNotificationProgress returns early (unless a builder remains from an
                // earlier download).
                if (AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
                    showDownloadNotification(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 强更弹窗
     *
     * @param info
     */
    public void showForceUpdateDialog(final Context context, final BYAppUpdateInfo info) {
        // An existing dialog is shown again when it was built for this context, or for a
        // ContextWrapper whose base is this context. On the permission bridge activity, whether
        // direct or wrapped, the call returns and the old dialog is kept untouched.
        if (forceUpdateDialog != null) {
            //检验context一致性，是否重新弹窗
            Context dialogContext = forceUpdateDialog.getContext();
            if ((dialogContext == context) || (dialogContext instanceof ContextWrapper
                    && (((ContextWrapper) dialogContext).getBaseContext() == context))) {
                forceUpdateDialog.show();
                return;
            } else if (context instanceof BYPermissionBridgeActivity) {
                //权限桥接页上不处理此弹窗
                return;
            } else if (context instanceof ContextWrapper
                    && (((ContextWrapper) context).getBaseContext() instanceof BYPermissionBridgeActivity)) {
                //权限桥接页上不处理此弹窗
                return;
            }
        }

        // The old dialog belongs to another context, so it is dismissed before a dialog for the
        // new context is built.
        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
            forceUpdateDialog = null;
        }

        // The dialog has only a confirm button. Together with setCancelable(false), it cannot be
        // closed except by starting an install or a download.
        forceUpdateDialog = PromptManager.showTitleConfirmDialog(context, info.getAlertTitle(), info.getVersionInfo(),
                "立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppBehaviorUtil.trackUpdateConfirm(context);
                        // This is the same directory-plus-name path that a finished download is
                        // renamed to, so a prior completed download is found here.
                        String apkFileDir = appUpdateHelper.getStorageDir();
                        String apkFileName = appUpdateHelper.getApkName();
                        File apkFile = new File(apkFileDir + File.separator + apkFileName);
                        // If the file is missing, not newer than the running app, or from another
                        // package, the check returns false. It also deletes a stale file, so the
                        // flow falls through to a fresh download.
                        if (isDownloadedApkNewer(apkFile)) {
                            // 本地已下载的apk版本更高时直接安装
                            BYSystemUtils.installApk(context, apkFile);
                        } else {
                            // A forced download passes no callback. The forced dialog stays up
                            // until permission is granted and handleUpdateStarted dismisses it.
                            downloadApk(context, info.getDownloadUrl(), 0, null);
                        }
                        // Closes a normal dialog that may still be open underneath, so only the
                        // forced flow remains.
                        if (normalUpdateDialog != null) {
                            normalUpdateDialog.dismiss();
                        }
                    }
                });

        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.show();
    }

    /**
     * 普通升级弹框
     *
     * @param info     更新信息实体
     * @param callback 弹框处理后的回调
     */
    protected void showNormalUpdateDialog(final Context context, final BYAppUpdateInfo info, final Runnable callback) {
        // Uses the same context-match reuse as the forced dialog, without the bridge-activity
        // exception. checkFirstShow is called on both the reuse path and the new-dialog path.
        if (normalUpdateDialog != null) {
            Context dialogContext = normalUpdateDialog.getContext();
            if (dialogContext == context ||
                    (dialogContext instanceof ContextWrapper
                            && ((ContextWrapper) dialogContext).getBaseContext() == context)) {
                normalUpdateDialog.show();
                ShouldIShow.checkFirstShow();
                return;
            }
        }

        // A dialog built for a different context is discarded so that the new one attaches to the
        // current activity.
        if (normalUpdateDialog != null) {
            normalUpdateDialog.dismiss();
            normalUpdateDialog = null;
        }
        // The cancel button has no label text. It records the cancel, dismisses the dialog and
        // runs the callback, so a caller waiting on the dialog can continue.
        normalUpdateDialog = PromptManager.showTitleTwoButtonAutoDismissDialog(context, info.getAlertTitle(),
                info.getVersionInfo(),
                null, v -> {
                    AppBehaviorUtil.trackUpdateCancel(context);

                    if (normalUpdateDialog != null) {
                        normalUpdateDialog.dismiss();
                    }

                    if (callback != null) {
                        callback.run();
                    }
                }, "立即更新", v -> {
                    // The confirm button first tries the local APK at storage dir + separator +
                    // APK name, the path a successful download is renamed to.
                    AppBehaviorUtil.trackUpdateConfirm(context);
                    String apkFileDir = appUpdateHelper.getStorageDir();
                    String apkFileName = appUpdateHelper.getApkName();
                    File apkFile = new File(apkFileDir + File.separator + apkFileName);
                    boolean installLocalApk = isDownloadedApkNewer(apkFile);
                    if (installLocalApk) {
                        // 本地已下载的apk版本更高时直接安装
                        BYSystemUtils.installApk(context, apkFile);
                    } else {
                        // 普通下载有储存授权的逻辑
                        downloadApk(context, info.getDownloadUrl(), 1, callback);
                    }
                    if (normalUpdateDialog != null) {
                        normalUpdateDialog.dismiss();
                    }

                    // When the local APK is installed directly, the callback runs only if storage
                    // permission is already held. If that permission is missing, this path never
                    // runs the callback.
                    if (installLocalApk && AndPermissionUtils.getInstance().hasStoragePermission(context) && callback != null) {
                        callback.run();
                    }
                });

        normalUpdateDialog.show();

        ShouldIShow.checkFirstShow();
        // Clears the per-version flag after showing. Later install-state checks for this version
        // skip the normal dialog while the flag stays false.
        SharedPrefConfig.getInstance(context).setFlag(versionCodeKey, false);
    }

    /**
     * 下载APK
     *
     * @param downloadUrl APP下载地址
     * @param type        更新类型 0为强更；1为普通更新
     */
    private void downloadApk(final Context context, final String downloadUrl, final int type, final Runnable callback) {
        // On grant, the callback runs before the download starts, then handleUpdateStarted
        // switches the UI. The file is written as the APK name plus "temp", so a partial download
        // never sits at the install path.
        AndPermissionUtils.getInstance().requestStoragePermissionDenieable(context
                , new AndPermissionUtils.DenieablePermissionListener() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.run();
                        }
                        handleUpdateStarted(context, type);
                        // 储存目录
                        final String apkFileDir = appUpdateHelper.getStorageDir();
                        // 文件名称
                        final String apkFileName = appUpdateHelper.getApkName();

                        new BYDownloadHelper(new BYDownloadHelper.OnDownloadListener() {
                            @Override
                            public void onProgress(long progress, long max) {
                                // A zero progress is skipped. The percentage is progress*100/max
                                // truncated: for example, 1536 of 2048 bytes gives 75.
                                if (progress != 0) {
                                    int downloadedProgress = (int) (progress * 100.0f / max);
                                    updateDownloadProgress(downloadedProgress, type);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // The temp file must parse as an archive with this app's package
                                // name. Otherwise it is deleted and treated as a failure, which
                                // for a forced update reopens the forced dialog.
                                File apkFile = new File(apkFileDir + File.separator + apkFileName);
                                File downloadApkFile = new File(apkFileDir + File.separator + apkFileName + "temp");
                                if (!isApkOfThisApp(downloadApkFile)) {
                                    downloadApkFile.delete();
                                    BYMyToast.makeShortToast(context, context.getResources().getString(R.string.update_fail)).show();
                                    handleDownloadFailed(context, type);
                                    return;
                                }
                                // handleUpdateFinished runs before the temp file is renamed to the
                                // final APK name and passed to the installer.
                                handleUpdateFinished(context, type);
                                // 将下载的文件名改为发布的APK文件名
                                downloadApkFile.renameTo(apkFile);
                                // 发起安装包
                                BYSystemUtils.installApk(context, apkFile);
                            }

                            @Override
                            public void onFail() {
                                // A network or download failure gives the same toast and the same
                                // per-type failure handling as a rejected package.
                                BYMyToast.makeShortToast(context, context.getResources().getString(R.string.update_fail)).show();
                                handleDownloadFailed(context, type);
                            }
                        }).download(downloadUrl, apkFileDir, apkFileName + "temp");
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });

    }

    /**
     * 更新下载进度
     *
     * @param progress 当前进度
     * @param type     更新类型 0为强更 1为普通更新
     */
    private void updateDownloadProgress(int progress, int type) {
        Utils.getLogUtils().logDebug("updateDownloadProgress progress = " + progress +
                ", mDownloadedProgress = " + downloadedProgress);
        // Only increases are forwarded. For example, with 40 already shown, a repeated 40 is
        // dropped and 41 is applied, so at most one UI update happens per percent.
        if (progress <= downloadedProgress) {
            return;
        }

        downloadedProgress = progress;
        // Type 0 moves the progress dialog's bar and text. Type 1 updates the notification. Any
        // other type only records the value.
        switch (type) {
            case 0:
                this.updateProgress(progress);
                break;
            case 1:
                this.updateNotificationProgress(progress);
                break;
            default:
                break;

        }
    }

    private void updateNotificationProgress(int progress) {

        // A null builder means no notification was created for this download, so there is nothing
        // to update.
        if (notificationBuilder == null) {
            return;
        }
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the progress notification from being swiped away. Reusing the same
        // request code replaces the existing notification instead of adding a new one.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(appUpdateHelper.getUpdateRequestCode(), notification);
    }

    private void updateProgress(int progress) {
        // Relies on showProgressDialog having set progressBar and progressDialogHelper for the
        // forced flow.
        this.progressBar.setProgress(progress);
        progressDialogHelper.setPercent(progress + "%");
    }

    /**
     * Clears the showing flag. Type 0 clears skip-dialog and closes the progress dialog. Type 1
     * clears notify-only, retitles the notification as finished, and installs the APK at the
     * helper's path when that file is this app's package.
     */
    final void handleUpdateFinished(final Context context, int type) {
        appUpdateHelper.setShowingUpdate(false);
        switch (type) {
            case 0:
                appUpdateHelper.setSkipDialog(false);
                progressDialog.setTitle(context.getResources().getString(R.string.update_force_progress_success_title));
                if (progressDialog != null) {
                    resetProgressDialog(context);
                    progressDialog.dismiss();
                }
                break;
            case 1:
                appUpdateHelper.setNotifyOnly(false);
                if (notificationBuilder != null) {
                    notificationBuilder.setContentTitle(context.getResources().getString(R.string.update_normal_notification_success));
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notification = notificationBuilder.build();
                    notificationManager.notify(appUpdateHelper.getUpdateRequestCode(), notification);
                }
                // 发起安装包
                File updateApkFile = new File(appUpdateHelper.getApkPath());
                if (isApkOfThisApp(updateApkFile)) {
                    BYSystemUtils.installApk(context, updateApkFile);
                }
                break;
            default:
                break;

        }
    }

    /**
     * The dialog and progress bar are reused while the context is the same and rebuilt for a new one; every show
     * resets them to 0%.
     */
    private void showProgressDialog(Context context) {
        // A dialog built for another context is dropped together with its bar, so that both are
        // rebuilt from the new context below.
        if (progressDialog != null) {
            Context dialogContext = progressDialog.getContext();
            if (!(dialogContext == context || (dialogContext instanceof ContextWrapper
                    && ((ContextWrapper) dialogContext).getBaseContext() == context))) {
                progressDialog = null;
                progressBar = null;
            }
        }
        if (progressDialog == null) {
            if (progressDialogHelper == null) {
                progressDialogHelper = new ProgressDialogHelp();
            }
            progressDialog = progressDialogHelper.createDialog(context, "正在更新");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // The bar comes from the helper after createDialog, so it belongs to the dialog just
            // created.
            if (progressBar == null) {
                progressBar = progressDialogHelper.getProgressBar();
            }
        }
        // Every show starts at 0%, even when a cached dialog is reused.
        resetProgressDialog(context);
        progressDialog.show();
    }

    private void resetProgressDialog(Context context) {
        // The reset happens only once a bar exists. It restores the in-progress title, 0 progress,
        // the bar background colour and "0%" text.
        if (progressBar != null) {
            progressDialog.setTitle("正在更新");
            progressBar.setProgress(0);
            progressBar.setBGColor(context.getResources().getColor(R.color.color_f2f2f2));
            progressDialogHelper.setPercent("0%");
        }
    }

    /**
     * Clears the showing flag. Type 0 clears skip-dialog, closes the progress dialog and re-shows
     * the forced dialog with the helper's stored info, so the user stays blocked. Type 1 clears
     * notify-only and retitles the notification as failed.
     */
    private void handleDownloadFailed(final Context context, int type) {
        appUpdateHelper.setShowingUpdate(false);
        switch (type) {
            case 0:
                appUpdateHelper.setSkipDialog(false);
                if (progressDialog != null) {
                    resetProgressDialog(context);
                    progressDialog.dismiss();
                }
                showForceUpdateDialog(context, appUpdateHelper.getUpdateInfo());
                break;
            case 1:
                appUpdateHelper.setNotifyOnly(false);
                if (notificationBuilder != null) {
                    notificationBuilder.setContentTitle(context.getResources().getString(R.string.update_normal_notification_fail));
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    notificationManager.notify(appUpdateHelper.getUpdateRequestCode(), notificationBuilder.build());
                }
                break;
            default:
                break;

        }
    }


    /**
     * On API 26 and later, a low-importance channel is registered under the same id the builder
     * uses. The first notification shows 0 of 100, and later updates replace it through the shared
     * request code.
     */
    private void showDownloadNotification(Context context) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置 channel_ID
            String channelId = "MANUAL_APP_UPDATE_NOTIFY_LOW";
            String channelName = "MANUAL_APP_UPDATE";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mTestChannel = new NotificationChannel(channelId,
                    channelName, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mTestChannel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(context,"MANUAL_APP_UPDATE_NOTIFY_LOW").setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.update_normal_notification_progress))
                .setProgress(100, 0, false)
                .setWhen(System.currentTimeMillis());
        notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(appUpdateHelper.getUpdateRequestCode(), notification);
    }

    /**
     * 下载的apk是否是可以安装的版本，只判断下载目录是否存在该apk，如果存在，其versionCode是否比当前app版本高
     *
     * @param apkFile 下载到本地的apk文件
     * @return 如果大于当前app版本号，return true, 否则return false
     */
    private boolean isDownloadedApkNewer(File apkFile) {
        // Returns false for a null or missing file. Otherwise it compares version codes: a
        // downloaded code of 120 against a running 118 gives true, while 118 against 118 gives
        // false and the file is deleted.
        boolean downloadedApkCanInstall = false;

        if (apkFile == null || !apkFile.exists()) {
            return downloadedApkCanInstall;
        }

        // Returns 0 for an unparsable file or a different package. Because 0 is never above a real
        // version code, such files are always treated as not newer.
        int downloadedApkVersionCode = getDownloadedApkVersionCode(apkFile);
        int currentAppVersionCode = BYSystemHelper.getVersionCode(BYApplication
                .getContext());

        Utils.getLogUtils().logDebug("downloadedApkCanInstall downloadedApkVersionCode = " + downloadedApkVersionCode +
                ", currentAppVersionCode = " + currentAppVersionCode);
        if (downloadedApkVersionCode > currentAppVersionCode) {
            downloadedApkCanInstall = true;
        }

        if (!downloadedApkCanInstall) {
            // 下载的本地apk不是有效可用的版本，删除掉
            try {
                // Deletion is best effort: a failure is only logged, and the result stays false
                // either way.
                apkFile.delete();
                Utils.getLogUtils().logDebug("downloadedApkCanInstall delete old version app");
            } catch (Exception e) {
                Utils.getLogUtils().logDebug("downloadedApkCanInstall delete e = " + e.toString());
            }
        }

        return downloadedApkCanInstall;
    }

    /**
     * 获取已下载的APP安装包的版本号
     *
     * @param apkFile apk文件
     * @return 返回已下载APP的安装包版本号；无有效版本号，返回0
     */
    private int getDownloadedApkVersionCode(File apkFile) {
        int downloadedVersionCode = 0;

        if (apkFile != null && apkFile.exists()) {
            try {
                String apkPath = apkFile.getAbsolutePath();
                // Parses the archive without installing it. A version code is accepted only when
                // the package name equals this app's package name.
                PackageInfo packageInfo = BYApplication.getContext()
                        .getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null
                        && BYApplication.getContext().getPackageName().equals(packageInfo.packageName)) {
                    downloadedVersionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
                Utils.getLogUtils().logDebug("getDownloadedApkVersionCode e = " + e.toString());
            }

            Utils.getLogUtils().logDebug("getDownloadedApkVersionCode downloadedVersionCode = " + downloadedVersionCode);
        }

        return downloadedVersionCode;
    }

    /**
     * 安装包是否为本应用的包（同包名的安装由系统校验签名一致）
     */
    private boolean isApkOfThisApp(File apkFile) {
        try {
            Context appContext = BYApplication.getContext();
            // Uses flags 0, because only the package name is needed. A null parse result or any
            // exception counts as not this app's package.
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
            return packageInfo != null && appContext.getPackageName().equals(packageInfo.packageName);
        } catch (Exception e) {
            Utils.getLogUtils().logDebug("isApkOfThisApp e = " + e.toString());
            return false;
        }
    }
}
