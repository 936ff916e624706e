/*
 * Runs Utils.initPlaceholder with the application and its isAttached flag, on the background
 * thread that AsyncChannel.start creates, in every process.
 */
package com.melrovel.fu.sdks.init.ship;

import android.app.Application;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.utils.Utils;

/**
 * 第三方工具异步初始化码头
 */
public class AsyncUtilsShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Application application = MelrovelApplication.getApplication();

        Utils.initPlaceholder(application, MelrovelApplication.isAttached());
    }
}
