/*
 * Supplies the dzvisit string, the encoded JSON of a BYVisitInfo. It checks a static in-memory
 * copy first, then SharedPrefInfo, and otherwise creates and saves a new one. refreshWriteTime
 * rewrites only the time, in both places.
 */
package com.melrovel.domain.user;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.SharedPrefInfo;

import java.util.Date;

public class Dzvisit {
	
	private static String dzvisit;
	
	/**
	 * 取得dzvisit：先取内存缓存，再取本地缓存，都没有则新生成并保存到本地
	 */
	public static String getDzvisit(Context context) {
		
		if (!TextUtils.isEmpty(Dzvisit.dzvisit)) { // 内存缓存
			return Dzvisit.dzvisit;
		}
		
		dzvisit = SharedPrefInfo.getInstance(context).getDzvisit();
		if (!TextUtils.isEmpty(Dzvisit.dzvisit)){ // 本地缓存
			return dzvisit;
		} else {
			try {
				dzvisit = BYStringHelper.encode(BYVisitInfo.create(context).toJSONString());
				SharedPrefInfo.getInstance(context).setDzvisit(dzvisit);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure nothing is saved, and the empty value fails both cache checks, so the
				// next call tries again.
				dzvisit = "";
			}
		}
		
		return Dzvisit.dzvisit;
	}
	
	/**
	 * 如果dzvisit，不为空，那么更新本地和内存的visitCode的生成时间time
	 */
	public static void refreshWriteTime(Context context) {
		if (TextUtils.isEmpty(getDzvisit(context)))
			return;
		// The second getDzvisit call is answered from the memory copy set by the first. visitCode
		// is kept and only writeTime changes.
		BYVisitInfo visitInfo = new BYVisitInfo(getDzvisit(context));
		visitInfo.setWriteTime(new Date(System.currentTimeMillis()));
		
		try {
			dzvisit = BYStringHelper.encode(visitInfo.toJSONString());
			SharedPrefInfo.getInstance(context).setDzvisit(dzvisit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
