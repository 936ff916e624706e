/*
 * Base for HTTP requests sent through xUtils: a subclass supplies the method and URL, fills
 * params, and sendRequest adds common headers before sending asynchronously. The response body is
 * parsed as a JSON envelope and routed to exactly one BYOnRespCallback method: onSuccess with the
 * data object, onFail with the server's error code and message, or onNetError for transport
 * failures.
 */
package com.melrovel.fu.base;

import android.content.Context;

import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BYHttpRequestEngine {
	private static final String TAG = "BYRequestEngine";
	protected Context ct;
	protected RequestParams params; // 请求参数体
	private HttpUtils httpUtils; // 网络请求

	public static final int RESULT_SUCCESS_REQUEST = 1;
	public static final int RESULT_FAIL_NET_ERR = 0;
	public static final int RESULT_FAIL_REQUEST = 2;

	protected abstract HttpRequest.HttpMethod initRequestMethod(); // 子类必须重写这个方法确定请求方法

	protected abstract String initRequestUrl(); // 子类必须重写这个参数确定请求地址

	public BYHttpRequestEngine(Context ct) {
		this.ct = ct;
		// Parameters are encoded as UTF-8.
		params = new RequestParams("UTF-8"); // 设置编码方式
		httpUtils = new HttpUtils();
	}

	// 网络请求
	public void sendRequest(final BYOnRespCallback callback) {
		HttpRequest.HttpMethod method = initRequestMethod();
		String url = initRequestUrl();
		// Common headers are added at send time, after the subclass has filled params.
		params = BYHttpHelper.addCommonHeader(params);
		httpUtils.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject respJs = NBSJSONObjectInstrumentation.init(responseInfo.result);
					// For example, {"success":0,"error":{"code":"E1","message":"m"}} leads to
					// onFail("E1","m"), while success 1 passes the "data" object to onSuccess.
					if (respJs.getInt("success") == 1) { // 请求成功
						callback.onSuccess(respJs.getJSONObject("data"));
						return;
					} else {
						JSONObject errJs = respJs.getJSONObject("error");
						callback.onFail(errJs.getString("code"),
								errJs.getString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFail("-1", "服务器异常");
					return;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BYLogHelper.LogI(TAG, "net error.");
				callback.onNetError();
			}
		});
	}

	public abstract static interface BYGetRespCallback {
		public abstract void onGetResp(int resultType, String data,
				String errCode, String errMsg);
	}

	public abstract static interface BYOnRespCallback {
		public abstract void onSuccess(JSONObject data);

		public abstract void onFail(String errCode, String errMsg);

		public abstract void onNetError();
	}
}
