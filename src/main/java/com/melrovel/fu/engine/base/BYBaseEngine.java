/*
 * Base class for the network engines. Subclasses send requests through the protected request
 * helpers, which pass a map of common device and login values, together with the caller's params,
 * to BYVolleyHelper. Volley transport failures are turned into numeric BYError codes and delivered
 * to the caller's OnEngineRespListener. On success, the response text goes to the caller's own
 * Volley listener, which can wrap it in a BYResponseParseTask. That task parses the JSON envelope
 * on the engine's executor, has the subclass build a model from the data object, and reports
 * onSuccess or onFail on the main thread.
 */
package com.melrovel.fu.engine.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrovel.base.net.BYError;
import com.melrovel.constants.BYAppCenter;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.Dzvisit;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.helper.WalleChannelReader;
import com.melrovel.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * 网络引擎基类
 */
public abstract class BYBaseEngine {

    /**
     * Built on the first getCommonParams call and never rebuilt after that; being static, one
     * instance is shared by every engine and by every request that uses getCommonParams.
     */
    private static Map<String, String> commonParams;

    /**
     * Simple name of the concrete engine class, used as the log tag by the error listener and the
     * parse task.
     */
    protected String tag;

    /**
     * Executor the parse tasks run on, taken from BYVolleyHelper.getThreadPool() in init.
     */
    protected ExecutorService executor;

    /**
     * Result callback for engine requests: the error listener and the parse task each call exactly
     * one of its two methods per outcome, and for Void-typed listeners the model passed to
     * onSuccess can only be null.
     */
    public interface OnEngineRespListener<T> {

        public void onSuccess(T model);

        public void onFail(BYError error);
    }

    /**
     * Runs init before any subclass constructor body, so tag and executor are set before a
     * subclass can send a request.
     */
    public BYBaseEngine() {
        init();
    }

    /**
     * 获取buildBaseParams()方法中的header参数信息
     */
    protected static Map<String, String> getCommonParams() {
        // Values written in this block are read once and then cached, so a later change to uuid,
        // dzvisit, channel or the getSignKey value is not seen by requests using this map, whereas
        // buildBaseParams reads them again each time.
        if (commonParams == null) {
            // ConcurrentHashMap throws NullPointerException on a null value, so every getter used
            // below must return a non-null value.
            commonParams = new ConcurrentHashMap<String, String>();
            commonParams.put("uuid", Utils.getBiUtils().getUuid());
            commonParams.put("dzvisit", Dzvisit.getDzvisit(BYApplication.getContext()));
            commonParams.put("appName", "melrovel");
            commonParams.put("appVersion",
                    BYAppCenter.getInstance().getDeviceId());
            commonParams.put("numVersion",
                    BYAppCenter.getInstance().getVersionCode() + "");
            commonParams.put("platform", BYAppCenter.getInstance().getPlatform());
            commonParams.put("channel",
                    WalleChannelReader.getChannel(BYApplication.getContext()));
            commonParams.put("deviceType",
                    BYAppCenter.getInstance().getMacAddress());
            commonParams.put("systemVersion",
                    BYAppCenter.getInstance().getUniqueId());
            commonParams.put("payplatform", "mobile");
            commonParams.put("Accept-Encoding", "gzip,deflate");
            commonParams.put("hand2", BYAppCenter.getInstance().getSignKey());
        }

        // Login fields are updated on each call: while logged in, uid and token are overwritten,
        // and when logged out, uid, token and idcard are removed.
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            commonParams.put("uid", String.valueOf(LoginUser
                    .getInstance(BYApplication.getContext()).getUserInfo().userID));
            commonParams.put("token",
                    LoginUser.getInstance(BYApplication.getContext()).getToken());
            // idcard is written only when it is non-null, which also keeps a null out of the
            // ConcurrentHashMap.
            if (LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard != null) {
                commonParams.put("idcard",
                        LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard);
            }

        } else {
            commonParams.remove("uid");
            commonParams.remove("token");
            commonParams.remove("idcard");
        }

        // pushId is refreshed on each call, so the current session flag is sent rather than the
        // value from the first build.
        commonParams.put("pushId", BYAppCenter.getInstance().getSessionFlag());

