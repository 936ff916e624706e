/*
 * Stores page state for group detail screens in a private preferences file: a "current day" string
 * and one string per group code. getInstance builds a single shared wrapper from the first
 * non-null context it gets. Writes go through an async commit helper, while clearAll commits
 * synchronously.
 */
package com.melrovel.fu.activity.yqp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.utils.Utils;

public class YqpSharedPrefInfo {
	
	private SharedPreferences metaPref;

	private YqpSharedPrefInfo(Context pContext) {
		// Mode 0 is Context.MODE_PRIVATE.
		metaPref = pContext.getSharedPreferences("group_detail_info", 0);
	}

	/**
	 * Later contexts are ignored once an instance exists; with a null context and no instance yet,
	 * null is returned.
	 */
	public static YqpSharedPrefInfo getInstance(Context pContext) {
		if (metaPrefInfo == null && pContext != null) {
			metaPrefInfo = new YqpSharedPrefInfo(pContext);
		}
		return metaPrefInfo;
	}

	private static YqpSharedPrefInfo metaPrefInfo;

	private static final String SP_CURRENT_DAY = "current_day";

	public void setCurrentDay(String str) {
		commitEditor(metaPref.edit().putString(SP_CURRENT_DAY, str));
	}
	
	/**
	 * Gives an empty string rather than null when the day was never set.
	 */
	public String getCurrentDay() {
		return metaPref.getString(SP_CURRENT_DAY, "");
	}

	/**
	 * The group code itself is the preference key, stored next to current_day in the same file.
	 */
	public void setGroupDetailShowDialog(String groupCode, String result) {
		commitEditor(metaPref.edit().putString(groupCode, result));
	}

	/**
	 * Gives null when no value was stored for that group.
	 */
	public String getGroupDetailShowDialog(String groupCode) {
		return metaPref.getString(groupCode, null);
	}
	
	
	
	public SharedPreferences getSharedPreferences() {
		return metaPref;
	}
	
	/**
	 * Removes every key, including current_day, and blocks until the commit finishes.
	 */
	public void clearAll() {
		if (getSharedPreferences() == null) {
			return;
		}
		getSharedPreferences().edit().clear().commit();
	}

	/**
	 * A null editor is ignored; otherwise the write is handed off and this method does not wait
	 * for it.
	 */
	private void commitEditor(SharedPreferences.Editor editor) {
		if (editor == null) {
			return;
		}
		Utils.getSharedPreferenceCommitUtils().commitAsync(editor);
	}
}
