/*
 * Debounces clicks: returns false when called within 500 ms of the previous call, and every call
 * resets the timer.
 */
package com.melrovel.fu.helper;

public class ReClickHelper {
	
	private static long currentTime;

	public static boolean clickEnable(){
		boolean clickEnable = true;
		// 防止重复点击
		if (System.currentTimeMillis() - currentTime < 500) {
			clickEnable = false;
		}
		currentTime = System.currentTimeMillis();
		
		return clickEnable;
	}
}
