/*
 * Parses JSON into objects with the shared Gson instance from GsonProvider, sending each parse
 * through the instrumentation helper. Both overloads print the stack trace and return null instead
 * of throwing when parsing fails, so callers must treat null as failure.
 */
package com.melrovel.design.util;

import com.melrovel.base.net.json.GsonProvider;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

@Deprecated
@NBSInstrumented
public class GsonUtil {
    /**
     * Fetched once at class load, so every call shares the same configured instance.
     */
    private static final Gson gson = GsonProvider.getGson();

    public static <T> T fromJson(String str, Class<T> cls) {
        T result;
        try {
            if (gson instanceof Gson) {
                result = (T) NBSGsonInstrumentation.fromJson(gson, str, cls);
            } else {
                result = gson.fromJson(str, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Use this overload for generic targets such as a list of some element type, since a Class
     * cannot carry type arguments.
     */
    public static <T> T fromJson(String str, Type type) {
        T result;
        try {
            if (gson instanceof Gson) {
                result = (T) NBSGsonInstrumentation.fromJson(gson, str, type);
            } else {
                result = gson.fromJson(str, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
