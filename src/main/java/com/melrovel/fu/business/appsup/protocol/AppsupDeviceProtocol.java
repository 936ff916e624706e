/*
 * Opens the phone dialer with a number taken from the page, then resolves the call with an empty
 * result.
 */
package com.melrovel.fu.business.appsup.protocol;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.utils.Utils;

import org.json.JSONObject;

@AppsupModule(name = "device")
public class AppsupDeviceProtocol {

    @AppsupMethod(name = "phoneCall")
    public static void call(JSONObject jsonObject, AppsupCallback appsupCallback) {
        String number = jsonObject.optString("number");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + number));
        try {
            appsupCallback.getActivity().startActivity(dialIntent);
        } catch (ActivityNotFoundException e) {
            Utils.getLogUtils().logDebug("showDialDialog ActivityNotFoundException");
        } catch (SecurityException e) {
            Utils.getLogUtils().logDebug("showDialDialog SecurityException");
        }
        appsupCallback.resolveEmpty();
    }

}
