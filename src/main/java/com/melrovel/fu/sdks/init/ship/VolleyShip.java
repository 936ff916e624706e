package com.melrovel.fu.sdks.init.ship;

import android.content.Context;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYVolleyHelper;

public class VolleyShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Context context = MelrovelApplication.getAppContext();

        // Runs in every process, before NetShip.
        BYVolleyHelper.init(context);
    }
}
