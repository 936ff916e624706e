/*
 * Starts push setup through PushUtils with the application context, after the UMeng and TingYun
 * ships in the lazy channel.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.utils.PushUtils;

/**
 * push初始化
 */
public class PushShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        PushUtils.initPush(MelrovelApplication.getAppContext());
    }
}
