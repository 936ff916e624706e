/*
 * Acts as a pass-through map step that stores the server's latest update bean in the static
 * RNConfig.latestHotUpdate. DownloadedPackageInstaller reads it there after the download.
 */
package com.melrovel.app.lib.rn.hot;

import com.melrovel.app.lib.rn.RNConfig;

import io.reactivex.functions.Function;

final class LatestUpdateInfoSaver implements Function<LatestHotUpdateInfoBean, LatestHotUpdateInfoBean> {

    public static final LatestUpdateInfoSaver instance = new LatestUpdateInfoSaver();

    private LatestUpdateInfoSaver() {
    }

    @Override
    public final LatestHotUpdateInfoBean apply(LatestHotUpdateInfoBean latest) throws Exception {
        RNConfig.latestHotUpdate = latest;
        return latest;
    }
}
