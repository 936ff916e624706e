package com.melrovel.fu.utils;

import com.google.gson.Gson;
import com.melrovel.domain.BYBaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * JSON与bean的转换
 */
public class BYJsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * For a BYBaseBean the server's keys named in its relationMap (field -> server key) fill the
     * fields of those names; a key already named like the field wins.
     */
    public static <T> T parserJson2Bean(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        if (BYBaseBean.class.isAssignableFrom(clazz)) {
            try {
                Map<String, String> relation = ((BYBaseBean) clazz.newInstance()).getRelationMap();
                JSONObject renamed = new JSONObject(json.toString());
                for (Map.Entry<String, String> e : relation.entrySet()) {
                    if (!renamed.has(e.getKey()) && json.has(e.getValue())) {
                        renamed.put(e.getKey(), json.get(e.getValue()));
                    }
                }
                json = renamed;
            } catch (InstantiationException | IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }
        return GSON.fromJson(json.toString(), clazz);
    }
}
