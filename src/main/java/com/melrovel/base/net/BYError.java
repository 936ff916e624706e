/*
 * Represents a request failure as a numeric code, a message and an optional data string. Messages
 * for known codes come from an error.xml resource on the classpath, parsed once into a static map
 * that all instances share. The int constructor looks up that map. The JSONObject constructor
 * reads the server's error object and falls back to code 6 when it is malformed.
 */
package com.melrovel.base.net;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Closeable;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 网络请求错误
 */

@NBSInstrumented
public class BYError {

    private int code;
    private String data = "";
    private String message = "";

    /**
     * Filled lazily on the first loadError; volatile so the double-checked lock publishes the
     * finished map.
     */
    private static volatile Map<Integer, BYError> errorCache;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", getCode());
            jo.put("data", getData());
            jo.put("message", getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BYError loadError(int errorCode) {
        if (errorCache == null) {
            synchronized (BYError.class) {
                if (errorCache == null) {
                    InputStream is = this.getClass().getClassLoader().getResourceAsStream("error.xml");
                    errorCache = parseErrors(is);
                    closeQuietly(is);
                    // A missing or unparsable resource leaves an empty map, so unknown codes still
                    // resolve and the file is not read again.
                    if (errorCache == null) {
                        errorCache = new HashMap<Integer, BYError>();
                    }
                }
            }
        }

        // Known codes return the shared cached instance, and the constructors only copy its
        // message; unknown codes get a fresh error whose message is empty.
        BYError error = errorCache.get(errorCode);
        if (error == null) {
            error = new BYError();
            error.setCode(errorCode);
        }
        return error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BYError() {
    }

    public BYError(int code) {
        this.code = code;
        BYError error = loadError(this.code);
        if (error != null) {
            this.setMessage(error.getMessage());
        }
    }

    /**
     * 从服务器返回的json中解析错误
     */
    public BYError(JSONObject eo) {
        try {
            int errorCode = eo.getInt("code");
            String errorMessage = eo.getString("message");
            this.setCode(errorCode);
            this.setMessage(errorMessage);
            // Only an object-valued data field is kept; a string, number or array makes
            // optJSONObject return null, and data becomes empty.
            if(eo.has("data")) {
                try {
                    JSONObject json = eo.optJSONObject("data");
                    this.setData(json != null ? json instanceof JSONObject
                            ? NBSJSONObjectInstrumentation.toString(json)
                            : json.toString() : "");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 6;
            BYError error = loadError(6);
            if (error != null) {
                this.setMessage(error.getMessage());
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Expects error elements each holding a code and an out child, as in
     * <error><code>7</code><out>text</out></error>; a later entry with the same code replaces an
     * earlier one.
     */
    public static Map<Integer, BYError> parseErrors(InputStream is) {
        if (is == null) {
            return null;
        }
        Map<Integer, BYError> errors = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xp = factory.newPullParser();
            xp.setInput(is, "utf-8");
            int measureType = xp.getEventType();
            BYError error = null;
            while (measureType != XmlPullParser.END_DOCUMENT) {
                // Event values follow XmlPullParser: 0 start document, 2 start tag, 3 end tag.
                switch (measureType) {
                    case 0:
                        errors = new HashMap<Integer, BYError>();
                        break;
                    case 1:
                        return errors;
                    case 2:
                        if ("error".equals(xp.getName())) {
                            error = new BYError();
                        } else if ("code".equals(xp.getName())) {
                            // nextText reads the element's text and moves to its end tag; a code
                            // or out element outside an error element throws and ends parsing.
                            error.setCode(Integer.parseInt(xp.nextText()));
                        } else if ("out".equals(xp.getName())) {
                            error.setMessage(xp.nextText());
                        }
                        break;
                    case 3:
                        if ("error".equals(xp.getName())) {
                            errors.put(error.getCode(), error);
                            error = null;
                        }
                        break;
                }
                measureType = xp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BYError", "error.XML parser error.");
        }
        return errors;
    }
}
