/*
 * Builds a Volley Request<String> from a method, URL, Params and Callback, and serves as that
 * request's response and error listener. FileParams produce an UploadFileRequest and TextParams a
 * TextRequest, with GET params moved into the query string. Results are then forwarded to the
 * Callback. A null Params becomes an empty TextParams.
 */
package com.melrovel.fu.utils.net;

import com.melrovel.base.net.FileParams;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestWrapper implements Response.ErrorListener,
		Response.Listener<String> {

	public static final float DEFAULT_BAK_OFF = 1f;

	private Request<String> mRequest;
	private String mUrl;
	private int mMethod;
	private Params mParams;
	private Callback mCallback;

	public RequestWrapper(int method, String url, Params params,
			Callback callback) {
		mMethod = method;
		mUrl = url;
		mParams = params;
		if (params == null) {
			mParams = new TextParams();
		}
		mCallback = callback;
		setRequest();
	}

	/**
	 * Params of any other type leave mRequest null, so getRequest then returns null. For
	 * FileParams, mMethod is not passed to UploadFileRequest.
	 */
	private void setRequest() {
		if (mParams instanceof FileParams) {
			mRequest = new UploadFileRequest(mUrl, mParams, this, this);
		} else if (mParams instanceof TextParams) {
			if (mMethod == Request.Method.GET) {
				// For GET, the params go into the URL itself. TextRequest still receives mParams.
				mUrl = createGetUrl();
			}
			mRequest = new TextRequest(mMethod, mUrl, mParams, this, this);
		}
	}

	// Appends the URL-encoded params as a query string to the base url
	private String createGetUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(mUrl);
		if (mParams != null && !mParams.getParams().isEmpty()) {
			sb.append("?");
			for (Map.Entry<String, String> entry : mParams.getParams().entrySet()) {
				String v = entry.getValue();
				try {
					v = URLEncoder.encode(v, "utf-8");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				sb.append(entry.getKey() + "=" + v + "&");
			}
			// Removes the trailing '&' left by the last entry.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public Request<String> getRequest() {
		return mRequest;
	}

	@Override
	public void onResponse(String response) {
		// A null callback means the response is dropped silently.
		if (mCallback != null) {
			mCallback.onSuccess(response);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// The raw VolleyError is forwarded, and the Callback implementation maps it into a
		// BYError.
		if (mCallback != null) {
			mCallback.onFail(error);
		}
	}

}
