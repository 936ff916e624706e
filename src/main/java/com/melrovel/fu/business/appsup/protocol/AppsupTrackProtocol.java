/*
 * Implements the "track" bridge module: report forwards the click name and the params string to
 * the behaviour tracking utility, together with the callback's BI parameter source. An immediately
 * value of "1" selects the urgent track call, and any other or missing value selects the normal
 * one. The call always resolves empty without waiting for the tracking result.
 */
package com.melrovel.fu.business.appsup.protocol;

import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.utils.Utils;

import org.json.JSONObject;

@AppsupModule(name = "track")
public class AppsupTrackProtocol {
    @AppsupMethod(name = "report")
    public static void track(JSONObject data, AppsupCallback callback) {
        String immediately = data.optString("immediately");
        String click = data.optString("click");
        String pagepo = data.optString("params");

        if("1".equals(immediately)) {
            Utils.getBiUtils().getUbUtils().trackUbUrgent(click, pagepo, callback.getBiParamSource());
        } else {
            Utils.getBiUtils().getUbUtils().trackUb(click, pagepo, callback.getBiParamSource());
        }
        callback.resolveEmpty();
    }
}
