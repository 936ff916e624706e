/*
 * Copies an object by turning it into JSON with Gson and parsing that JSON back as the target
 * class, so the result is a new instance.
 */
package com.melrovel.fu.utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BeanUtils {
    public static <T> T copyBean(T src, Class<T> dstClazz) {
        Gson gson = new Gson();
        // A fresh Gson is always an instance of Gson, so both steps go through the NBS wrapper
        // calls.
        String json = !(gson instanceof Gson) ? gson.toJson(src) : NBSGsonInstrumentation.toJson(gson, src);
        T obj = !(gson instanceof Gson) ? gson.fromJson(json, dstClazz) : NBSGsonInstrumentation.fromJson(gson, json, dstClazz);
        return obj;
    }
}
