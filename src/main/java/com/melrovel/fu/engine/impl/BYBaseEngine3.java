/*
 * Base for network engines. It builds request headers and parameters, and sends GET or POST
 * requests for String or JSON bodies through BYVolleyHelper once the network is available. It also
 * maps Volley errors to BYError and provides AsyncTask subclasses that parse the server's JSON
 * envelope off the main thread. A subclass can send a request, pass the raw body from its Volley
 * listener to a BYStringParseTask or BYJsonParseTask, and let that task report to an
 * OnEngineRespListener. One static header map is shared by every engine instance and is synced
 * with the login state on each createHeaderParams call.
 */
package com.melrovel.fu.engine.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYError;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYVolleyHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class BYBaseEngine3 {

	/**
	 * Result callback for a request. A parse task calls exactly one of these methods, on the main
	 * thread, after parsing. The send methods call onFail directly when the device is offline.
	 */
	public interface OnEngineRespListener<T> {

		void onSuccess(T resp);

        void onFail(BYError byError);

    }
	
	/**
	 * Shared by all engine instances, created lazily by the first createHeaderParams call and
	 * reused afterwards.
	 */
	private static Map<String, String> mHeaderParams;

    protected ExecutorService mDefaultExecutor;
	protected String TAG;
	protected Context ct;

    /**
     * TAG becomes the simple name of the runtime subclass, not of this base class. The executor is
     * taken from BYVolleyHelper's thread pool.
     */
    public BYBaseEngine3(Context context) {
        this.ct = context;
        TAG = this.getClass().getSimpleName();
        if (mDefaultExecutor == null) {
            mDefaultExecutor = BYVolleyHelper.getThreadPool();
        }
    }
	
	/**
	 * Returns the shared static header map itself rather than a new one, so any entry a caller
	 * puts into it stays there for later requests from every engine.
	 */
	protected Map<String, String> newHeaderParams() {
        return createHeaderParams();
    }
	
	/**
	 * Unlike the headers, a fresh map is returned on each call, so request parameters never leak
	 * between requests.
	 */
	protected Map<String, String> newRequestParams() {
        return new HashMap<String, String>();
    }
	
	/**
	 * Common client headers are added only when the map is first built. Later calls keep the
	 * values read at that moment and only refresh uid and token.
	 */
	protected static Map<String, String> createHeaderParams() {
        if (mHeaderParams == null) {
            mHeaderParams = new HashMap<String, String>();

            // 只有第一次创建mHeaderParams的时候，才需要添加公用请求头参数
            addCommonHeaderParams(mHeaderParams);

        }
        // The credentials are rewritten on every call while logged in. They are removed after
        // logout, so requests made after logout carry no uid or token.
        if (BYAppCenter.getInstance().isLogin()) {
        	mHeaderParams.put("uid", String.valueOf(BYAppCenter.getInstance().getUserInfo().getUserID()));
        	mHeaderParams.put("token", BYAppCenter.getInstance().getUserInfo().getToken());
        } else {
        	mHeaderParams.remove("uid");
        	mHeaderParams.remove("token");
        }
        return mHeaderParams;
    }
	
	/**
	 * Fills the fixed client-description headers from BYAppCenter into the given map and returns
	 * that same map.
	 */
	private static Map<String, String> addCommonHeaderParams(Map<String, String> headerParams) {
		headerParams.put("uuid", BYAppCenter.getInstance().getUuid());
		headerParams.put("dzvisit", BYAppCenter.getInstance().getDzvisit());
		headerParams.put("appName", BYAppCenter.getInstance().getAppName());
		headerParams.put("appVersion", BYAppCenter.getInstance().getAppVersion());
		headerParams.put("numVersion", String.valueOf(BYAppCenter.getInstance().getAppVersionCode()));
		headerParams.put("platform", BYAppCenter.getInstance().getPlatform());
		headerParams.put("channel", BYAppCenter.getInstance().getChannel());
		headerParams.put("deviceType", BYAppCenter.getInstance().getDeviceType());
		headerParams.put("systemVersion", BYAppCenter.getInstance().getDeviceType());
		
		// These three values are constant for every request, whatever the app state.
		headerParams.put("payplatform", "mobile");
		headerParams.put("Content-Type", "application/x-www-form-urlencoded;text/json;charset=utf-8");
		headerParams.put("Accept-Encoding", "gzip,deflate");
        return headerParams;
    }
	
	/**
	 * Sorts Volley failures into BYError codes. Connection, timeout and network errors get code 1,
	 * the same code the send methods use when offline. ParseError gets 5. Anything else gets 4,
	 * plus the HTTP status, message and response body when a response exists. For example, a
	 * server 500 with a body yields errCode 500 and errData set to that body, decoded with the
	 * platform default charset.
	 */
	protected void parseVolleyError(OnEngineRespListener<?> listener, VolleyError volleyError) {
		if (volleyError instanceof NoConnectionError ||
				volleyError instanceof TimeoutError || 
				volleyError instanceof NetworkError) {
    		listener.onFail(new BYError(1));
    	} else if (volleyError instanceof ParseError) {
    		listener.onFail(new BYError(5));
    	} else {
    		BYError mError = new BYError(4);
    		if (volleyError.networkResponse != null) {
    			mError.setErrCode(volleyError.networkResponse.statusCode);
    		}
    		mError.setErrMsg(volleyError.getMessage());
    		if (volleyError.networkResponse != null) {
    			mError.setErrData(new String(volleyError.networkResponse.data));
    		}
			listener.onFail(mError);
		}
	}
	
	/**
	 * The shorter overloads fill the missing arguments with null and caching off, then forward to
	 * the full overload below. This means they send no explicit header map.
	 */
	protected void sendGetStringRequest(Context ct, OnEngineRespListener<?> mListener, String url) {
		sendGetStringRequest(ct, mListener, null, url, null, null, null, false);
	}
	
	protected void sendGetStringRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Listener<String> listener, ErrorListener errorListener) {
		sendGetStringRequest(ct, mListener, null, url, null, listener, errorListener, false);
	}
	
	protected void sendGetStringRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<String> listener, ErrorListener errorListener) {
		sendGetStringRequest(ct, mListener, null, url, requestParams, listener, errorListener, false);
	}
	
	protected void sendGetStringRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<String> listener, 
			ErrorListener errorListener, boolean isCacheEnabled) {
		sendGetStringRequest(ct, mListener, null, url, requestParams, listener, errorListener, isCacheEnabled);
	}
	
	/**
	 * Only the offline case reaches mListener, and only if it is non-null. Once sent, the response
	 * or error goes to listener or errorListener, which the caller must supply and route onward
	 * itself, for example through parseVolleyError.
	 */
	protected void sendGetStringRequest(Context ct, OnEngineRespListener<?> mListener, 
			Map<String, String> headerParams, String url, Map<String, String> requestParams, 
			Listener<String> listener, ErrorListener errorListener, boolean isCacheEnabled) {
		if (BYNetworkHelper.isNetworkAvailable(ct)) {
			BYVolleyHelper.sendGetStringRequest(ct, headerParams, url, requestParams, listener, errorListener, isCacheEnabled);
		} else{
            if (mListener != null) {
                mListener.onFail(new BYError(1));
            }
        }
	}
	
	/**
	 * These follow the same forwarding pattern as the GET String overloads, ending at the full
	 * POST String method.
	 */
	protected void sendPostStringRequest(Context ct, OnEngineRespListener<?> mListener, String url) {
		sendPostStringRequest(ct, mListener, null, url, null, null, null, false);
	}
	
	protected void sendPostStringRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Listener<String> listener, ErrorListener errorListener) {
		sendPostStringRequest(ct, mListener, null, url, null, listener, errorListener, false);
	}
	
	protected void sendPostStringRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<String> listener, ErrorListener errorListener) {
		sendPostStringRequest(ct, mListener, null, url, requestParams, listener, errorListener, false);
	}
	
	protected void sendPostStringRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<String> listener, 
			ErrorListener errorListener, boolean isCacheEnabled) {
		sendPostStringRequest(ct, mListener, null, url, requestParams, listener, errorListener, isCacheEnabled);
	}
	
	/**
	 * Same rule as the GET version: offline gives code 1 to mListener, and otherwise the result
	 * arrives through the Volley listeners.
	 */
	protected void sendPostStringRequest(Context ct, OnEngineRespListener<?> mListener, 
			Map<String, String> headerParams, String url, Map<String, String> requestParams, 
			Listener<String> listener, ErrorListener errorListener, boolean isCacheEnabled) {
		if (BYNetworkHelper.isNetworkAvailable(ct)) {
			BYVolleyHelper.sendPostStringRequest(ct, headerParams, url, requestParams, listener, errorListener, isCacheEnabled);
		} else{
            if (mListener != null) {
                mListener.onFail(new BYError(1));
            }
		}
	}
	
	/**
	 * These are JSON variants, whose success listener receives a JSONObject instead of a String.
	 * They forward to the full overload in the same way.
	 */
	protected void sendGetJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url) {
		sendGetJsonRequest(ct, mListener, null, url, null, null, null, false);
	}
	
	protected void sendGetJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Listener<JSONObject> listener, ErrorListener errorListener) {
		sendGetJsonRequest(ct, mListener, null, url, null, listener, errorListener, false);
	}
	
	protected void sendGetJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<JSONObject> listener, ErrorListener errorListener) {
		sendGetJsonRequest(ct, mListener, null, url, requestParams, listener, errorListener, false);
	}
	
	protected void sendGetJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<JSONObject> listener, 
			ErrorListener errorListener, boolean isCacheEnabled) {
		sendGetJsonRequest(ct, mListener, null, url, requestParams, listener, errorListener, isCacheEnabled);
	}
	
	/**
	 * Sends a GET for a JSON body when the network is available. When offline, it reports code 1
	 * to mListener if one is given.
	 */
	protected void sendGetJsonRequest(Context ct, OnEngineRespListener<?> mListener, 
			Map<String, String> headerParams, String url, Map<String, String> requestParams, 
			Listener<JSONObject> listener, ErrorListener errorListener, boolean isCacheEnabled) {
		if (BYNetworkHelper.isNetworkAvailable(ct)) {
			BYVolleyHelper.sendGetJsonRequest(ct, headerParams, url, requestParams, listener, errorListener, isCacheEnabled);
		} else{
            if (mListener != null) {
                mListener.onFail(new BYError(1));
            }
		}
	}
	
	/**
	 * POST JSON overloads, forwarding with null defaults to the full method below.
	 */
	protected void sendPostJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url) {
		sendPostJsonRequest(ct, mListener, null, url, null, null, null, false);
	}
	
	protected void sendPostJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Listener<JSONObject> listener, ErrorListener errorListener) {
		sendPostJsonRequest(ct, mListener, null, url, null, listener, errorListener, false);
	}
	
	protected void sendPostJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<JSONObject> listener, ErrorListener errorListener) {
		sendPostJsonRequest(ct, mListener, null, url, requestParams, listener, errorListener, false);
	}
	
	protected void sendPostJsonRequest(Context ct, OnEngineRespListener<?> mListener, String url, 
			Map<String, String> requestParams, Listener<JSONObject> listener, 
			ErrorListener errorListener, boolean isCacheEnabled) {
		sendPostJsonRequest(ct, mListener, null, url, requestParams, listener, errorListener, isCacheEnabled);
	}
	
	/**
	 * Sends a POST for a JSON body when the network is available. When offline, it reports code 1
	 * to mListener if one is given.
	 */
	protected void sendPostJsonRequest(Context ct, OnEngineRespListener<?> mListener, 
			Map<String, String> headerParams, String url, Map<String, String> requestParams, 
			Listener<JSONObject> listener, ErrorListener errorListener, boolean isCacheEnabled) {
		if (BYNetworkHelper.isNetworkAvailable(ct)) {
			BYVolleyHelper.sendPostJsonRequest(ct, headerParams, url, requestParams, listener, errorListener, isCacheEnabled);
		} else{
            if (mListener != null) {
                mListener.onFail(new BYError(1));
            }
		}
	}
	
	
    /**
     * 异步任务父类  用于处理服务端返回数据
     */
    public abstract class BaseRespParseTask<ParamType, ResultType> extends AsyncTask<ParamType, Void, ResultType> {

        /**
         * Can be null, in which case the parsed result and any error are dropped.
         */
        protected OnEngineRespListener<ResultType> mListener;

        /**
         * Written on the background thread by fail, throwException or parse, and read in
         * onPostExecute. Any non-null value takes precedence over the returned result.
         */
        protected BYError mError = null;

        public BaseRespParseTask(OnEngineRespListener<ResultType> listener) {
            this.mListener = listener;
        }

        /**
         * Runs on a background thread and leaves all work to the subclass's onGetResp.
         */
        @Override
        protected ResultType doInBackground(ParamType... params) {
            return onGetResp(params);
        }

        /**
         * Runs on the main thread after doInBackground. It reports mError if one was recorded, and
         * otherwise passes resp to onSuccess, even when resp is null.
         */
        @Override
        protected void onPostExecute(ResultType resp) {
            if(mListener != null) {
                if(mError != null) {
                    mListener.onFail(mError);
                    return;
                }

                if(mListener != null) {
                    mListener.onSuccess(resp);
                }
            }
        }

        /**
         * 父类调用该方法  用于处理服务端返回数据
         * @return
         */
        protected abstract ResultType onGetResp(ParamType... params);

        /**
         * For subclasses to call from parseResp when the data is unusable. It records code 5, the
         * same code used for malformed JSON.
         */
        protected void fail() {
            mError = new BYError(5);
        }

        /**
         * Prints the stack trace and records code 9, so the listener receives onFail instead of a
         * partial result.
         */
        protected void throwException(Exception e) {
            e.printStackTrace();
            mError = new BYError(9);
        }

        /**
         * Unwraps the response envelope. With {"success":1,"data":{...}}, the data object goes to
         * parseResp and its return value is the result. With {"success":0,"error":{...}}, a
         * BYError is built from the error object and null is returned. A missing key or wrong type
         * records code 5.
         */
        protected ResultType parse(JSONObject respJs) {
            ResultType resp = null;
            try {
                if(respJs.getInt("success") == 1) {
                    resp = parseResp(respJs.getJSONObject("data"));
                } else {
                    mError = new BYError(respJs.getJSONObject("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mError = new BYError(5);
            }
            return resp;
        }

        /**
         * Converts the unwrapped data object into the result type, on the background thread. Its
         * return value becomes the onSuccess argument.
         */
        protected abstract ResultType parseResp(JSONObject dataJs);

    }

	/**
	 * Parse task for responses already received as a JSONObject. Only the first execute argument
	 * is used.
	 */
	public abstract class BYJsonParseTask<T> extends BaseRespParseTask<JSONObject, T> {
		
		public BYJsonParseTask(OnEngineRespListener<T> listener) {
            super(listener);
        }

        @Override
		protected T onGetResp(JSONObject... respJs) {
			 return parse(respJs[0]);
		}
		
	}

	/**
	 * Parse task for raw String responses. Only the first argument is read, and text that is not
	 * valid JSON records code 5 and yields null.
	 */
	public abstract class BYStringParseTask<T> extends BaseRespParseTask<String, T> {
		
		public BYStringParseTask(OnEngineRespListener<T> listener) {
            super(listener);
		}

		@Override
		protected T onGetResp(String... resp) {
			T ret = null;
			try {
				ret = parse(new JSONObject(resp[0]));
			} catch (JSONException e) {
				e.printStackTrace();
                mError = new BYError(5);
			}
			return ret;
		}
		
	}
	

}
