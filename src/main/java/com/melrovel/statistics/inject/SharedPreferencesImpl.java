package com.melrovel.statistics.inject;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrovel.app.lib.apm.inject.ISharedPreferences;

/**
 * Keeps the APM/BI values in the app's "melrovel_bi" preferences file.
 */
public class SharedPreferencesImpl implements ISharedPreferences {

    private static final String SP_NAME = "melrovel_bi";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    private static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    private static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    @Override
    public void setSessionId(Context context, String sessionId) {
        putString(context, "session_id", sessionId);
    }

    @Override
    public String getSessionId(Context context) {
        return getString(context, "session_id");
    }

    @Override
    public void setLastActiveTime(Context context, long time) {
        putLong(context, "last_active_time", time);
    }

    @Override
    public void setSessionStartTime(Context context, long time) {
        putLong(context, "session_start_time", time);
    }

    @Override
    public long getSessionStartTime(Context context) {
        return getLong(context, "session_start_time");
    }

    @Override
    public void setUserId(Context context, String userId) {
        putString(context, "user_id", userId);
    }

    @Override
    public String getUserId(Context context) {
        return getString(context, "user_id");
    }

    @Override
    public void setDeviceId(Context context, String deviceId) {
        putString(context, "device_id", deviceId);
    }

    @Override
    public String getDeviceId(Context context) {
        return getString(context, "device_id");
    }

    @Override
    public void setChannel(Context context, String channel) {
        putString(context, "channel", channel);
    }

    @Override
    public String getChannel(Context context) {
        return getString(context, "channel");
    }

    @Override
    public void setAppVersion(Context context, String appVersion) {
        putString(context, "app_version", appVersion);
    }

    @Override
    public String getAppVersion(Context context) {
        return getString(context, "app_version");
    }

    @Override
    public void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    @Override
    public String getToken(Context context) {
        return getString(context, "token");
    }

    /**
     * When the app was first installed, from the package manager.
     */
    @Override
    public long getInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    @Override
    public String getUuid(Context context) {
        return getString(context, "uuid");
    }

    @Override
    public void saveUuid(Context context, String uuid) {
        putString(context, "uuid", uuid);
    }

    @Override
    public String getDid(Context context) {
        return getString(context, "did");
    }

    @Override
    public void setDid(Context context, String did) {
        putString(context, "did", did);
    }

    @Override
    public String getBtp(Context context) {
        return getString(context, "btp");
    }

    @Override
    public void setBtp(Context context, String btp) {
        putString(context, "btp", btp);
    }

    @Override
    public String getSavedAppVersion(Context context) {
        return getString(context, "saved_app_version");
    }

    @Override
    public void setSavedAppVersion(Context context, String appVersion) {
        putString(context, "saved_app_version", appVersion);
    }

    @Override
    public long getLastUpdateTime(Context context) {
        return getLong(context, "last_update_time");
    }

    @Override
    public void setLastUpdateTime(Context context, long time) {
        putLong(context, "last_update_time", time);
    }

    @Override
    public String getUtm(Context context) {
        return getString(context, "utm");
    }

    @Override
    public void setUtm(Context context, String utm) {
        putString(context, "utm", utm);
    }

    @Override
    public long getUtmExpireTime(Context context) {
        return getLong(context, "utm_expire_time");
    }

    @Override
    public void setUtmExpireTime(Context context, long expireTime) {
        putLong(context, "utm_expire_time", expireTime);
    }
}
