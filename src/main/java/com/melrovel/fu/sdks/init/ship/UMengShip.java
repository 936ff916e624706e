/*
 * Calls DeepLinkProcessor's initUmeng and then initUmengIfAgreed each time it sinks; this class
 * adds no consent check of its own.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.fu.business.deeplink.DeepLinkProcessor;

/**
 * umeng初始化码头
 */
public class UMengShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        DeepLinkProcessor.getInstance().initUmeng();
        DeepLinkProcessor.getInstance().initUmengIfAgreed();
    }
}
