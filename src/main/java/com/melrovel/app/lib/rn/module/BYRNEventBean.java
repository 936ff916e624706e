/*
 * Holds an event name with a JSON params string, and builds those params as a Gson-serialized
 * object of the form {"from": ..., "data": ...}. The overloads differ only in the type of data,
 * which comes out as a JSON string, object or array.
 */
package com.melrovel.app.lib.rn.module;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BYRNEventBean {
    /**
     * Equals the "native" value that generateParams(String) writes as its from field.
     */
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_RN = "rn";

    public String event;
    public String params;

    public BYRNEventBean(String event, String params) {
        this.event = event;
        this.params = params;
    }

    /**
     * Produces {"from":"native","data":""}; key order follows the HashMap, not insertion.
     */
    public static String generateParams() {
        return generateParams("");
    }

    /**
     * Nests the id inside data, e.g. momentId "42" gives
     * {"from":"native","data":{"momentId":"42"}}.
     */
    public static String generateParamsMomentDelete(String momentId) {
        Map<String, Object> data = new HashMap<>();
        data.put("momentId", momentId);
        return generateParams(TYPE_NATIVE, data);
    }

    public static String generateParams(String data) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "native");
        map.put("data", data);
        return NBSGsonInstrumentation.toJson(new Gson(), map);
    }

    public static String generateParams(String from, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("data", data);
        return NBSGsonInstrumentation.toJson(new Gson(), map);
    }

    public static String generateParams(String from, Map<String, Object> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("data", data);
        return NBSGsonInstrumentation.toJson(new Gson(), map);
    }

    public static String generateParams(String from, List<Object> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("data", data);
        return NBSGsonInstrumentation.toJson(new Gson(), map);
    }
}
