/*
 * Shows a centered, non-dimmed modal that downloads a list of resource zips in parallel, verifies
 * each against its MD5, extracts them, and then hands the extracted paths to a listener. Without
 * Wi-Fi it first asks for consent to use mobile data, and that consent is stored so later runs
 * skip the prompt. All download and unzip tasks share the list of tasks. Any failure cancels every
 * running task and switches the view to a retry state. The shared counters are only touched from
 * AsyncTask callbacks, which run on the main thread, so they need no locking.
 */
package com.melrovel.utils.downloadresource.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.DownloadSdkLocalZip;
import com.melrovel.domain.DownloadSdkResourceModel;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.MD5Utils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.ZipHelper;
import com.melrovel.utils.downloadresource.utils.DownLoadSdkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadResourceDialog extends Dialog {

    private Context context;
    private ImageView hintImage;
    private TextView hintTitle, hintSubtitle, progressText, actionButton;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private OnDownLoadAndUnzipSuccessListener listener;
    /**
     * One entry per resource bag; success is declared when the count of verified zips, and later
     * of extracted bags, reaches this list's size.
     */
    private List<DownloadSdkResourceModel> models;
    /**
     * Sum of every model's bagSize, treated as bytes; it is the denominator for overall progress
     * and the size shown in the mobile-data prompt.
     */
    private final long totalSize;
    /**
     * Holds whichever download or unzip tasks are in flight, so that cancelTasks can stop all of
     * them at once.
     */
    private List<AsyncTask> tasks;
    private List<DownloadSdkLocalZip> localZips;
    private List<String> unzippedPaths;
    /**
     * Running total of bytes received across all parallel downloads, built from the per-report
     * deltas.
     */
    private double downloadedBytes;
    /**
     * Lets only the first of several concurrent failures redraw the view; the action button clears
     * it before a retry.
     */
    private boolean failureShown = false;

    public static void showDialog(Activity activity, List<DownloadSdkResourceModel> models, OnDownLoadAndUnzipSuccessListener listener) {
        DownLoadResourceDialog dialog = new DownLoadResourceDialog(activity, models, listener);
        // The dialog is built but never shown when there is nothing to download.
        if (models == null || models.isEmpty()) return;
        dialog.show();
    }

    public DownLoadResourceDialog(@NonNull Context context, @NonNull List<DownloadSdkResourceModel> models, OnDownLoadAndUnzipSuccessListener listener) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.listener = listener;
        this.models = models;
        this.totalSize = computeTotalSize();
        // For an empty list the working lists stay null, and computeTotalSize has already returned
        // 0.
        if (models == null || models.isEmpty()) {
            dismiss();
            return;
        }
        localZips = new ArrayList<>(models.size());
        unzippedPaths = new ArrayList<>(models.size());
        tasks = new ArrayList<>(models.size());
    }

    private long computeTotalSize() {
        long total = 0L;
        if (models == null || models.isEmpty()) return total;
        for (DownloadSdkResourceModel model : models) {
            total += model.bagSize;
        }
        return total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_resource);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
        bindViews();
        // Must run after bindViews because the show methods write to those views.
        startIfReady();
        bindListeners();
    }

    private void bindViews() {
        hintImage = findViewById(R.id.imageHint);
        hintTitle = findViewById(R.id.tvHint1);
        hintSubtitle = findViewById(R.id.tvHint2);
        progressText = findViewById(R.id.tvHintProgress);
        actionButton = findViewById(R.id.tvBtn);
        progressLayout = findViewById(R.id.llProgress);
        progressBar = findViewById(R.id.progressBar);
    }

    private void bindListeners() {
        findViewById(R.id.imgClose).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelled();
            }
            dismiss();
        });
        actionButton.setOnClickListener(v -> {
            failureShown = false;
            // The label here is the one set by showCellularConfirm, so tapping it records consent
            // to mobile-data downloads before starting.
            if (actionButton.getText().equals("确认下载")) {
                SharedPrefInfo.getInstance(context).setAgreeDownloadSdkReource();
                showDownloading();
                startDownload();
            } else if (actionButton.getText().equals("重新下载")) {
                showDownloading();
                startDownload();
            }
        });

    }

    private void startIfReady() {
        if (models == null || models.isEmpty()) return;
        // Starts at once on Wi-Fi or when consent was stored earlier; otherwise it waits for the
        // user to tap the action button.
        if (BYNetworkHelper.isWifiAvailable(context) || SharedPrefInfo.getInstance(context).isAgreeDownloadSdkReource()) {
            showDownloading();
            startDownload();
        } else {
            showCellularConfirm();
        }
    }

    /**
     * Clears everything from a previous attempt so that the completion counts start again from
     * zero.
     */
    private void resetState() {
        downloadedBytes = 0;
        localZips.clear();
        unzippedPaths.clear();
        tasks.clear();
    }

    private void showDownloading() {
        hintImage.setImageResource(R.mipmap.img_download);
        hintTitle.setText("正在下载资源包");
        hintSubtitle.setText("只需要下载一次，稍后即可体验");
        progressLayout.setVisibility(View.VISIBLE);
        showUnzipping();
        actionButton.setVisibility(View.GONE);
    }

    private void showUnzipping() {
        progressText.setText("已下载 50%");
        progressBar.setProgress(50);
    }

    private void showCellularConfirm() {
        hintImage.setImageResource(R.mipmap.img_download_4g);
        hintTitle.setText("确认使用流量下载资源包");
        hintSubtitle.setText("仅" + formatTotalSize() + "，预计最快5s即可体验");
        progressLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("确认下载");
    }

    private void showFailure(int type) {
        // Type 1 is a failed download and type 2 is an MD5 mismatch or failed extraction; later
        // failures in the same attempt are ignored.
        if (failureShown) return;
        failureShown = true;
        hintImage.setImageResource(R.mipmap.img_download_fail);
        if (type == 1) {
            hintTitle.setText("下载失败，请重新下载");
            hintSubtitle.setText("检查网络设置再试一次");
        } else if (type == 2) {
            hintTitle.setText("资源初始化失败，请稍后重试");
            hintSubtitle.setText("");
        }
        progressLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("重新下载");
    }

    private void startDownload() {
        resetState();
        if (models == null || models.isEmpty()) return;

        for (DownloadSdkResourceModel model : models) {
            // Each bag downloads into its own subfolder of the external cache, named by bagType,
            // and the file name is the MD5 of the bag URL.
            String downloadPath = DownLoadSdkUtil.getExternalSdkDir(context) + File.separator + model.bagType;
            String fileName = model.bagUrl;
            AsyncTask task = DownLoadSdkUtil.startDownloadTask(model.bagUrl, downloadPath, MD5Utils.getStringMd5(fileName), model.bagType, new DownLoadSdkUtil.OnDownLoadListener() {
                @Override
                public void onProgress(long gotToTalSize, long totalSize, long increasedSize) {
                    // increasedSize is the number of bytes received since this task's last report,
                    // so the deltas from all tasks add up to one overall figure.
                    int progress = computePercent(increasedSize);
                    int display = toDisplayPercent(progress);
                    progressText.setText("已下载 " + display + "%");
                    progressBar.setProgress(display);
                }

                @Override
                public void onSuccess(DownloadSdkLocalZip zip) {
                    // The zip counts only if the MD5 of the file on disk matches the expected
                    // bagMd5; otherwise the whole attempt fails.
                    if (MD5Utils.getFileMd5(zip.localZipPath).equals(model.bagMd5)) {
                        localZips.add(zip);
                        // The last verified zip triggers extraction; the finished download tasks
                        // are dropped so that the unzip tasks replace them in the list.
                        if (localZips.size() == models.size()) {
                            tasks.clear();
                            progressBar.setProgress(100);
                            progressText.setText("正在处理资源包");
                            unzipAll(localZips);
                        }
                    } else {
                        showFailure(2);
                        cancelTasks();
                    }
                }

                @Override
                public void onFailure() {
                    showFailure(1);
                    cancelTasks();
                }
            });
            tasks.add(task);
        }
    }

    private int computePercent(long increasedSize) {
        // For example, with totalSize 1,000,000, reports of 150,000 and 100,000 bytes bring the
        // total to 250,000 and return 25.
        downloadedBytes += increasedSize;
        return (int) (downloadedBytes / (double) totalSize * 100);
    }

    // The download fills the upper half of the progress bar.
    private int toDisplayPercent(int rawPercent) {
        // Maps 0..100 onto 50..100; for example, a raw 25 gives 25/2 + 50 = 62 by integer
        // division.
        return rawPercent / 2 + 50;
    }

    private void unzipAll(List<DownloadSdkLocalZip> list) {
        if (list == null || list.isEmpty()) return;

        for (DownloadSdkLocalZip zip : list) {
            File file = new File(zip.localZipPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Each archive gets the shared SDK root and its own bag folder; the bag folder is what
            // gets deleted if extraction fails.
            String unzipDir = DownLoadSdkUtil.getSdkRootDir(MelrovelApplication.getAppContext());
            String bagUnzipDir = DownLoadSdkUtil.getUnzipDir(MelrovelApplication.getAppContext(), zip.bagType);
            AsyncTask task = ZipHelper.unzip(zip.localZipPath, unzipDir, bagUnzipDir, new ZipHelper.OnResultListener() {
                @Override
                public void onSuccess() {
                    unzippedPaths.add(unzipDir);
                    // Once as many extractions have succeeded as there are models, the listener
                    // gets the list and the dialog closes.
                    if (unzippedPaths.size() == models.size()) {
                        if (listener != null) {
                            listener.onSuccess2(unzippedPaths);
                        }
                        dismiss();
                    }
                }

                @Override
                public void onFailure() {
                    // Removes this bag's partial extraction so that a retry starts from an empty
                    // folder.
                    FileUtil.deletePath(DownLoadSdkUtil.getUnzipDir(MelrovelApplication.getAppContext(), zip.bagType));
                    showFailure(2);
                    cancelTasks();
                }
            });
            tasks.add(task);
        }
    }

    private void cancelTasks() {
        if (tasks == null) return;
        for (AsyncTask task : tasks) {
            // cancel(true) interrupts the worker, which the download loop checks, and a cancelled
            // AsyncTask does not deliver onPostExecute, so its success or failure callbacks are
            // skipped.
            task.cancel(true);
        }
        // Clearing the list makes a second call do nothing.
        tasks.clear();
    }

    @Override
    public void dismiss() {
        // Stops downloads and extractions so that none of them reports back after the dialog is
        // gone.
        cancelTasks();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) {
            listener.onCancelled();
        }
    }

    private String formatTotalSize() {
        // Converts bytes to megabytes with up to four decimals; for example, 5,242,880 bytes gives
        // 5M.
        return BYNumberHelper.formatDouble((double) totalSize / (1024 * 1024), "#.####") + "M";
    }

    public interface OnDownLoadAndUnzipSuccessListener {
        /**
         * Receives one path per model, delivered only after every bag has been verified and
         * extracted.
         */
        void onSuccess2(List<String> list);

        void onCancelled();
    }
}
