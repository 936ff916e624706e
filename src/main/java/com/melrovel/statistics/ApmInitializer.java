/*
 * Sets up the APM client by giving its builder one implementation each for device, shared
 * preferences, network, database and user, then builds it. After that it initializes BiUtils with
 * the same application and debug flag.
 */
package com.melrovel.statistics;

import android.app.Application;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.inject.DaoImpl;
import com.melrovel.statistics.inject.DeviceImpl;
import com.melrovel.statistics.inject.NetImpl;
import com.melrovel.statistics.inject.SharedPreferencesImpl;
import com.melrovel.statistics.inject.UserImpl;
import com.melrovel.utils.BiUtils;

/**
 * APM初始化类
 */
public final class ApmInitializer {

    public static void init(Application application, boolean isDebug) {
        ApmClient.Builder builder = new ApmClient.Builder();
        builder.setApplication(application);
        builder.setDevice(new DeviceImpl());
        builder.setSharedPreferences(new SharedPreferencesImpl());
        builder.setNet(new NetImpl());
        builder.setDao(new DaoImpl());
        builder.setUser(new UserImpl());
        builder.build();
        BiUtils.getInstance().init(application, isDebug);
    }

}
