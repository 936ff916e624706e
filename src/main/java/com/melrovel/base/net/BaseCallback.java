/*
 * Turns Volley's raw string callback into a typed BYCallback. A successful response runs an
 * AsyncTask on Net's executor that parses the envelope off the main thread, then onPostExecute
 * calls onSuccess(T) or onFail(BYError). Volley errors are mapped to BYError codes directly.
 * Exceptions thrown by either handler end in onCatchException.
 */
package com.melrovel.base.net;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 封装网络请求的回调
 */
public abstract class BaseCallback<T> implements Callback, BYCallback<T> {

    private static final String TAG = "BaseCallback";
    /**
     * Created once per callback, and an AsyncTask can execute only once, so each instance serves a
     * single response.
     */
    private AsyncTask<String, Integer, T> mTask;

    public BaseCallback() {
        mTask = new AsyncTask<String, Integer, T>() {

            private BYError error;

            @Override
            protected T doInBackground(String... params) {
                try {
                    JSONObject entity = new JSONObject(params[0]);
                    // The envelope is {success, data, error}: success 1 passes the data string to
                    // parseJson, and any other value builds the error from the error object, where
                    // a missing object ends as code 6.
                    if (entity.getInt("success") == 1) {
                        String data = entity.optString("data");
                        T result = parseJson(data);
                        return result;
                    } else {
                        error = new BYError(entity.optJSONObject("error"));
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Invalid JSON or an exception from parseJson becomes code 5.
                    error = new BYError(5);
                }
                return null;
            }

            @Override
            protected void onPostExecute(T result) {
                try {
                    if (error == null) {
                        BaseCallback.this.onSuccess(result);
                    } else {
                        BaseCallback.this.onFail(error);
                    }
                } catch (Throwable t) {
                    onCatchException(t);
                }
            }
        };

    }

    protected abstract T parseJson(String data) throws Exception;

    @Override
    public void onSuccess(String result) {
        mTask.executeOnExecutor(Net.getExecutor(), result);
    }

    private BYError createBYError(VolleyError error) {
        BYError byError;
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first or
        // it would map to code 1.
        if (error instanceof NoConnectionError) {
            Log.v(TAG, "NoConnectionError");
            byError = new BYError(2);
        } else if (error instanceof NetworkError) {
            Log.v(TAG, "NetworkError");
            byError = new BYError(1);
        } else if (error instanceof TimeoutError) {
            Log.v(TAG, "TimeoutError");
            byError = new BYError(3);
        } else if (error instanceof ParseError) {
            Log.v(TAG, "ParseError");
            byError = new BYError(5);
        } else {
            Log.v(TAG, "REQUEST_FAIL");
            byError = new BYError(4);
        }
        return byError;
    }

    /**
     * Override to handle exceptions; the default only prints the stack trace.
     */
    protected void onCatchException(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onFail(VolleyError error) {
        try {
            onFail(createBYError(error));
        } catch (Exception e) {
            onCatchException(e);
        }
    }
}
