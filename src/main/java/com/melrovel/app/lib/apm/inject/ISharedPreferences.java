/*
 * Declares the persisted key-value state that the APM code reads and writes. This covers the
 * session id and timing, user and device identifiers, channel, app version, token, install time
 * and campaign data with its expiry. Every accessor takes a Context, so the implementation decides
 * which storage backs it. The interface fixes no defaults for missing values.
 */
package com.melrovel.app.lib.apm.inject;

import android.content.Context;

public interface ISharedPreferences {
    ///////////////////////////////////////////////////////////////////////////
    // sessionId
    ///////////////////////////////////////////////////////////////////////////
    void setSessionId(Context context, String sessionId);

    String getSessionId(Context context);

    /**
     * Only a setter is declared for the last active time; this interface has no matching getter.
     */
    void setLastActiveTime(Context context, long time);

    void setSessionStartTime(Context context, long time);

    long getSessionStartTime(Context context);

    ///////////////////////////////////////////////////////////////////////////
    // user
    ///////////////////////////////////////////////////////////////////////////
    void setUserId(Context context, String userId);

    String getUserId(Context context);

    ///////////////////////////////////////////////////////////////////////////
    // device
    ///////////////////////////////////////////////////////////////////////////
    void setDeviceId(Context context, String deviceId);

    String getDeviceId(Context context);

    ///////////////////////////////////////////////////////////////////////////
    // app
    ///////////////////////////////////////////////////////////////////////////
    void setChannel(Context context, String channel);

    String getChannel(Context context);

    void setAppVersion(Context context, String appVersion);

    String getAppVersion(Context context);

    void setToken(Context context, String token);

    String getToken(Context context);

    long getInstallTime(Context context);

    String getUuid(Context context);

    void saveUuid(Context context, String uuid);

    String getDid(Context context);

    void setDid(Context context, String did);

    String getBtp(Context context);

    void setBtp(Context context, String btp);

    /**
     * The saved app version is a separate slot from getAppVersion, so the two values can differ.
     */
    String getSavedAppVersion(Context context);

    void setSavedAppVersion(Context context, String appVersion);

    long getLastUpdateTime(Context context);

    void setLastUpdateTime(Context context, long time);

    String getUtm(Context context);

    void setUtm(Context context, String utm);

    /**
     * The expiry is a long held apart from the value set by setUtm, so callers write both to keep
     * them consistent.
     */
    long getUtmExpireTime(Context context);

    void setUtmExpireTime(Context context, long expireTime);
}
