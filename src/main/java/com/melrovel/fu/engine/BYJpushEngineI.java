/*
 * Declares the push setting requests. Every method here returns void, so callers get no int back
 * and learn the outcome only through the listener. getPushSettings hands the raw JSONObject to the
 * caller, which has to read the fields itself.
 */
package com.melrovel.fu.engine;

import com.melrovel.fu.engine.base.BYBaseEngine;

import org.json.JSONObject;

/**
 * 极光推送相关的网络请求接口
 */
public interface BYJpushEngineI {

    void getPushSettings(final BYBaseEngine.OnEngineRespListener<JSONObject> listener);

    /**
     * Sends the on/off state together with a type and an int value; updatePushSettingByType
     * instead sends the state with a device id and a type.
     */
    void updatePushSetting(boolean isPushOn, String type, int value,
                           final BYBaseEngine.OnEngineRespListener<Void> listener);

    void updatePushFlag(boolean open, String deviceId, boolean showCenter,
                        BYBaseEngine.OnEngineRespListener<Void> listener);

    void deletePushMessage(int messageId, BYBaseEngine.OnEngineRespListener<Void> listener);

    void updatePushSettingByType(boolean open, String deviceId, int type,
                                 BYBaseEngine.OnEngineRespListener<Void> listener);

}
