/*
 * Receives request messages from a web page by two routes and hands them to
 * ActionFactory.dispatch. handlePromptMessage takes the text of a JavaScript prompt and answers
 * through the prompt's result in confirm mode. linkAndroidApp is exposed to page scripts and
 * answers by calling the functions named in the request data. Both expect JSON of the form
 * {module, method, data} with data as an object, and both ignore pages the container does not mark
 * as appsup pages.
 */
package com.melrovel.fu.business.appsup.manager;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;

import com.melrovel.fu.business.appsup.container.IAppsupWebContainer;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * title：协议管理器
 */
public class ProtocolManager {
    /**
     * Weak so the manager, reachable from page script, does not keep the container alive.
     */
    private WeakReference<IAppsupWebContainer> containerRef;

    public ProtocolManager(IAppsupWebContainer container) {
        containerRef = new WeakReference<>(container);
    }

    /**
     * prompt
     */
    public void handlePromptMessage(String params, JsPromptResult result) {
        // Refused and malformed prompts are cancelled so the page's prompt call returns.
        if (!isAppsupPage()) {
            result.cancel();
            return;
        }
        try {
            JSONObject objParams = new JSONObject(params);
            String module = objParams.optString("module");
            String method = objParams.optString("method");
            // getJSONObject throws when data is missing or not an object, which lands in the catch
            // and cancels the prompt.
            JSONObject data = objParams.getJSONObject("data");
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
                result.cancel();
                return;
            }

            AppsupCallback.Builder builder = new AppsupCallback.Builder();
            builder.setPromptResult(result);
            // May pass null if the container is already gone; the callback can then still answer
            // through the prompt result.
            builder.setContainer(containerRef.get());
            ActionFactory.dispatch(module, method, data, builder.buildConfirm());
        } catch (Exception ex) {
            ex.printStackTrace();
            result.cancel();
        }
    }

    /**
     * addJavascriptInterface
     */
    @JavascriptInterface
    public void linkAndroidApp(String params) {
        if (!isAppsupPage()) {
            return;
        }
        try {
            // 解析协议
            JSONObject objParams = new JSONObject(params);
            String module = objParams.optString("module");
            String method = objParams.optString("method");
            // A missing or non-object data field throws here, and on this route failures are only
            // logged, so the page gets no answer.
            JSONObject data = objParams.getJSONObject("data");
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
                return;
            }

            // The page names its own success and fail functions inside data, and these become the
            // targets of the scheme-mode callback script.
            String success = data.optString("success");
            String fail = data.optString("fail");
            AppsupCallback.Builder builder = new AppsupCallback.Builder();
            builder.setCallbacks(success, fail);
            builder.setContainer(containerRef.get());
            ActionFactory.dispatch(module, method, data, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isAppsupPage() {
        IAppsupWebContainer container = containerRef.get();
        return container != null && container.isAppsupPage();
    }
}
