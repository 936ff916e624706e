package com.melrovel.base.net;

import android.app.Application;

import com.melrovel.app.lib.net.NetClient;
import com.melrovel.base.net.inject.BiImpl;
import com.melrovel.base.net.inject.DzVisitImpl;
import com.melrovel.base.net.inject.PermissionImpl;
import com.melrovel.base.net.inject.UserImpl;
import com.melrovel.base.net.inject.UtilsImpl;
import com.melrovel.base.net.inject.WalleImpl;

/**
 * Gives the net library the app's implementations (BI, user, channel, visit id, permission,
 * json). The request queue itself is handed to Net by BYVolleyHelper.init, which runs first.
 */
public class NetInitializer {

    public static void init(Application application) {
        new NetClient.Builder()
                .setApplication(application)
                .setBi(new BiImpl())
                .setUtils(new UtilsImpl())
                .setDzVisit(new DzVisitImpl())
                .setWalle(new WalleImpl())
                .setUser(new UserImpl())
                .setPermission(new PermissionImpl())
                .build();
    }
}
