package com.melrovel.fu.sdks.init.ship;

import android.content.Context;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYVolleyHelper;

public class VolleyShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Context context = MelrovelApplication.getAppContext();

        // Runs in every process, before NetShip. The app helper's queue is started first, so
        // Net keeps the OkHttp-backed queue set after it.
        com.melrovel.fu.helper.BYVolleyHelper.init(context);
        BYVolleyHelper.init(context);
    }
}
