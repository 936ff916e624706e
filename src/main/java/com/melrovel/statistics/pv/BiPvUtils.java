/*
 * Builds and sends a page-view log: trackPv reads the source's ctp URL, stamps the current time in
 * milliseconds, has PvLogCreator format the body and hands it to ApmClient's network uploader with
 * the stored Application. setApplication needs to run before trackPv, since the upload receives
 * that stored Application.
 */
package com.melrovel.statistics.pv;

import android.app.Application;

import com.melrovel.app.lib.apm.ApmClient;

public class BiPvUtils {

    private Application application;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static BiPvUtils instance;

    private BiPvUtils() {
    }

    public static BiPvUtils getInstance() {
        if (instance == null) {
            synchronized (BiPvUtils.class) {
                if (instance == null) {
                    instance = new BiPvUtils();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application, boolean crashFree) {
        this.application = application;
    }

    public void trackPv(IBiParamSource biParamSource) {
        String ctpUrl = getCtpUrl(biParamSource);
        String ct = String.valueOf(System.currentTimeMillis());
        String logBody = PvLogCreator.buildLog(ctpUrl, ct);
        ApmClient.getNet().uploadLog(application, logBody);
    }


    private static String getCtpUrl(IBiParamSource biParamSource) {
        String ctpUrl = biParamSource != null ? biParamSource.getBiCtpUrl() : null;
        return ctpUrl != null ? ctpUrl : "";
    }


}
