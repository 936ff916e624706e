/*
 * Keeps one process-wide ApmClient that holds six collaborators: preferences, device, user, net,
 * DAO and the Application. Callers install them through Builder and read them back through static
 * getters. Builder writes straight into the shared instance, so each setter takes effect at once,
 * and build() only returns that same instance. Any getter called before its setter has run returns
 * null.
 */
package com.melrovel.app.lib.apm;

import android.app.Application;

import com.melrovel.app.lib.apm.inject.IDao;
import com.melrovel.app.lib.apm.inject.IDevice;
import com.melrovel.app.lib.apm.inject.INet;
import com.melrovel.app.lib.apm.inject.ISharedPreferences;
import com.melrovel.app.lib.apm.inject.IUser;

public class ApmClient {
    private ISharedPreferences sharedPreferences;
    private IDevice device;
    private IUser user;
    private INet net;
    private IDao dao;
    private Application application;

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this nested
     * class, with no explicit locking.
     */
    private static class SingletonHolder {
        private static ApmClient instance = new ApmClient();
    }

    private ApmClient() {

    }

    public static ISharedPreferences getSharedPreferences() {
        return getInstance().sharedPreferences;
    }

    public static IDevice getDevice() {
        return getInstance().device;
    }

    public static IUser getUser() {
        return getInstance().user;
    }

    public static INet getNet() {
        return getInstance().net;
    }

    public static IDao getDao() {
        return getInstance().dao;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static ApmClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builder keeps no state of its own. Calling a setter again overwrites the earlier value on
     * the singleton, and separate Builder objects all write to the same instance.
     */
    public static final class Builder {
        public Builder setSharedPreferences(ISharedPreferences sharedPreferences) {
            ApmClient.getInstance().sharedPreferences = sharedPreferences;
            return this;
        }

        public Builder setDevice(IDevice device) {
            ApmClient.getInstance().device = device;
            return this;
        }

        public Builder setUser(IUser user) {
            ApmClient.getInstance().user = user;
            return this;
        }

        public Builder setNet(INet net) {
            ApmClient.getInstance().net = net;
            return this;
        }

        public Builder setDao(IDao dao) {
            ApmClient.getInstance().dao = dao;
            return this;
        }

        public Builder setApplication(Application application) {
            ApmClient.getInstance().application = application;
            return this;
        }

        public ApmClient build() {
            return ApmClient.getInstance();
        }
    }
}
