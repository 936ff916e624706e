/*
 * Maintains a session id in ApmClient shared preferences. Each awake call compares the current
 * time with the stored last-activity time. When more than 30 minutes have passed, it saves a new
 * id made of the BiUtils DID, a dash and the current millis, then records the current time.
 * getValidParam only reads the stored id, so the id stays unchanged until awake runs.
 */
package com.melrovel.statistics.biz;

import android.app.Application;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.utils.BiUtils;

/*
 * 描    述：会话 ID；每次 awake 时记录最后活动时间，
 * 距上次活动超过 30 分钟则重新生成 ssid
 */
public class SessionIdParam implements IBiParam {
    private Application application;

    public SessionIdParam(Application application, boolean isDebug) {
        this.application = application;
    }

    private String generateSessionId() {
        String did = BiUtils.getInstance().getDid();
        return did + "-" + System.currentTimeMillis();
    }

    private void updateSessionTime() {
        long lst = readLastUpdateTime();
        long cst = System.currentTimeMillis();
        boolean expired = false;
        if (cst - lst > getSessionExpireInterval()) {
            expired = true;
        }

        if (expired) {
            saveSessionId(generateSessionId());
        }

        // The timestamp is refreshed on every awake, so activity at least every 30 minutes keeps
        // one session going; for example, awakes at 0, 25 and 50 minutes all share one id.
        saveLastUpdateTime(cst);
    }

    public void awake() {
        updateSessionTime();
    }

    @Override
    public String getValidParam() {
        return readSessionId();
    }

    private void saveSessionId(String sessionId) {
        ApmClient.getSharedPreferences().setSessionId(application, sessionId);
    }

    private void saveLastUpdateTime(long time) {
        ApmClient.getSharedPreferences().setLastUpdateTime(application, time);
    }

    private String readSessionId() {
        return ApmClient.getSharedPreferences().getSessionId(application);
    }

    private long readLastUpdateTime() {
        return ApmClient.getSharedPreferences().getLastUpdateTime(application);
    }

    private long getSessionExpireInterval() {
        return 30 * 60 * 1000l;
    }
}
