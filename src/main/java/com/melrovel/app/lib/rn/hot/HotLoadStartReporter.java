/*
 * Runs as the first main-thread step of the hot-load chain. It loads the stored version and app
 * info and clears RNHotLoadBIConfig state. It then copies the loaded version into rnLocalVersion,
 * logs it, and restores install state for the activity.
 */
package com.melrovel.app.lib.rn.hot;

import android.app.Activity;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.app.lib.rn.RNHotLoadBIConfig;
import com.melrovel.utils.Utils;

import io.reactivex.functions.Function;

final class HotLoadStartReporter implements Function<Integer, Integer> {

    private final Activity activity;

    public HotLoadStartReporter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Integer apply(Integer any) throws Exception {
        HotLoadUtils.loadLocalAppInfo();
        HotLoadUtils.saveRNVersion();
        // The reset comes after loading but before rnLocalVersion is assigned, so the cleared
        // state picks up the version loaded just above.
        RNHotLoadBIConfig.resetState();
        RNHotLoadBIConfig.rnLocalVersion = (RNConfig.appVersion);
        Utils.getLogUtils().logInfoWithTag("RNHotLoad", "rnLocalVersion：" + RNHotLoadBIConfig.rnLocalVersion);
        RNHotLoadBIConfig.restoreInstallState(activity);
        return any;
    }
}
