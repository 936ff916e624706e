package com.melrovel.appupdate;

/**
 * 应用更新的通知回调
 */
public interface AppUpdateNotice {
    /**
     * 通知更新
     */
    void notifyUpdate();
}
