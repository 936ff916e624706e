package com.melrovel.fu.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON与bean的转换
 */
public class BYJsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parserJson2Bean(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json.toString(), clazz);
    }
}
