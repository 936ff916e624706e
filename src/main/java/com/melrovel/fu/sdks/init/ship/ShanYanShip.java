/*
 * Runs OauthManager's pre-check for one-click login, last in the lazy channel and in the main
 * process only.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.fu.utils.OauthManager;

/**
 * 一键登录sdk初始化
 */
public class ShanYanShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        OauthManager.getInstance().preCheck();
    }
}
