/*
 * Carries the answer to one web-page request back to the page, in one of two modes fixed by the
 * Builder. In scheme mode, resolve and reject run a script in the container that calls the page's
 * named success or fail function with a JSON result. In confirm mode they complete the
 * JsPromptResult of a pending prompt instead. The container is held weakly and each delegate
 * checks it first, so once it is gone those calls do nothing or return null or an empty tag.
 * Handlers also use this object to reach the container's activity, dialog, loading indicators and
 * network tag.
 */
package com.melrovel.fu.business.appsup.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.webkit.JsPromptResult;

import com.melrovel.fu.business.appsup.container.IAppsupWebContainer;
import com.melrovel.statistics.pv.IBiParamSource;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title：协议回调
 */
@NBSInstrumented
public class AppsupCallback {
    private static final int SCHEME_MODE = 0;
    private static final int CONFIRM_MODE = 1;

    /**
     * Weak so a pending callback does not keep the page container alive.
     */
    private WeakReference<IAppsupWebContainer> containerRef;
    private String successCallback;
    private String failCallback;
    private int mode;
    /**
     * Set only on the prompt path and read only in CONFIRM_MODE.
     */
    private JsPromptResult promptResult;

    public void showModelLoading() {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().showModelLoading();
        }
    }

    public void hideModelLoading() {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().hideModelLoading();
        }
    }

    public void hideLoading() {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().hideLoading();
        }
    }

    public IBiParamSource getBiParamSource() {
        return containerRef != null ? containerRef.get() : null;
    }

    public Activity getActivity() {
        return containerRef != null && containerRef.get() != null ? containerRef.get().getActivity() : null;
    }

    public Dialog getDialog() {
        return containerRef != null && containerRef.get() != null ? containerRef.get().getDialog() : null;
    }

    public String getNetTag() {
        return containerRef != null && containerRef.get() != null ? containerRef.get().getNetTag() : "";
    }

    /**
     * Registers this callback with the container under the request code, so the container can find
     * it later by that code.
     */
    public void putCallback(int requestCode) {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().putCallback(requestCode, this);
        }
    }

    public void showLoading(long timeout) {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().showLoading(timeout);
        }
    }

    public void setDialog(Dialog dialog) {
        if (containerRef != null && containerRef.get() != null) {
            containerRef.get().setDialog(dialog);
        }
    }

    public void resolveEmpty() {
        this.resolve("");
    }

    public void rejectEmpty() {
        this.reject("");
    }

    public void resolve(String response) {
        respond(response, false);
    }

    /**
     * keepAlive reaches the page only in scheme mode, as the last script argument; confirm mode
     * passes the raw response string to the prompt.
     */
    public void respond(String response, boolean keepAlive) {
        if (mode == SCHEME_MODE && containerRef != null && containerRef.get() != null) {
            containerRef.get().executeJavascript(buildCallbackScript(true, response, keepAlive));
        }
        if (CONFIRM_MODE == mode) {
            promptResult.confirm(response);
        }
    }

    /**
     * A rejection never keeps the callback alive, and in confirm mode the prompt is cancelled and
     * the response text is dropped.
     */
    public void reject(String response) {
        if (mode == SCHEME_MODE && containerRef != null && containerRef.get() != null) {
            containerRef.get().executeJavascript(buildCallbackScript(false, response));
        }
        if (CONFIRM_MODE == mode) {
            promptResult.cancel();
        }
    }

    private String buildCallbackScript(boolean success, String response) {
        return buildCallbackScript(success, response, false);
    }

    /**
     * An empty response becomes an empty object, and text that does not parse as JSON leaves
     * jsonResponse null, so the raw string is sent instead. For example, success with {"a":1}
     * yields {"result":1,"data":{"a":1}}, and failure with oops yields
     * {"result":0,"error":"oops"}.
     */
    private String buildCallbackScript(boolean success, String response, boolean keepAlive) {
        JSONObject jsonCallback = null;
        JSONObject jsonResponse = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                jsonResponse = new JSONObject(response);
            } else {
                jsonResponse = new JSONObject();
            }
        } catch (JSONException ignored) {

        }
        try {
            jsonCallback = new JSONObject();
            jsonCallback.put("result", success ? 1 : 0);
            if (success) {
                jsonCallback.put("data", jsonResponse != null ? jsonResponse : response);
            } else {
                jsonCallback.put("error", jsonResponse != null ? jsonResponse : response);
            }
        } catch (Exception ignored) {

        }

        // The leading existence check stops the script from throwing on a page that lacks
        // $BY.nativeJSCallBack; quote turns the callback name into an escaped string literal.
        return "$BY.nativeJSCallBack && $BY.nativeJSCallBack(" + JSONObject.quote(success ? successCallback : failCallback)
            + ", " + (jsonCallback instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonCallback) : jsonCallback.toString()) + ", " + (keepAlive ? 1 : 0) + ")";
    }

    /**
     * build and buildConfirm only set the mode and return the same instance each time, so one
     * Builder yields one callback and is not meant for a second request.
     */
    public static class Builder {
        AppsupCallback callback;

        public Builder() {
            callback = new AppsupCallback();
        }

        public Builder setCallbacks(String successCallback, String failCallback) {
            callback.successCallback = successCallback;
            callback.failCallback = failCallback;
            return this;
        }

        public Builder setContainer(IAppsupWebContainer container) {
            callback.containerRef = new WeakReference<>(container);
            return this;
        }

        public AppsupCallback build() {
            callback.mode = SCHEME_MODE;
            return callback;
        }

        public Builder setPromptResult(JsPromptResult promptResult) {
            callback.promptResult = promptResult;
            return this;
        }

        public AppsupCallback buildConfirm() {
            callback.mode = CONFIRM_MODE;
            return callback;
        }
    }

    /**
     * Private so callbacks are made only through the Builder.
     */
    private AppsupCallback() {

    }
}
