/*
 * Wraps the shared Gson from GsonProvider in a lazily created singleton and routes each conversion
 * through NBSGsonInstrumentation. The throwing toJson and fromJson methods pass errors to the
 * caller. The Safe variants catch them, print the stack trace and return null.
 */
package com.melrovel.base.net.json;

import android.app.Application;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

@NBSInstrumented
public class JsonUtils {

    /**
     * volatile, together with the repeated null test in getInstance, keeps lazy creation to one
     * instance across threads.
     */
    private static volatile JsonUtils instance;

    private JsonUtils() {
    }

    public static JsonUtils getInstance() {
        if (instance == null) {
            synchronized (JsonUtils.class) {
                if (instance == null) {
                    instance = new JsonUtils();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean bDebug) {

    }

    public String toJsonSafe(Object object) {
        String json = null;
        try {
            json = toJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    public <T> T fromJsonSafe(String json, Type type) {
        T object = null;
        try {
            object = fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public <T> T fromJsonSafe(String json, Class<T> classOfT) {
        T object = null;
        try {
            object = fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public String toJson(Object object) throws Exception {
        Gson client = GsonProvider.getGson();
        // The instanceof test holds for the Gson that GsonProvider returns, so the call goes
        // through NBSGsonInstrumentation.
        return client instanceof Gson ?  NBSGsonInstrumentation.toJson(client, object) : client.toJson(object);
    }

    public <T> T fromJson(String json, Type type) throws Exception {
        Gson client = GsonProvider.getGson();
        return client instanceof Gson ?  NBSGsonInstrumentation.fromJson(client, json, type) : client.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws Exception {
        Gson client = GsonProvider.getGson();
        return client instanceof Gson ?  NBSGsonInstrumentation.fromJson(client, json, classOfT) : client.fromJson(json, classOfT);
    }
}
