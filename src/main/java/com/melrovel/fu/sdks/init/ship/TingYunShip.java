/*
 * Initializes NBSUtils with the application and its isAttached flag, between the UMeng and push
 * ships in the lazy channel.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.utils.NBSUtils;

/**
 * 听云sdk初始化
 */
public class TingYunShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        NBSUtils.init(MelrovelApplication.getApplication(), MelrovelApplication.isAttached());
    }
}
