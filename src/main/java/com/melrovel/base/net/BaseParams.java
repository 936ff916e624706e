/*
 * Base request parameters holding separate header and form maps; builder methods return this for
 * chaining, and the getters return the live maps.
 */
package com.melrovel.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数
 */
public abstract class BaseParams implements Params {

    protected Map<String, String> headers;
    protected Map<String, String> params;

    public BaseParams() {
        headers = new HashMap<String, String>();
        params = new HashMap<String, String>();
        // Runs during construction, before subclass field initialisers; subclasses override the
        // hook below to seed default headers.
        addCommonParams(headers);
    }

    @Override
    public void addCommonParams(Map<String, String> map) {

    }

    @Override
    public Params addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public Params put(String key, String value) {
        return addParam(key, value);
    }

    @Override
    public Params addHeaders(Map<String, String> map) {
        // Keys already present are overwritten.
        headers.putAll(map);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
