/*
 * Starts the default React Native hot load; SyncChannel runs it last, in the main process only.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.app.lib.rn.hot.HotLoadUtils;

/**
 * react-native相关界面准备映射
 */
public class RNShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        HotLoadUtils.startHotLoadDefault();
    }
}
