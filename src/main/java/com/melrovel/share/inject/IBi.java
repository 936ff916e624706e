package com.melrovel.share.inject;

import android.app.Activity;

/**
 * 说明：埋点接口
 *
 */
public interface IBi {
    /**
     * 事件埋点
     *
     * @param eventId
     * @param activity
     */
    void trackEvent(String eventId, Activity activity);
}
