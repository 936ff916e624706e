/*
 * Runs an HTTP request for the page and sends the reply back through the callback. requestData
 * reads url, method, data, header and version, builds a Params object from them, and hands it to
 * the GET or POST helper. Both helpers use the callback's net tag, resolve with the reply as JSON
 * text, and reject with the error as a string. Failures while building the request are caught in
 * requestData and rejected with their message.
 */
package com.melrovel.fu.business.appsup.protocol;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.Params;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * description: 网络部分协议
 */
@AppsupModule(name = "network")
public class AppsupNetProtocol {

    private static final String TAG = "APPSUP_NET_PROTOCOL";

    @AppsupMethod(name = "request")
    public static void requestData(JSONObject jsonObject, AppsupCallback appsupCallback) {
        try {
            String url = jsonObject.optString("url");
            // Method is compared in lower case, and a missing method gives an empty string, so
            // anything other than "post" is sent as GET.
            String method = jsonObject.optString("method").toLowerCase();
            String data = jsonObject.optString("data");
            String header = jsonObject.optString("header");
            String version = jsonObject.optString("version");

            if ("post".equals(method)) {
                postRequest(url, getRequestParams(header, data, version), appsupCallback);
            } else if ("get".equals(method)) {
                getRequest(url, getRequestParams(header, data, version), appsupCallback);
            } else {
                // 默认get请求
                getRequest(url, getRequestParams(header, data, version), appsupCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            appsupCallback.reject(e.getMessage());
        }
    }

    private static void postRequest(String url, Params params, AppsupCallback appsupCallback) {
        Net.postWithTag(url, params,
            new GsonCallback2<Object>(Object.class) {
                @Override
                public void onSuccess(Object o) throws Exception {
                    try {
                        // A null body resolves as an empty string; otherwise the parsed object is
                        // wrapped into JSON text. An exception here is only printed, so resolve is
                        // not reached for that reply.
                        appsupCallback.resolve(o == null ? "" : JSONObject.wrap(o).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    // The error's JSON form is turned into text: a JSONObject goes through the
                    // instrumented toString, any other value through its own toString.
                    appsupCallback.reject(byError.toJson() instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) byError.toJson()) : byError.toJson().toString());
                }
            }
        , appsupCallback.getNetTag());
    }

    private static void getRequest(String url, Params params, AppsupCallback appsupCallback) {
        Net.get(url, params,
            new GsonCallback2<Object>(Object.class) {
                @Override
                public void onSuccess(Object o) throws Exception {
                    try {
                        appsupCallback.resolve(o == null ? "" : JSONObject.wrap(o).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    appsupCallback.reject(byError.toJson() instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) byError.toJson()) : byError.toJson().toString());
                }
            }
        , appsupCallback.getNetTag());
    }

    /**
     * Version "1" picks MelrovelTextParams and every other value, empty included, picks
     * TextSignParams; headers and data are then added from their JSON text.
     */
    private static Params getRequestParams(String header, String data, String version) {
        Params params = null;
        if ("1".equals(version)) {
            params = new MelrovelTextParams();
        } else if ("2".equals(version)) {
            params = new TextSignParams();
        } else {
            // 默认TextSignParams
            params = new TextSignParams();
        }

        // A header that is empty or not valid JSON gives null and is skipped without an error; the
        // header text is parsed up to three times here.
        if (parseJsonToHashmap(header) != null && parseJsonToHashmap(header).size() > 0) {
            params.addHeaders(parseJsonToHashmap(header));
        }

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each value is read with optString, so numbers, booleans and nested objects
                    // all become strings; for example {"page":2} adds page as "2".
                    params.addParam(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike a bad header, bad data fails the request: the exception reaches the catch
                // in requestData and the call is rejected with its message.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        return params;
    }

    private static HashMap<String, String> parseJsonToHashmap(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, jsonObject.optString(key));
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
