/*
 * Parses the data string into a JSONObject; empty data or the literal "null" yields a null result
 * for onSuccess.
 */
package com.melrovel.base.net;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * json数据解析
 */
public abstract class JsonCallback extends BaseCallback<JSONObject> {

    @Override
    protected JSONObject parseJson(String data) throws Exception {
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            return null;
        }
        return new JSONObject(data);
    }
}