        // Returns the shared map itself, not a copy, so any entry a caller adds remains for later
        // requests.
        return commonParams;
    }

    /**
     * 构建公共参数
     */
    protected static Map<String, String> buildBaseParams() {
        // Creates a new HashMap on each call, so, unlike getCommonParams, every value is read
        // afresh and nothing carries over between requests.
        Map<String, String> map = createEmptyParams();

        map.put("uuid", Utils.getBiUtils().getUuid());
        map.put("dzvisit", Dzvisit.getDzvisit(BYApplication.getContext()));
        map.put("appName", "melrovel");
        map.put("appVersion", BYAppCenter.getInstance().getDeviceId());
        map.put("numVersion", BYAppCenter.getInstance().getVersionCode() + "");
        // platform is the literal android here, while getCommonParams takes it from
        // BYAppCenter.getPlatform().
        map.put("platform", "android");
        map.put("channel", WalleChannelReader.getChannel(BYApplication.getContext()));
        map.put("deviceType", BYAppCenter.getInstance().getMacAddress());
        map.put("systemVersion", BYAppCenter.getInstance().getUniqueId());
        map.put("payplatform", "mobile");
        map.put("Accept-Encoding", "gzip,deflate");
        map.put("hand2", BYAppCenter.getInstance().getSignKey());

        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {

            map.put("uid", String.valueOf(LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID));
            map.put("token", LoginUser.getInstance(BYApplication.getContext()).getToken());
            if (LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard != null) {
                map.put("idcard", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard);
            }

        } else {
            map.remove("uid");
            map.remove("token");
            map.remove("idcard");
        }

        map.put("pushId",BYAppCenter.getInstance().getSessionFlag());

        return map;
    }

    /**
     * Creates a plain HashMap, which, unlike the ConcurrentHashMap in getCommonParams, accepts
     * null values.
     */
    protected static Map<String, String> createEmptyParams() {
        return new HashMap<String, String>();
    }

    private void init() {
        // getClass() returns the runtime subclass, so each engine logs under its own name.
        tag = getClass().getSimpleName();
        if (executor == null) {
            executor = BYVolleyHelper.getThreadPool();
        }
    }

    /**
     * Turns one Volley error into one onFail call with a numeric BYError code. The listener and
     * the error are only checked when an error arrives, so a null listener surfaces as a
     * NullPointerException in the callback, not when the request is sent.
     */
    private Response.ErrorListener createErrorListener(
            final OnEngineRespListener<?> listener) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener == null) {
                    throw new NullPointerException("mListener == null");
                }

                if (error == null) {
                    throw new NullPointerException("error == null");
                }

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // first; otherwise it would match the NetworkError branch and report code 1
                // instead of 2.
                if (error instanceof NoConnectionError) {
                    Log.v(tag, "NoConnectionError");
                    // 连接不可用
                    listener.onFail(new BYError(2));

                } else if (error instanceof NetworkError) {
                    Log.v(tag, "NetworkError");
                    // 连接错误
                    listener.onFail(new BYError(1));

                } else if (error instanceof TimeoutError) {
                    Log.v(tag, "TimeoutError");
                    // 超时
                    listener.onFail(new BYError(3));

                } else if (error instanceof ParseError) {
                    Log.v(tag, "ParseError");
                    // 解析出错
                    listener.onFail(new BYError(5));
                } else {
                    // Reached by every other VolleyError, for example Volley's ServerError or
                    // AuthFailureError, and all of them map to code 4.
                    Log.v(tag, "REQUEST_FAIL");
                    // 请求出现异常
                    listener.onFail(new BYError(4));
                }
            }
        };
    }

    /**
     * The only helper that uses buildBaseParams and BYVolleyHelper.uploadWithActivity, so it sends
     * freshly read values instead of the cached shared map. The returned int is whatever
     * BYVolleyHelper returns.
     */
    protected int requestPostWithBaseParams(Activity activity, String url,
                                            Map<String, String> params, OnEngineRespListener<?> listener,
                                            Response.Listener<String> mListener) {
        return BYVolleyHelper.uploadWithActivity(activity, url, buildBaseParams(), params, mListener,
                createErrorListener(listener));
    }

    /**
     * Same as requestPostWithActivity but passes a null activity. On success, mListener receives
     * the raw response text, and listener is reached here only through the error path.
     */
    protected int requestPost(String url, Map<String, String> params,
                              OnEngineRespListener<?> listener, Response.Listener<String> mListener) {
        return BYVolleyHelper.postWithActivity(null, url, getCommonParams(), params, mListener,
                createErrorListener(listener));
    }

    protected int requestPostWithActivity(Activity activity, String url,
                                          Map<String, String> params, OnEngineRespListener<?> listener,
                                          Response.Listener<String> mListener) {
        return BYVolleyHelper.postWithActivity(activity, url,
                getCommonParams(), params, mListener,
                createErrorListener(listener));
    }

    /**
     * GET counterpart without an activity; the common map and the caller's params are passed to
     * BYVolleyHelper.get as two separate maps.
     */
    protected int requestGet(String url, Map<String, String> params,
                             OnEngineRespListener<?> listener, Response.Listener<String> mListener) {
        return BYVolleyHelper.get(url, getCommonParams(), params, mListener,
                createErrorListener(listener));
    }

    protected int requestGetWithActivity(Activity activity, String url,
                                         Map<String, String> params, OnEngineRespListener<?> listener,
                                         Response.Listener<String> mListener) {
        return BYVolleyHelper.getWithActivity(activity, url, getCommonParams(),
                params, mListener, createErrorListener(listener));
    }

    /**
     * 网络引擎结果解析基类
     */
    public abstract class BYResponseParseTask<T> {
        /**
         * Created in the constructor, so it already exists when execute or fail is called.
         */
        private BYParseTask<T> parseTask;

        /**
         * Inner, non-static class: it reads the enclosing engine's executor and tag, so it must be
         * created through an engine instance. A null listener makes BYParseTask's constructor
         * throw NullPointerException.
         */
        public BYResponseParseTask(OnEngineRespListener<T> listener,
                                   final String responseText) {

            this.responseText = responseText;

            // The anonymous subclass routes parseData to the outer parseResponse, so subclasses
            // implement only parseResponse.
            parseTask = new BYParseTask<T>(listener) {

                @Override
                public T parseData(JSONObject data) {
                    return parseResponse(data);
                }
            };
        }

        /**
         * Field initializers run before the constructor body, so this null does not overwrite the
         * value set in the constructor.
         */
        private String responseText = null;

        public void execute() {

            // An AsyncTask can run only once, so a second execute on the same object throws
            // IllegalStateException; a new BYResponseParseTask is needed for each response.
            parseTask.executeOnExecutor(executor, responseText);
        }

        /**
         * Marks the result as failed, and a null error becomes code 5. If this is called before
         * the task finishes, onPostExecute reports this error even when parsing succeeded, because
         * the success path never clears error; a failing parse replaces it with its own error.
         * Called after onPostExecute, it has no effect.
         */
        public void fail(BYError error) {
            if (error == null) {
                error = new BYError(5);
            }

            if (parseTask != null) {
                parseTask.setError(error);
            }
        }

        /**
         * Runs on a background thread with the envelope's data object. Its return value becomes
         * the model passed to onSuccess, and any exception it throws is reported as code 5.
         */
        public abstract T parseResponse(JSONObject data);

        /**
         * Parses off the main thread and delivers the result on it; the error field carries a
         * failure from doInBackground or fail to onPostExecute.
         */
        private abstract class BYParseTask<T> extends
                AsyncTask<String, Integer, T> {

            private OnEngineRespListener<T> listener = null;
            private BYError error;

            public BYParseTask(OnEngineRespListener<T> listener) {
                if (listener == null) {
                    throw new NullPointerException("mListener == null");
                }
                this.listener = listener;
            }

            @Override
            protected T doInBackground(String... params) {

                // Only the first argument is read; execute always passes exactly one, the stored
                // response text.
                String responseText = params[0];
                // Text that BYStringHelper.isEmpty rejects is reported as code 4, the same code
                // used for an unclassified request failure.
                if (BYStringHelper.isEmpty(responseText)) {
                    error = new BYError(4);
                    return null;
                }

                JSONObject response;
                try {
                    response = new JSONObject(responseText);
                    // The envelope must carry an int success, and a missing value throws into the
                    // catch as code 5. Example: {"success":1,"data":{...}} goes to parseData,
                    // while {"success":0,"error":{...}} becomes a BYError built from the error
                    // object.
                    int success = response.getInt("success");
                    if (success == 1) {
                        // A success of 1 with no data object also throws here and ends as code 5.
                        JSONObject data = response.getJSONObject("data");
                        return parseData(data);
                    } else {

                        // Any success value other than 1 takes this branch; if the error object is
                        // missing, getJSONObject throws and the catch sets code 5 instead.
                        error = new BYError(response.getJSONObject("error"));
                        return null;
                    }

                } catch (Exception e) {
                    // JSON errors and exceptions from parseResponse are handled alike: the model
                    // is dropped and code 5 is reported.
                    e.printStackTrace();
                    error = new BYError(5);
                    return null;
                }
            }

            public abstract T parseData(JSONObject paramJSONObject);

            @Override
            protected void onPostExecute(T model) {
                if (listener == null) {
                    return;
                }

                // An error takes priority over the model: if either doInBackground or fail set
                // one, onFail is called and onSuccess is not.
                if (error != null) {
                    BYLogHelper.logDebug(tag, "Engine Error: " + error.toString());
                    listener.onFail(error);
                    return;
                }
                // model may be null without any error, for instance when parseResponse returns
                // null, and it is passed on unchanged.
                listener.onSuccess(model);
            }

            public void setError(BYError error) {
                this.error = error;
            }
        }
    }
}
