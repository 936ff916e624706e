package com.melrovel.fu.engine.impl;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melrovel.fu.domain.BYError;
import com.melrovel.base.net.HeadParamsReader;
import com.melrovel.helper.BYVolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BYBaseEngine2 {

	/**
	 * The answer of one request: on success the envelope's data object, else the error.
	 */
	public interface OnGetResponseCallback {
		void onGetResponse(boolean success, JSONObject data, BYError error);
	}

	public BYBaseEngine2() {
		init();
	}

	private void init() {
		BYVolleyHelper.getRequestQueue();
		new HashMap<String, String>();
	}

	public BYBaseEngine2(Context mContext) {
		init();
	}

	/**
	 * A new, empty map for one request's parameters.
	 */
	protected Map<String, String> getEmptyParams() {
		return new HashMap<String, String>();
	}

	/**
	 * Posts the params with the app's common headers. The answer {"success":1,"data":{...}} gives
	 * the data object; another success value gives the server's error; unreadable text code 5;
	 * transport failures 1 network, 2 no connection, 3 timeout, 5 parse, 4 otherwise.
	 */
	protected void sendPostRequest(String url, Map<String, String> params, final OnGetResponseCallback callback) {
		BYVolleyHelper.postWithActivity(null, url, commonHeaders(), params, answer(callback), failure(callback));
	}

	/**
	 * xUtils-style request: the query parameters go into the url, a POST sends the body
	 * parameters as its form; the answer is read as in sendPostRequest().
	 */
	protected void sendRequest(HttpRequest.HttpMethod method, String url, RequestParams params,
			final OnGetResponseCallback callback) {
		Map<String, String> form = new HashMap<String, String>();
		try {
			String query = params.getQueryString();
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			String body = params.getFormBody();
			if (body != null) {
				for (String pair : body.split("&")) {
					int eq = pair.indexOf('=');
					form.put(URLDecoder.decode(pair.substring(0, eq), params.getCharset()),
							URLDecoder.decode(pair.substring(eq + 1), params.getCharset()));
				}
			}
		} catch (UnsupportedEncodingException e) {
			callback.onGetResponse(false, null, new BYError(4));
			return;
		}
		if (method == HttpRequest.HttpMethod.GET) {
			BYVolleyHelper.get(url, commonHeaders(), form, answer(callback), failure(callback));
		} else {
			BYVolleyHelper.postWithActivity(null, url, commonHeaders(), form, answer(callback), failure(callback));
		}
	}

	private static Map<String, String> commonHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		HeadParamsReader.addCommonParams(headers);
		return headers;
	}

	private static Response.Listener<String> answer(final OnGetResponseCallback callback) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject data;
				try {
					JSONObject envelope = new JSONObject(response);
					if (envelope.getInt("success") != 1) {
						callback.onGetResponse(false, null, new BYError(envelope.optJSONObject("error")));
						return;
					}
					data = envelope.optJSONObject("data");
				} catch (JSONException e) {
					callback.onGetResponse(false, null, new BYError(5));
					return;
				}
				callback.onGetResponse(true, data, null);
			}
		};
	}

	private static Response.ErrorListener failure(final OnGetResponseCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				int code = 4;
				if (error instanceof NetworkError) {
					code = error instanceof NoConnectionError ? 2 : 1;
				} else if (error instanceof TimeoutError) {
					code = 3;
				} else if (error instanceof ParseError) {
					code = 5;
				}
				callback.onGetResponse(false, null, new BYError(code));
			}
		};
	}

}
