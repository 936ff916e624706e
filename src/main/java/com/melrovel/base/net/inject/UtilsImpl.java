/*
 * Exposes JSON parsing to the network layer through the app's shared JSON utilities. Any parse
 * failure becomes a printed stack trace and a null result.
 */
package com.melrovel.base.net.inject;

import androidx.annotation.NonNull;

import com.melrovel.app.lib.net.inject.IUtils;

public class UtilsImpl implements IUtils {
    @Override
    public <T> T fromJson(String json, @NonNull Class<T> clazz) {
        try {
            return com.melrovel.utils.Utils.getJsonUtils().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
