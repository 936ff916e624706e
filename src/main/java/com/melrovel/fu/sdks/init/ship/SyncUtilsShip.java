/*
 * Runs Utils.init synchronously with the application and its isAttached flag, in the main process
 * only, before the activity callbacks are registered.
 */
package com.melrovel.fu.sdks.init.ship;

import android.app.Application;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.utils.Utils;

/**
 * 第三方工具同步初始化码头
 */
public class SyncUtilsShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Application application = MelrovelApplication.getApplication();

        Utils.init(application, MelrovelApplication.isAttached());
    }
}
