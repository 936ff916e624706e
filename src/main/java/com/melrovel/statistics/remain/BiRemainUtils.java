/*
 * Builds and sends a remain log for a parameter source: trackRemain gathers its ctp URL, it and ot
 * values, stamps the current time in milliseconds, has RemainLogCreator format the body and hands
 * it to ApmClient's network uploader with the Application set through setApplication. Each getter
 * turns a null source or null value into an empty string, so the builder never receives null from
 * them.
 */
package com.melrovel.statistics.remain;

import android.app.Application;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.pv.IBiParamSource;

public class BiRemainUtils {

    private Application application;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static BiRemainUtils instance;

    public static BiRemainUtils getInstance() {
        if (instance == null) {
            synchronized (BiRemainUtils.class) {
                if (instance == null) {
                    instance = new BiRemainUtils();
                }
            }
        }
        return instance;
    }

    private BiRemainUtils() {

    }

    private static String getCtpUrl(IBiParamSource biParamSource) {
        String ctpUrl = biParamSource != null ? biParamSource.getBiCtpUrl() : null;
        return ctpUrl != null ? ctpUrl : "";
    }

    private static String getIt(IBiParamSource biParamSource) {
        String startTime = biParamSource != null ? biParamSource.getBiIt() : null;
        return startTime != null ? startTime : "";
    }

    private static String getOt(IBiParamSource biParamSource) {
        String endTime = biParamSource != null ? biParamSource.getBiOt() : null;
        return endTime != null ? endTime : "";
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void trackRemain(IBiParamSource biParamSource) {
        String ctpUrl = getCtpUrl(biParamSource);
        String ct = String.valueOf(System.currentTimeMillis());
        String it = getIt(biParamSource);
        String ot = getOt(biParamSource);
        String logBody = RemainLogCreator.buildLog(ctpUrl, ct, it, ot);
        ApmClient.getNet().uploadLog(application, logBody);
    }

}
