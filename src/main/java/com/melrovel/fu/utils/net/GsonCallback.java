/*
 * Maps a JSON response straight onto the bean class given in the constructor. Its default
 * parseJson runs Gson.fromJson with mClazz. Callback.onSuccess(String) parses on the
 * BYVolleyHelper pool, and onPostExecute calls the typed onSuccess, or onFail with PARSE_FAIL when
 * parsing threw or produced null. Volley errors go through createBYError. mTask executes once per
 * instance.
 */
package com.melrovel.fu.utils.net;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.google.gson.Gson;

public abstract class GsonCallback<T> implements Callback,
        BYCallback<T> {

    private static final String TAG = "GsonCallback";
    protected Class<T> mClazz;

    public GsonCallback(Class<T> beanClazz) {
        mClazz = beanClazz;
    }

    /**
     * A new Gson is built on each call. Subclasses can override this for custom parsing. Malformed
     * JSON throws JsonSyntaxException, which doInBackground turns into null.
     */
    protected T parseJson(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, mClazz);
    }

    private AsyncTask<String, Integer, T> mTask = new AsyncTask<String, Integer, T>() {

        @Override
        protected T doInBackground(String... params) {
            // The try statement is the if's only body, so a null response falls straight to return
            // null.
            if (params[0] != null)
                try {
                    return parseJson(params[0]);
                } catch (Exception e) {
                    Log.e("BYCallback", "parse error" + e.getMessage());
                    return null;
                }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {

            // Runs on the main thread, so subclasses can touch views in onSuccess and onFail.
            if (result != null) {
                onSuccess(result);
            } else {
                onFail(new BYError(BYError.PARSE_FAIL));
            }
        }
    };

    @Override
    public void onSuccess(String result) {
        mTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), result);
    }

    @Override
    public void onFail(VolleyError error) {
        onFail(createBYError(error));
    }

    /**
     * The first instanceof match wins: NetworkError 1, NoConnectionError 2, TimeoutError 3,
     * ParseError 5, and anything else 4.
     */
    private BYError createBYError(VolleyError error) {
        BYError res = null;
        if (error instanceof com.android.volley.NetworkError) {
            Log.v(TAG, "NetworkError");
            res = new BYError(1);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            Log.v(TAG, "NoConnectionError");
            res = new BYError(2);

        } else if (error instanceof com.android.volley.TimeoutError) {
            Log.v(TAG, "TimeoutError");
            res = new BYError(3);

        } else if (error instanceof com.android.volley.ParseError) {
            Log.v(TAG, "ParseError");
            res = new BYError(5);

        } else {
            Log.v(TAG, "REQUEST_FAIL");
            res = new BYError(4);
        }
        return res;
    }

}
