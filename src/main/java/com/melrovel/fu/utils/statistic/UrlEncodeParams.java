/*
 * Accumulates query parameters in a map and renders them as a URL-encoded query string, after
 * which the map is emptied.
 */
package com.melrovel.fu.utils.statistic;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UrlEncodeParams {
	/**
	 * Repeated keys overwrite earlier values, and iteration order does not follow insertion order.
	 */
	private Map<String, String> params = new HashMap<>();

	public UrlEncodeParams addParam(String key, String value) {
		if (TextUtils.isEmpty(key)) {
			return this;
		}
		params.put(key, value==null?"":value);
		return this;
	}

	public UrlEncodeParams addParam(String key, int value) {
		addParam(key, String.valueOf(value));
		return this;
	}

	/**
	 * Only values are URL-encoded, so a="x y" gives a=x+y. The trailing & is dropped and an empty
	 * map yields "". The map is cleared, so a second call returns "" until parameters are added
	 * again.
	 */
	public String toQueryString() {
		StringBuffer queryString = new StringBuffer();
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> e = iterator.next();
			String value = e.getValue();
			try {
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			queryString.append(e.getKey() + "=" + value + "&");
		}
		if (queryString.length() >= 1) {
			queryString.deleteCharAt(queryString.length() - 1);
		}
		params.clear();
		return queryString.toString();
	}
}
