package com.melrovel.fu.utils;

import android.app.Application;

import com.networkbench.agent.impl.NBSAppAgent;

/**
 * 听云 (Tingyun APM) setup, started once from TingYunShip.
 */
public class NBSUtils {

    private static boolean started;

    public static synchronized void init(Application application, boolean locationEnabled) {
        if (started || application == null) {
            return;
        }
        NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY")
                .withLocationServiceEnabled(locationEnabled).start(application);
        started = true;
    }
}
