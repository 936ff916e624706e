/*
 * Refreshes the Dzvisit write time only while no user is logged in. It runs on AsyncChannel's
 * background thread, in the main process only.
 */
package com.melrovel.fu.sdks.init.ship;

import android.content.Context;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.Dzvisit;

public class DzvisitShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Context context = MelrovelApplication.getAppContext();

        if (!LoginUser.getInstance(context).isLoggedIn()) {
            Dzvisit.refreshWriteTime(context);
        }
    }
}
