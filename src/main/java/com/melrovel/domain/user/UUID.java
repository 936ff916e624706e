package com.melrovel.domain.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's installation id: a random UUID made on first use and kept in preferences.
 */
public class UUID {

    private static final String SP_NAME = "melrovel_uuid";
    private static final String KEY_UUID = "uuid";

    private static String uuid;

    public static synchronized String getUUID(Context context) {
        if (uuid != null) {
            return uuid;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        uuid = sp.getString(KEY_UUID, null);
        if (uuid == null || uuid.length() == 0) {
            uuid = java.util.UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
