/*
 * Runs a user-started update check and the download and install that follow. The singleton
 * registers itself with AppUpdateNoticeManger when created, and setActivity must supply a live
 * activity first, since notifyUpdate and the result handlers return early without one.
 * notifyUpdate shows a progress dialog and asks the shared BYAppUpdateHelper to check, holding
 * results back through a Handler until about one second has passed. A result reuses an already
 * downloaded APK if it is newer than the installed app; otherwise it downloads to a temporary
 * name, shows progress in a notification, and installs once the file is renamed. The dialog,
 * handler, notification builder and last progress value are shared across these steps.
 */
package com.melrovel.fu.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.melrovel.appupdate.AppUpdateNotice;
import com.melrovel.appupdate.AppUpdateNoticeManger;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.statistic.AppBehaviorUtil;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 版本升级
 */
public class AppUpdateUtils implements Handler.Callback, AppUpdateNotice {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile AppUpdateUtils instance;
    private Handler handler;
    /**
     * Application context taken from the activity in setActivity; used for toasts, resources and
     * system services, while the activity itself is held only weakly in activityRef.
     */
    Context context;
    WeakReference<Activity> activityRef;

    private ProgressDialog progressDialog;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Static and set lazily in notifyUpdate; the other methods read it without a null check, so
     * notifyUpdate must have run first.
     */
    private static BYAppUpdateHelper updateHelper;
    /**
     * Last percentage drawn in the notification; updateDownloadProgress draws only values above
     * it, and handleDownloadStart resets it to 0.
     */
    private int downloadedProgress = 0; //下载进度
    private boolean checkDialogEnabled = true;  //检查时是否显示对话框

    public static AppUpdateUtils getInstance() {
        if (instance == null) {
            synchronized (AppUpdateUtils.class) {
                if (instance == null) {
                    instance = new AppUpdateUtils();
                }
            }
        }
        return instance;
    }

    /**
     * True when no activity was set, the activity has been collected, or it is finishing; dialog
     * and install steps are skipped in those cases.
     */
    final boolean isActivityGone(){
        return activityRef== null||activityRef.get()==null||activityRef.get().isFinishing();
    }

    private AppUpdateUtils() {
        AppUpdateNoticeManger.setNotice(this);
    }

    private void showCheckProgress() {
        if (isActivityGone() ) return;
        if(!checkDialogEnabled)return;
        // The dialog is built once per owner activity and reused while that activity is current.
        // Cancelling it aborts the pending request by its install request code.
        if (progressDialog == null || progressDialog.getOwnerActivity() != activityRef.get()) {
            progressDialog = new ProgressDialog(activityRef.get(), R.style.dialog_alert);
            progressDialog.setOwnerActivity(activityRef.get());
            progressDialog.setMessage(context.getResources().getString(R.string.update_check_progress));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(di->BYVolleyHelper.cancelById(updateHelper.getInstallRequestCode()));
        }
        progressDialog.show();
    }

