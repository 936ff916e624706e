/*
 * Turns push preference changes into local state, push SDK calls and engine requests, then passes
 * the engine's result to the caller's listener. enablePush and disablePush store and report the
 * switch before asking the engine, so the local flag changes even when the request fails.
 * updateOrderPush and updateSocialPush store their value only after the engine succeeds. Each flag
 * or setting request carries a JSON token list that buildPushInfoJson builds from the MiPush or
 * JPush registration ID, and switchPush reapplies whichever switch value is already stored.
 */
package com.melrovel.fu.push.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYJpushEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYJPushEngineImpl;
import com.melrovel.fu.model.push.PushInfoBean;
import com.melrovel.fu.push.PushStatisticUtil;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class BYJpushServiceImpl extends BYBaseService implements BYJpushServiceI {
    /**
     * Built in the constructor and shared by every request; each method passes it a callback
     * instead of waiting for a result.
     */
    private BYJpushEngineI engine;
    /**
     * Used for SDK and preference lookups; statistics reporting always gets its application
     * context.
     */
    private Context context;

    public BYJpushServiceImpl(Context context) {
        this.context = context;
        engine = new BYJPushEngineImpl();
    }

    @Override
    public void disablePush(boolean isUsingMiPush, final OnServiceRespListener<Void> listener) {
        // Stored and reported before the engine call, so a failed request still leaves push marked
        // off locally.
        SharedPrefInfo.getInstance(context).setPushEnable(false);
        PushStatisticUtil.reportPushBaseInfo(context.getApplicationContext());
        // Only JPush is stopped on the device; with MiPush the engine request alone carries the
        // change.
        if (!isUsingMiPush) {
            if (!JPushInterface.isPushStopped(context)) {
                JPushInterface.stopPush(context);
            }
        }

        // false marks push as off, and the token list for the chosen channel is sent with it.
        engine.updatePushFlag(isUsingMiPush, buildPushInfoJson(isUsingMiPush), false, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                // A null listener is allowed, and the result is then dropped.
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Reapplies the stored switch. For example, a stored true runs enablePush, which resumes a
     * stopped JPush and sends the on flag again with the current token.
     */
    public void switchPush(boolean isUsingMiPush, OnServiceRespListener<Void> listener) {
        if (SharedPrefInfo.getInstance(context).getPushEnable()) {
            enablePush(isUsingMiPush, listener);
        } else {
            disablePush(isUsingMiPush, listener);
        }
    }

    @Override
    public void getPushSettings(final OnServiceRespListener<JSONObject> listener) {
        engine.getPushSettings(new BYBaseEngine.OnEngineRespListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The listener is called without a null check here, so callers must pass one.
                listener.onSuccess(response);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void enablePush(boolean isUsingMiPush, final OnServiceRespListener<Void> listener) {
        SharedPrefInfo.getInstance(context).setPushEnable(true);
        PushStatisticUtil.reportPushBaseInfo(context.getApplicationContext());
        if (!isUsingMiPush) {
            // Resumes JPush only if it was stopped, the mirror of the check in disablePush.
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
        }
    
        engine.updatePushFlag(isUsingMiPush, buildPushInfoJson(isUsingMiPush), true, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    @Override
    public void cancelPushType(int type, final OnServiceRespListener<Void> listener) {
        // Only the engine request is made; no preference or SDK state changes here.
        engine.deletePushMessage(type, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    @Override
    public void updateOrderPush(boolean isUsingMiPush, final int enable, final OnServiceRespListener<Void> listener) {
        engine.updatePushSetting(isUsingMiPush, buildPushInfoJson(isUsingMiPush), enable, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                // Saved and reported only after success, so on failure the stored order setting
                // keeps its old value.
                SharedPrefInfo.getInstance(context).setOrderPushEnable(enable);
                PushStatisticUtil.reportPushBaseInfo(context.getApplicationContext());
                if (listener != null) {
                    // Passes null instead of the engine response, which is a Void anyway.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    @Override
    public void updateSocialPush(boolean isUsingMiPush, final int enable, final OnServiceRespListener<Void> listener) {
        engine.updatePushSettingByType(isUsingMiPush, buildPushInfoJson(isUsingMiPush), enable, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                // Same order as in updateOrderPush: the social setting is stored only once the
                // engine accepts it.
                SharedPrefInfo.getInstance(context).setSocialPushEnable(enable);
                PushStatisticUtil.reportPushBaseInfo(context.getApplicationContext());
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }


    /**
     * Serializes a list that holds at most one PushInfoBean. For example, JPush with registration
     * ID "abc" gives one JPush entry, while JPush with an empty ID gives "[]".
     */
    private String buildPushInfoJson(boolean isUsingMiPush) {
        List<PushInfoBean> pushInfoList = new ArrayList<PushInfoBean>();
        if (isUsingMiPush) {
            PushInfoBean miPushInfoBean = new PushInfoBean();
            miPushInfoBean.setPushType("MIPush");
            // The MiPush entry is added even when the registration ID is null or empty, unlike the
            // JPush branch.
            String token = MiPushClient.getRegId(context);
            miPushInfoBean.setPushToken(token);
            pushInfoList.add(miPushInfoBean);

        } else {
            String token = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(token)) {
                PushInfoBean jPushInfoBean = new PushInfoBean();
                jPushInfoBean.setPushType("JPush");
                jPushInfoBean.setPushToken(token);
                pushInfoList.add(jPushInfoBean);
            }
        }

        // HTML escaping is off, so characters such as = or & in tokens are written as they are.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // gson is a non-null Gson, so the instanceof test is true and serialization always goes
        // through the NBS wrapper.
        String json = !(gson instanceof Gson) ? gson.toJson(pushInfoList) : NBSGsonInstrumentation.toJson(gson, pushInfoList);
        return json;
    }


}
