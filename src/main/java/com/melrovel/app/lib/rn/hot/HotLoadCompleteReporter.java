/*
 * Runs on the main thread after the bundled-package check. It reloads the current version and
 * app.json, refreshes the reported version, and restores install state for the activity, which may
 * be null.
 */
package com.melrovel.app.lib.rn.hot;

import android.app.Activity;

import com.melrovel.app.lib.rn.RNHotLoadBIConfig;

import io.reactivex.functions.Function;

final class HotLoadCompleteReporter implements Function<Integer, Integer> {

    private final Activity activity;

    public HotLoadCompleteReporter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Integer apply(Integer integer) throws Exception {
        HotLoadUtils.loadLocalAppInfo();
        HotLoadUtils.saveRNVersion();
        RNHotLoadBIConfig.restoreInstallState(activity);
        return integer;
    }
}
