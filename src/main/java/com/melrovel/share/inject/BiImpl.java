/*
 * Forwards an event id to the app's UB tracker, passing the activity as parameter source only when
 * it implements IBiParamSource.
 */
package com.melrovel.share.inject;

import android.app.Activity;

import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class BiImpl implements IBi {
    @Override
    public void trackEvent(String eventId, Activity activity) {
        Utils.getBiUtils().getUbUtils().trackUb(eventId, null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
    }
}
