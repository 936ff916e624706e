/*
 * Keeps one process-wide NetClient that holds seven collaborators used by the network layer: BI,
 * JSON utils, visit id, channel, user, permission and the Application. Builder setters write
 * straight into the shared instance, so each takes effect as soon as it is called. build() only
 * returns that same instance. Every static getter reads the singleton's current field and returns
 * null until the matching setter has run.
 */
package com.melrovel.app.lib.net;

import android.app.Application;

import com.melrovel.app.lib.net.inject.IBi;
import com.melrovel.app.lib.net.inject.IDzVisit;
import com.melrovel.app.lib.net.inject.IPermission;
import com.melrovel.app.lib.net.inject.IUser;
import com.melrovel.app.lib.net.inject.IUtils;
import com.melrovel.app.lib.net.inject.IWalle;

public class NetClient {
    private IBi bi;
    private IUtils utils;
    private IDzVisit dzVisit;
    private IWalle walle;
    private IUser user;
    private IPermission permission;
    private Application application;

    /**
     * Holder idiom: the JVM creates the instance lazily the first time getInstance touches this
     * class, with no explicit locking.
     */
    private static class SingletonHolder {
        private static NetClient instance = new NetClient();
    }

    private NetClient() {
    }

    public static IBi getBi() {
        return getInstance().bi;
    }

    public static IUtils getUtils() {
        return getInstance().utils;
    }

    public static IDzVisit getDzVisit() {
        return getInstance().dzVisit;
    }

    public static IWalle getWalle() {
        return getInstance().walle;
    }

    public static IUser getUser() {
        return getInstance().user;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static NetClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Same pattern as the other getters: this returns null until Builder.setPermission has been
     * called.
     */
    public static IPermission getPermission() {
        return getInstance().permission;
    }

    /**
     * Builder holds no state of its own. Repeated or interleaved calls from different Builder
     * objects all overwrite fields on the single instance, and the last write wins.
     */
    public static final class Builder {
        public Builder setBi(IBi bi) {
            NetClient.getInstance().bi = bi;
            return this;
        }

        public Builder setUtils(IUtils utils) {
            NetClient.getInstance().utils = utils;
            return this;
        }

        public Builder setDzVisit(IDzVisit dzVisit) {
            NetClient.getInstance().dzVisit = dzVisit;
            return this;
        }

        public Builder setWalle(IWalle walle) {
            NetClient.getInstance().walle = walle;
            return this;
        }

        public Builder setUser(IUser user) {
            NetClient.getInstance().user = user;
            return this;
        }

        public Builder setPermission(IPermission permission) {
            NetClient.getInstance().permission = permission;
            return this;
        }

        public Builder setApplication(Application application) {
            NetClient.getInstance().application = application;
            return this;
        }

        public NetClient build() {
            return NetClient.getInstance();
        }
    }
}
