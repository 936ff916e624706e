/*
 * Contract for switching push on or off, reading push settings, dropping one message type and
 * changing order or social settings. Each result comes back through a listener rather than a
 * return value.
 */
package com.melrovel.fu.push.jpush;

import com.melrovel.statistics.BYBaseService;

import org.json.JSONObject;

public interface BYJpushServiceI {
    void disablePush(boolean isUsingMiPush, BYBaseService.OnServiceRespListener<Void> listener);
    void enablePush(boolean isUsingMiPush, BYBaseService.OnServiceRespListener<Void> listener);
    void getPushSettings(BYBaseService.OnServiceRespListener<JSONObject> listener);


    void cancelPushType(int type, BYBaseService.OnServiceRespListener<Void> listener);
    void updateOrderPush(boolean isUsingMiPush, int enable, BYBaseService.OnServiceRespListener<Void> listener);
    void updateSocialPush(boolean isUsingMiPush, int enable, BYBaseService.OnServiceRespListener<Void> listener);
}
