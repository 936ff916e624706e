/*
 * Stores a single AppUpdateNotice callback behind static calls, weakly held in a lazily created
 * singleton; each setNotice replaces the last, and getNotice returns null before registration or
 * after collection.
 */
package com.melrovel.appupdate;

import java.lang.ref.WeakReference;

public class AppUpdateNoticeManger {

    private WeakReference<AppUpdateNotice> noticeRef;

    private static class SingletonHolder {
        private static AppUpdateNoticeManger INSTANCE = new AppUpdateNoticeManger();
    }
    private static AppUpdateNoticeManger getInstance() {
        return AppUpdateNoticeManger.SingletonHolder.INSTANCE;
    }

    public static AppUpdateNotice getNotice() {
        return getInstance().noticeRef == null ? null : getInstance().noticeRef.get();
    }

    public static void setNotice(AppUpdateNotice notice) {
        getInstance().noticeRef = new WeakReference<>(notice);
    }
}
