/*
 * Keeps a utm code with an expiry in ApmClient shared preferences. sniffUtm takes utm and
 * utmexpire from an incoming Uri and stores the code with an absolute expiry of now plus the given
 * duration in milliseconds. getValidParam returns the stored code until that moment, then clears
 * it.
 */
package com.melrovel.statistics.biz;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * 描    述：认领码
 */
public class UtmParam implements IBiParam {
    private Application application;

    public UtmParam(Application application, boolean isDebug) {
        this.application = application;
    }

    private boolean clearIfExpired() {
        long expireTime = readExpireTime();
        boolean expired = false;
        if (expireTime < System.currentTimeMillis()) {
            expired = true;
        }

        if (expired) {
            // Clearing stores an empty code and -1, so later reads stop at the empty check before
            // the expiry is consulted.
            saveUtm("", -1);
        }

        return expired;
    }

    private long readExpireTime() {
        return ApmClient.getSharedPreferences().getUtmExpireTime(application);
    }

    private String readUtm() {
        return ApmClient.getSharedPreferences().getUtm(application);
    }

    private void saveUtm(String utm, long expireTime) {
        ApmClient.getSharedPreferences().setUtm(application, utm);
        ApmClient.getSharedPreferences().setUtmExpireTime(application, expireTime);
    }

    @Override
    public String getValidParam() {
        String utm = readUtm();
        if (TextUtils.isEmpty(utm)) {
            return "";
        }

        // 有 utm，判是否已经过期
        if (clearIfExpired()) {
            return "";
        }

        return utm;
    }

    public void sniffUtm(Uri uri) {
        if (uri == null) {
            return;
        }

        String utm = uri.getQueryParameter("utm");
        if (TextUtils.isEmpty(utm)) {
            return;
        }

        String expireStr = uri.getQueryParameter("utmexpire");
        long expire = -1;
        if (!TextUtils.isEmpty(expireStr)) {
            try {
                expire = Long.parseLong(expireStr);
            } catch (Throwable throwable) {
                // 此处只需要消耗异常，默认取-1
            }
        }

        // A missing, unparsable, zero or negative utmexpire falls back to 30 minutes; for example,
        // utmexpire=60000 keeps the code for one minute, while utmexpire=abc keeps it for 30.
        if (expire <= 0) {
            expire = getDefaultUtmExpireTimeMillis();
        }

        // A new utm replaces the old code and restarts its expiry.
        long fixedExpire = expire + System.currentTimeMillis();
        saveUtm(utm, fixedExpire);
    }

    private long getDefaultUtmExpireTimeMillis() {
        return 30 * 60 * 1000l;
    }
}
