/*
 * Provides shared xUtils request setup: one lazily created HttpUtils_2, a fresh one for each
 * uncached use, and the common headers taken from BYVolleyHelper.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/**
 * Http相关
 *
 */
public class BYHttpHelper {

	private static CookieManager cookieManager;

	private static CookieSyncManager cookieSyncManager;

	/**
	 * The cookie managers are static, so only the first instance's context is used; later
	 * constructions find them already set and do nothing.
	 */
	public BYHttpHelper(Context context) {

		if (cookieSyncManager == null) {
			CookieSyncManager.createInstance(context);
			cookieSyncManager = CookieSyncManager.getInstance();
		}

		if (cookieManager == null) {
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
		}

	}

	/**
	 * 为xUtils请求加上与Volley请求相同的公共请求头；params为null时新建一个
	 */
	public static RequestParams addCommonHeader(RequestParams params) {
		// A null params gets a new RequestParams, so the result is never null; each common
		// parameter is added as a header.
		if (params == null) {
			params = new RequestParams();
		}
		for (Map.Entry<String, String> entry : BYVolleyHelper.getCommonParams().entrySet()) {
			params.addHeader(entry.getKey(), entry.getValue());
		}
		return params;
	}

	private static HttpUtils_2 httpUtils;

	/**
	 * 共用的xUtils请求实例
	 */
	public static HttpUtils_2 getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils_2();
		}
		return httpUtils;
	}

	/**
	 * 不共用缓存的xUtils请求实例，每次新建
	 */
	public static HttpUtils_2 getNoCacheHttpUtils() {
		return new HttpUtils_2();
	}

	/**
	 * 通用请求报头参数（token等），与Volley请求相同
	 */
	public static Map<String, String> getCommonHeaderParams() {
		return BYVolleyHelper.getCommonParams();
	}

}
