/*
 * Initializes the Baidu map SDK and sets BD09LL coordinates as part of the lazy channel.
 */
package com.melrovel.fu.sdks.init.ship;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.melrovel.constants.MelrovelApplication;

/**
 * 第三方百度地图sdk初始化码头
 */
public class BaiduMapShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Context context = MelrovelApplication.getAppContext();

        // A failure is only printed, so the rest of the lazy channel still runs. If initialize
        // throws, setCoordType is skipped.
        try {
            SDKInitializer.initialize(context);
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
