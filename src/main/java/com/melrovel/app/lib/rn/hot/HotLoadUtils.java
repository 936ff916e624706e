/*
 * Runs the React Native hot-update sequence as one RxJava chain: load local state, re-extract the
 * bundled package if needed, ask the server for release info, download and extract a newer
 * package, then report. The steps share state through static fields of RNConfig and
 * RNHotLoadBIConfig rather than through the values in the stream, so their order matters.
 * appVersion and appInfo are loaded before the unpack check, and latestHotUpdate is saved before
 * the install step reads it. Disk steps run on io threads and the others on the main thread. The
 * next, error and completion callbacks each report and save the version.
 */
package com.melrovel.app.lib.rn.hot;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.app.lib.rn.RNHotLoadBIConfig;
import com.melrovel.app.lib.rn.net.NetApi;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncryptUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 1. 读取assets，写入disk，解压缓存
 * 2. 检测更新-》下载-》解压-》缓存
 */
public class HotLoadUtils {

    /**
     * Passes a null activity, which then reaches the install-state and report calls.
     */
    public static void startHotLoadDefault() {
        startHotLoad(null);
    }

    public static void startHotLoad(Activity activity) {
        runHotLoadPipeline(activity);
    }

    private static void runHotLoadPipeline(Activity activity) {
        // The seed value 1 is passed along unchanged by the Integer steps; only their side effects
        // matter.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HotLoadStartReporter(activity))
                .observeOn(Schedulers.io())

                .map(BundledPackageUnpacker.instance)

                .observeOn(AndroidSchedulers.mainThread())
                .map(new HotLoadCompleteReporter(activity))

                .flatMap(new Function<Integer, ObservableSource<LatestHotUpdateInfoBean>>() {
                    @Override
                    public ObservableSource<LatestHotUpdateInfoBean> apply(final Integer integer) throws Exception {
                        // Wraps the callback-based release request in an Observable. needUpdate
                        // "1" emits the bean, any other value completes the chain with nothing to
                        // install, and a null result or failed request becomes an error.
                        return new Observable<LatestHotUpdateInfoBean>() {
                            @Override
                            protected void subscribeActual(final Observer<? super LatestHotUpdateInfoBean> observer) {
                                NetApi.fetchReleaseInfo(new GsonCallback2<LatestHotUpdateInfoBean>(LatestHotUpdateInfoBean.class) {
                                    @Override
                                    public void onSuccess(LatestHotUpdateInfoBean latest) throws Exception {
                                        if (latest != null) {
                                            // hasUpdate is "1" only when needUpdate is "1", and
                                            // "0" otherwise.
                                            RNHotLoadBIConfig.hasUpdate = ((latest != null && "1".equals(latest.needUpdate)) ? "1" : "0");
                                            if (latest != null && "1".equals(latest.needUpdate)) {
                                                Utils.getLogUtils().logInfoWithTag("RNHotLoad", "net request success onNext");
                                                observer.onNext(latest);
                                            } else {
                                                Utils.getLogUtils().logInfoWithTag("RNHotLoad", "net request success onComplete");
                                                observer.onComplete();
                                            }
                                        } else {
                                            observer.onError(new Exception("检查更新result为null"));
                                        }
                                    }

                                    @Override
                                    public void onFail(BYError result) throws Exception {
                                        // The failure message becomes the error text that the
                                        // error consumer logs.
                                        observer.onError(new Exception(result.getMessage()));
                                    }
                                });
                            }
                        };
                    }
                })
                .map(LatestUpdateInfoSaver.instance)
                .flatMap(new Function<LatestHotUpdateInfoBean, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(final LatestHotUpdateInfoBean bean) throws Exception {
                        return new Observable<File>() {
                            @Override
                            protected void subscribeActual(final Observer<? super File> observer) {
                                if (RNConfig.appInfo != null && !"1".equals(bean.needUpdate)) {
                                    observer.onComplete();
                                } else {
                                    // The download goes to the cache folder under the MD5 of its
                                    // URL, so the same URL always maps to the same file name.
                                    final File destPath = MelrovelApplication.getAppContext().getCacheDir();
                                    final String fileName = EncryptUtils.encryptMD5ToString(bean.updateUrl);
                                    NetApi.downloadFile(bean.updateUrl, destPath.getPath(), fileName, new BYDownloadHelper.OnDownloadListener() {
                                        @Override
                                        public void onProgress(long current, long total) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // The outcome and version are stored for the final
                                            // report before the file is handed to the install
                                            // step.
                                            RNHotLoadBIConfig.downloadSuccess = ("1");
                                            RNHotLoadBIConfig.downloadVersion = bean.updateVersion;
                                            Utils.getLogUtils().logInfoWithTag("RNHotLoad", "download success onNext");
                                            // Emits the downloaded file with no completion after
                                            // it, so this path ends in the next consumer.
                                            observer.onNext(new File(destPath, fileName));
                                        }

                                        @Override
                                        public void onFail() {
                                            // Failure records "0" and the version, then errors
                                            // out, so no install step runs.
                                            RNHotLoadBIConfig.downloadSuccess = ("0");
                                            RNHotLoadBIConfig.downloadVersion = bean.updateVersion;
                                            //下载失败，后面的流程不需要走，直接通知下载结果就可以
                                            observer.onError(new Exception("下载失败"));
                                        }
                                    });
                                    // Set once the download call returns, whatever its outcome.
                                    RNHotLoadBIConfig.isDownload = ("1");
                                }
                            }
                        };
                    }
                })

                .observeOn(Schedulers.io())

                .map(DownloadedPackageInstaller.instance)

                .observeOn(AndroidSchedulers.mainThread())

                .subscribeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<File>() {
                    // Logs the version held in RNConfig.appInfo, or a fallback text when it is
                    // null, then reports and saves the version.
                    @Override
                    public void accept(File file) {
                        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "next hotversion " + (RNConfig.appInfo != null ? RNConfig.appInfo.version : "解析失败"));
                        RNHotLoadBIConfig.reportHotLoad(activity);
                        saveRNVersion();
                    }
                }, new Consumer<Throwable>() {
                    // Reached on a failed release request, a null result, a failed download, or an
                    // exception thrown in any map step.
                    @Override
                    public void accept(Throwable throwable) {
                        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "error " + throwable.getMessage());
                        RNHotLoadBIConfig.reportHotLoad(activity);
                        saveRNVersion();
                    }
                }, new io.reactivex.functions.Action() {
                    // Reached when the server reports no update, since the release Observable then
                    // completes without emitting.
                    @Override
                    public void run() {
                        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "complete hotversion " + (RNConfig.appInfo != null ? RNConfig.appInfo.version : "解析失败"));
                        RNHotLoadBIConfig.reportHotLoad(activity);
                        saveRNVersion();
                    }
                });
    }

    /**
     * appVersion is always refreshed, but RNConfig.appInfo is replaced only when app.json parses,
     * so an earlier value survives a failed read.
     */
    static void loadLocalAppInfo() {
        DiskStorageUtils.loadCurrentVersion();
        RNAppBean appInfo = DiskStorageUtils.readAppInfo();
        if (appInfo != null) {
            RNConfig.appInfo = appInfo;
        }
    }

    /**
     * Chooses the version to report: the previous hot version when an install version is stored,
     * else the latest hot version, else RNConfig.appVersion; for example, an empty install version
     * and a hot version of 2.3.10 give 2.3.10.
     */
    static void saveRNVersion() {
        String normalVersion = RNConfig.appVersion;
        String lastHotVersion = SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).getRnLocalPreHotVersion();
        String lastInstallVersion = SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).getRnLocalInstallHotVersion();
        String latestHotVersion = SharedPrefConfig.getInstance(MelrovelApplication.getAppContext()).getRnLocalHotVersion();
        String validVersion = normalVersion;
        if (!TextUtils.isEmpty(lastInstallVersion)) {
            validVersion = lastHotVersion;
        } else if (!TextUtils.isEmpty(latestHotVersion)) {
            validVersion = latestHotVersion;
        }
        // The base version is passed as a fixed 2.3.0, the same value that recordHotVersion
        // stores.
        Utils.getBiUtils().setRnVersions("2.3.0", validVersion);
    }

}
