/*
 * Logs the OAID right away and posts the launch report through a WeakHandler 500 ms later.
 * SyncLazyChannel runs it only in the main process.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.statistics.launch.OaidUtils;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeakHandler;

/**
 * oaid相关工具延时初始化
 */
public class OaidUtilsShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        OaidUtils.logOaid(MelrovelApplication.getApplication());

        //BI采集
        new WeakHandler().postDelayed(() -> Utils.getBiUtils().getLaunchUtils().report(), 500);

    }
}
