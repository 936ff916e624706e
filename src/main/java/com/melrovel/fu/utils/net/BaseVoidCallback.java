/*
 * Has the same pipeline as BaseCallback: the response string becomes a JSONObject on the
 * BYVolleyHelper pool, then goes to the abstract parseJson. The difference is that any failure is
 * reported as PARSER_RESPONSE_FAIL. A subclass must still return a non-null value for success to
 * be delivered. Volley errors become numeric BYError codes, and each instance handles one response
 * because mTask runs once.
 */
package com.melrovel.fu.utils.net;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYVolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVoidCallback<T> implements Callback,
        BYCallback<T> {

    private static final String TAG = "GsonCallback";
    protected Class<T> mClazz;

    public BaseVoidCallback(Class<T> beanClazz) {
        mClazz = beanClazz;
    }

    /**
     * A single AsyncTask per instance, so a second onSuccess(String) call on the same object would
     * throw.
     */
    private AsyncTask<String, Integer, T> mTask = new AsyncTask<String, Integer, T>() {

        @Override
        protected T doInBackground(String... params) {
            JSONObject resultJson = null;
            try {
                // Malformed JSON leaves resultJson null, which leads to the final return null.
                resultJson = new JSONObject(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resultJson != null) {
                try {
                    return parseJson(resultJson);
                } catch (Exception e) {
                    Log.e("BYCallback", "parse error" + e.getMessage());
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {

            // Even when the subclass has nothing meaningful to return, it must return a non-null
            // object, or the call is reported as a failure.
            if (result != null) {

                onSuccess(result);
            } else {
                onFail(new BYError(BYError.PARSER_RESPONSE_FAIL));
            }
        }
    };

    @Override
    public void onSuccess(String result) {
        mTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), result);
    }

    /**
     * Subclasses return the typed value built from the parsed JSON object. Any exception or a null
     * return becomes PARSER_RESPONSE_FAIL.
     */
    protected abstract T parseJson(JSONObject json);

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
