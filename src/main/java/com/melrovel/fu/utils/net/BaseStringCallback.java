/*
 * Like BaseCallback, but the subclass gets the raw response string instead of a JSONObject. It
 * parses it on the BYVolleyHelper pool, then delivers the typed result on the main thread. A null
 * input, a thrown exception or a null result ends in onFail with PARSER_RESPONSE_FAIL, and Volley
 * errors are mapped to numeric BYError codes. mTask runs only once per instance.
 */
package com.melrovel.fu.utils.net;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYVolleyHelper;

public abstract class BaseStringCallback<T> implements Callback,
        BYCallback<T> {

    private static final String TAG = "GsonCallback";
    protected Class<T> mClazz;

    private AsyncTask<String, Integer, T> mTask = new AsyncTask<String, Integer, T>() {

        @Override
        protected T doInBackground(String... params) {
            // A null response skips parsing and returns null, which onPostExecute reports as
            // PARSER_RESPONSE_FAIL.
            if (params[0] != null) {
                try {
                    return parseJson(params[0]);
                } catch (Exception e) {
                    Log.e("BYCallback", "parse error" + e.getMessage());
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {

            // Uses PARSER_RESPONSE_FAIL, not the PARSE_FAIL used by BaseCallback and GsonCallback.
            if (result != null) {
                onSuccess(result);
            } else {
                onFail(new BYError(BYError.PARSER_RESPONSE_FAIL));
            }
        }
    };

    public BaseStringCallback(Class<T> beanClazz) {
        mClazz = beanClazz;
    }

    @Override
    public void onSuccess(String result) {
        mTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), result);
    }

    /**
     * Receives the untouched response text. It may throw, since the caller turns any exception
     * into a failure.
     */
    protected abstract T parseJson(String json);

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
