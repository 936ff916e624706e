/*
 * Initializes the network layer with the application, in every process, between the Volley and
 * image-loader ships in SyncChannel.
 */
package com.melrovel.fu.sdks.init.ship;

import android.app.Application;

import com.melrovel.base.net.NetInitializer;
import com.melrovel.constants.MelrovelApplication;

public class NetShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Application application = MelrovelApplication.getApplication();

        NetInitializer.init(application);
    }
}
