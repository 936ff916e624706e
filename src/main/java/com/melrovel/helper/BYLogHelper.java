/*
 * Log wrappers that write to android.util.Log only while BYGlobalParams.enabled is set, so one
 * flag switches output off across the app.
 */
package com.melrovel.helper;

import android.util.Log;

import com.melrovel.constants.BYGlobalParams;

import java.text.SimpleDateFormat;

/**
 * Log工具类，用于控制Log输出，最好使用此方法替代掉系统的Log输出
 */

public class BYLogHelper {
	static {
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * debug model for debug output.
	 *
	 * @param tag 类名时可以使用BYLogHelper.class.getSimpleName()
	 * @param msg
	 */
	public static void logDebug(String tag, String msg) {
		// The flag is read on every call, so a change takes effect at once.
		if (BYGlobalParams.enabled) {
			Log.d(tag, msg);
		}
	}

	public static void logWarn(String tag, String mag){
		if (BYGlobalParams.enabled) {
			Log.w(tag, mag);
		}
	}

	/**
	 * The Default variants always log at info level under the fixed tag "by".
	 */
	public static void logInfoDefault(String msg){
		if (BYGlobalParams.enabled) {
			Log.i("by",msg);
		}
	}

	public static void logInfoTag(String tag,String msg){
		if (BYGlobalParams.enabled) {
			Log.i(tag,msg);
		}
	}
	public static void logInfoDefaultTag( String msg) {
		if (BYGlobalParams.enabled) {
			Log.i("by", msg);
		}
	}
	public static void logInfo(String tag,String msg) {
		if (BYGlobalParams.enabled) {
			Log.i(tag, msg);
		}
	}
}
