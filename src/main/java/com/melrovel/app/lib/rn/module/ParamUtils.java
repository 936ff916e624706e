/*
 * Reads typed values from a React Native ReadableMap with null and missing-key handling.
 * getIntParam and getStringParam are strict: they throw an Exception whose message names the
 * problem, and callers such as the tracking module return that message to JS as an error result.
 * The OrNull, OrDefault and getMapParam variants return null or the default instead of throwing.
 * toStringMap flattens a map to its String-valued entries.
 */
package com.melrovel.app.lib.rn.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ReadableMap解析参数相关方法
 */
public class ParamUtils {
    public static @NonNull
    int getIntParam(@Nullable ReadableMap params, @Nullable String key) throws Exception {
        // Throws when the key is null or empty, when params is null, or when the key is absent;
        // these checks run in that order, so the message reports the first failing one.
        if (StringUtils.isEmpty(key)) {
            throw new Exception("参数名为空");
        }
        if (params == null) {
            throw new Exception("参数集合params为空");
        }

        if (!params.hasKey(key)) {
            throw new Exception("参数集合params中不包含参数名" + key);
        }
        return params.getInt(key);
    }

    public static @NonNull
    String getStringParam(@Nullable ReadableMap params, @Nullable String key) throws Exception {
        if (StringUtils.isEmpty(key)) {
            throw new Exception("参数名为空");
        }
        if (params == null) {
            throw new Exception("参数集合params为空");
        }

        if (!params.hasKey(key)) {
            throw new Exception("参数集合params中不包含参数名" + key);
        }

        String value = params.getString(key);
        // A present key whose value is null or empty also throws, so a successful return is never
        // empty.
        if (StringUtils.isEmpty(value)) {
            throw new Exception("参数名" + key + "的值为空");
        }
        return value;
    }

    public static @Nullable
    ReadableMap getMapParam(@Nullable ReadableMap params, @Nullable String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        if (params == null) {
            return null;
        }
        if (!params.hasKey(key)) {
            return null;
        }

        // Returns null for an empty key, a null map or an absent key; otherwise it returns
        // whatever getMap yields.
        return params.getMap(key);
    }

    public static @Nullable
    String getStringParamOrNull(@Nullable ReadableMap params, @Nullable String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        if (params == null) {
            return null;
        }
        if (!params.hasKey(key)) {
            return null;
        }

        // Unlike getStringParam, this returns an empty string value as is.
        return params.getString(key);
    }

    public static @NonNull
    int getIntParamOrDefault(@Nullable ReadableMap params, @Nullable String key, int defValue) {
        if (StringUtils.isEmpty(key)) {
            return defValue;
        }
        if (params == null) {
            return defValue;
        }
        if (!params.hasKey(key)) {
            return defValue;
        }
        // The default applies only when the key, the map or the key name is missing; a present
        // value is returned through getInt.
        return params.getInt(key);
    }

    public static @NonNull
    Map<String, String> toStringMap(@Nullable ReadableMap params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        // toHashMap converts nested values as well, and only entries whose value is a String are
        // copied, so numbers, booleans, maps and arrays are dropped; for example {a:"x", b:1}
        // gives {a:"x"}.
        Map<String, Object> hashMap = params.toHashMap();
        if (hashMap.size() == 0) {
            return map;
        }

        Set<String> keySet = hashMap.keySet();
        for (String key : keySet) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            Object value = hashMap.get(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            }
        }
        return map;
    }
}
