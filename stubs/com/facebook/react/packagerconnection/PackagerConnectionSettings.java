// Stand-in for React Native (com.facebook.react): where the debug bundle server (Metro) is reached.
package com.facebook.react.packagerconnection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PackagerConnectionSettings {
    private static final String PREFS_DEBUG_SERVER_HOST_KEY = "debug_http_host";
    private static final String DEFAULT_HOST = "localhost:8081";

    private final SharedPreferences preferences;

    public PackagerConnectionSettings(Context applicationContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /** The host set in the debug settings ("debug_http_host"), else the local default. */
    public String getDebugServerHost() {
        String hostFromSettings = preferences.getString(PREFS_DEBUG_SERVER_HOST_KEY, null);
        if (!TextUtils.isEmpty(hostFromSettings)) {
            return hostFromSettings;
        }
        return DEFAULT_HOST;
    }
}
