/*
 * Starts the crash helper singleton with the application context. SyncChannel runs it second, in
 * every process, right after the AsyncTask fixes.
 */
package com.melrovel.fu.sdks.init.ship;

import android.content.Context;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.helper.BYCrashHelper;

/**
 * 第三方crash收集工具码头
 */
public class CrashCollectorShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Context context = MelrovelApplication.getAppContext();

        BYCrashHelper.getInstance().init(context);
    }
}
