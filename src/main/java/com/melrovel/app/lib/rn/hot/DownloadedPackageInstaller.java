/*
 * Acts as an RxJava map step, run on an io thread after a download. It records the current and
 * update versions in RNHotLoadBIConfig, then extracts the downloaded zip into that update's
 * version folder and passes the file on unchanged.
 */
package com.melrovel.app.lib.rn.hot;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.app.lib.rn.RNHotLoadBIConfig;
import com.melrovel.utils.Utils;

import io.reactivex.functions.Function;

import java.io.File;

final class DownloadedPackageInstaller implements Function<File, File> {

    public static final DownloadedPackageInstaller instance = new DownloadedPackageInstaller();

    private DownloadedPackageInstaller() {
    }

    @Override
    public final File apply(File file) throws Exception {
        // Relies on LatestUpdateInfoSaver having already set RNConfig.latestHotUpdate earlier in
        // the same chain.
        RNHotLoadBIConfig.saveVersions(RNConfig.appVersion, RNConfig.latestHotUpdate.updateVersion);
        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "解压下载的RN包");
        DiskStorageUtils.installUpdate(file, RNConfig.latestHotUpdate);
        return file;
    }
}
