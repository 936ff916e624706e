package com.melrovel.fu.helper;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Http相关
 *
 */
public class BYHttpHelper {

	private static CookieManager cookieManager;

	private static CookieSyncManager cookieSyncManager;

	/**
	 * The static managers are set up once per process by the first instance; later constructions
	 * change nothing. createInstance must precede CookieSyncManager.getInstance.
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

}