    /**
     * Receives the results requestManualCheck held back: what 0 carries a BYAppUpdateInfo and what
     * 1 a BYError. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                BYAppUpdateInfo appUpdateInfo=(BYAppUpdateInfo) msg.obj;
                handleUpdateInfo(appUpdateInfo);
                break;
            case 1:
                BYError error=(BYError)msg.obj;
                handleCheckError(error);
                break;
        }
        return false;
    }

    /**
     * Uses hide() instead of dismiss(), so the same dialog object remains for showCheckProgress to
     * show again while its owner activity is current.
     */
    private void dismissProgressDialog(){
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Clears the showing flag for every source. For source 1 it also lifts notify-only, so a later
     * notifyUpdate checks again, and retitles the notification as a success under the same id. The
     * rebuilt notification has no FLAG_NO_CLEAR, unlike the progress ones.
     */
    private void handleDownloadResult(int source) {
        updateHelper.setShowingUpdate(false);
        if (source == 1) {
            updateHelper.setNotifyOnly(false);
            if (notificationBuilder != null) {
                notificationBuilder.setContentTitle(context.getString(R.string.update_normal_notification_success));
                notificationBuilder.setWhen(System.currentTimeMillis());
                notification = notificationBuilder.build();
                notificationManager.notify(updateHelper.getUpdateRequestCode(), notification);
            }
        }
    }

    /**
     * Resets the stored percentage so the new download's first report is drawn. Source 1 shows a
     * toast, sets notify-only so further notifyUpdate calls only show a toast, and shows the
     * progress notification if permission is granted; without permission no new builder is made.
     */
    private void handleDownloadStart(int source){
        downloadedProgress = 0;
        updateHelper.setShowingUpdate(true);
        switch (source){
            case 0:
                updateHelper.setSkipDialog(true);
                break;
            case 1:
                BYMyToast.makeToastFromResource(context,R.string.update_in_progress).show();
                updateHelper.setNotifyOnly(true);
                if(AndPermissionUtils.getInstance().hasNotificationPermission(context)) {
                    this.showDownloadNotification();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops stale or repeated values: after 40, a report of 37 or 40 is ignored and 41 is drawn.
     * FLAG_NO_CLEAR stops the user from swiping the notification away while the download runs.
     */
    final void updateDownloadProgress(int progress) {
        if(notificationBuilder==null)return;
        Utils.getLogUtils().logDebug("updateDownloadProgress progress = " + progress + ", mDownloadedProgress = " + this.downloadedProgress);
        if (progress <= this.downloadedProgress) {
            return;
        }
        this.downloadedProgress = progress;

        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        this.notification = notificationBuilder.build();
        this.notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(updateHelper.getUpdateRequestCode(), notification);
    }

    /**
     * A null or finishing activity is ignored, leaving the previous context and reference in
     * place.
     */
    public void setActivity(Activity activity) {
        if (null != activity && !activity.isFinishing()) {
            this.context = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }
    }


    @Override
    public void notifyUpdate() {
        // Any exception while setting up the check is turned into the failure toast instead of
        // propagating.
        try {
            if (isActivityGone()) return;

            if (updateHelper == null) {
                updateHelper = BYAppUpdateHelper.getInstance();
            }
            // While a download started from here is running, a second request only reports that an
            // update is in progress.
            if (updateHelper.isNotifyOnly()) {
                BYMyToast.makeToastFromResource(context,R.string.update_in_progress).show();
            } else if (BYNetworkHelper.isNetworkAvailable(context)) {
                this.showCheckProgress();
                requestManualCheck();
            }else {
                BYMyToast.makeToastFromResource(context, R.string.net_error_check_msg).show();
            }
        }catch (Exception e){
            BYMyToast.makeToastFromResource(context,R.string.update_normal_notification_fail).show();
        }
    }

    private void showDownloadNotification() {
        // On API 26 and above a notification needs a channel, so a low-importance one is created
        // with the id that the builder below uses.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("AUTO_APP_UPDATE_NOTIFY_LOW", "AUTO_APP_UPDATE", importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(context, "AUTO_APP_UPDATE_NOTIFY_LOW")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.update_normal_notification_progress))
                .setProgress(100, 0, false)
                .setWhen(System.currentTimeMillis());

        notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        // The update request code doubles as the notification id, so progress, success and failure
        // updates all replace this one entry.
        notificationManager.notify(updateHelper.getUpdateRequestCode(), notification);
    }

    private void requestManualCheck() {
        // Created lazily with this singleton as callback, on the looper of the calling thread; the
        // result handlers null it so each check gets a fresh one.
        if (handler == null) {
            handler = new Handler(instance);
        }

        final long startTime=System.currentTimeMillis();
        updateHelper.checkUpdate(new BYAppUpdateHelper.OnManualCheckListener() {
            @Override
            public void onSuccess(final BYAppUpdateInfo obj) {
                // Enforces a minimum of about one second before a result is handled. A reply after
                // 300 ms is posted with a 700 ms delay, while one after 1200 ms is handled at once
                // on the callback's thread.
                long delayTime=System.currentTimeMillis()-startTime;
                if(delayTime>1000) {//如果已经超过1秒  则立即处理
                    handleUpdateInfo(obj);
                }else{
                    Message message= handler.obtainMessage();
                    message.what=0;
                    message.obj=obj;
                    handler.sendMessageDelayed(message,1000-delayTime);
                }
            }

            @Override
            public void onFail(final BYError obj) {
                // The same one-second rule applies to failures, which are posted as what 1.
                long delayTime=System.currentTimeMillis()-startTime;
                if(delayTime>1000) {
                    handleCheckError(obj);
                }else{
                    Message message= handler.obtainMessage();
                    message.what=1;
                    message.obj=obj;
                    handler.sendMessageDelayed(message,1000-delayTime);
                }
            }
        });
    }

    private void handleUpdateInfo(BYAppUpdateInfo updateInfo){
        if (isActivityGone() ) return;
        // Removing all pending messages discards any delayed result of this check, and nulling the
        // handler makes the next check create a new one.
        if (null != handler) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dismissProgressDialog();


        AppBehaviorUtil.trackUpdateConfirm(context);
        String fileDir = updateHelper.getStorageDir();
        String apkName = updateHelper.getApkName();
        File file = new File(fileDir + File.separator + apkName);
        // isDownloadedApkNewer deletes the file when it is not newer, so the download below starts
        // with no old file at that path.
        if (isDownloadedApkNewer(file)) {
            BYSystemUtils.installApk(activityRef.get(), file);
        } else {
            // Source 1 marks a download started from this manual check and drives the toast,
            // notify-only flag and notification handling.
            startDownload(updateInfo.getDownloadUrl(), 1);
        }
    }

    private void handleCheckError(BYError err){
        if (null != handler) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        dismissProgressDialog();
        // A null error is reported as the app already being up to date; otherwise the error's own
        // message is shown.
        if (err == null) {

            BYMyToast.makeToastFromResource(context,R.string.update_check_newest).show();
        } else {
            BYMyToast.makeShortToast(context,err.getMessage()).show();
        }
    }

    private void startDownload(String downloadUrl, int source) {
        // All download work runs inside the storage permission callback.
        AndPermissionUtils.getInstance().requestStoragePermission(context,() -> {
            this.handleDownloadStart(source);
            String fileDir = updateHelper.getStorageDir();
            String apkName = updateHelper.getApkName();
            BYDownloadHelper downloadHelper = new BYDownloadHelper(new BYDownloadHelper.OnDownloadListener() {
                @Override
                public void onProgress(final long current, final long total) {
                    if (current != 0) {
                        // Percentage of bytes received, e.g. 3,500,000 of 7,000,000 gives 50; a
                        // report with zero current is skipped.
                        updateDownloadProgress((int) (current * 100.0f / total));
                    }
                }

                @Override
                public void onSuccess() {
                    handleDownloadResult(source);
                    File newFile = new File(fileDir + File.separator + apkName);
                    new File(fileDir + File.separator + apkName + "temp").renameTo(newFile);
                    // Install is skipped if the activity has gone since the download began; the
                    // renamed file stays for handleUpdateInfo to find and reuse next time.
                    if (!isActivityGone()) {
                        BYSystemUtils.installApk(activityRef.get(), newFile);
                    }
                }

                @Override
                public void onFail() {
                    BYMyToast.makeShortToast(context,context.getString(R.string.update_fail)).show();
                    handleDownloadFail(source);
                }
            });
            // Writes to apkName plus the temp suffix, and onSuccess renames the file to the name
            // handleUpdateInfo checks, so an unfinished download is never found under that name.
            downloadHelper.download(downloadUrl, fileDir, apkName + "temp");
        });
    }
    /**
     * Mirrors handleDownloadResult for failures: the flags are reset the same way and, for source
     * 1, the notification is retitled with the failure text.
     */
    private void handleDownloadFail(int source) {
        updateHelper.setShowingUpdate(false);

        if (source == 1) {
            updateHelper.setNotifyOnly(false);
            if (notificationBuilder != null) {
                notificationBuilder.setContentTitle(context.getString(R.string.update_normal_notification_fail));
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationManager.notify(updateHelper.getUpdateRequestCode(), notificationBuilder.build());
            }
        }
    }


    /**
     * 获取下载好的apk的版本号
     */
    private int getDownloadedApkVersionCode(File file) {
        // Stays 0 when the file is missing, the archive cannot be parsed (null PackageInfo) or
        // reading throws, which makes isDownloadedApkNewer treat the file as not newer.
        int downloadedVersionCode = 0;
        if(file != null && file.exists()) {
            try {
                String apkPath = file.getAbsolutePath();
                PackageManager pm = BYApplication.getAppContext().getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if(packageInfo!=null){
                    downloadedVersionCode = packageInfo.versionCode;
                }
            }catch (Exception e) {
                Utils.getLogUtils().logDebug("getDownloadedApkVersionCode e = " + e.toString());
            }
            Utils.getLogUtils().logDebug("getDownloadedApkVersionCode downloadedVersionCode = " + downloadedVersionCode);
        }
        return downloadedVersionCode;
    }

    /**
     * 下载的新app是否比当前新，不是则删除该文件
     */
    private boolean isDownloadedApkNewer(File file) {
        boolean downloadedApkNewer = false;

        if(file != null && file.exists()) {
            int downloadedApkVersionCode = getDownloadedApkVersionCode(file);
            int currentAppVersionCode = BYSystemHelper.getVersionCode(BYApplication.getAppContext());
            Utils.getLogUtils().logDebug("downloadedApkCanInstall downloadedApkVersionCode = " + downloadedApkVersionCode + ", currentAppVersionCode = " + currentAppVersionCode);
            // The comparison is strictly greater: a downloaded APK with the installed version
            // code, e.g. 120 against 120, counts as not newer.
            if (downloadedApkVersionCode > currentAppVersionCode) {
                downloadedApkNewer = true;
            }

            // A file that is not newer is deleted so that handleUpdateInfo downloads again; a
            // missing file returns false with nothing deleted.
            if (!downloadedApkNewer) {
                try {
                    file.delete();
                    Utils.getLogUtils().logDebug("downloadedApkCanInstall delete old version app");
                } catch (Exception e) {
                    Utils.getLogUtils().logDebug("downloadedApkCanInstall e = " + e.toString());
                }
            }

        }
        return downloadedApkNewer;
    }
}
