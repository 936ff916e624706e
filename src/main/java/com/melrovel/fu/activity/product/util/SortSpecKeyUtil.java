/*
 * Puts a comma-separated spec key into canonical form by sorting its IDs numerically, so "21,11"
 * and "11,21" give the same stock-map key; empty input gives null and a single piece is returned
 * as is.
 */
package com.melrovel.fu.activity.product.util;

import android.text.TextUtils;

import java.util.Arrays;

public class SortSpecKeyUtil {

	public static String sortSpecKey(String specKey){
		if(TextUtils.isEmpty(specKey))return null;
		String[] split = specKey.split(",");
		if (split.length == 1)return specKey;
		long[] specKeys = new long[split.length];

		// Empty or non-numeric pieces stay 0 and sort first, and leading zeros are lost, e.g.
		// "12,x,3" becomes "0,3,12".
		for(int i = 0;i<split.length;i++){
			if(TextUtils.isEmpty(split[i]))continue;
			try {
				specKeys[i] = Long.valueOf(split[i]);
			}catch (Exception e){}
		}
		//排序
		Arrays.sort(specKeys);

		StringBuilder stringBuilder = new StringBuilder();

		for(int i = 0;i<specKeys.length;i++){
			stringBuilder.append(specKeys[i]);
			if (i == specKeys.length-1)continue;
			stringBuilder.append(",");
		}

		return stringBuilder.toString();
	}
}
