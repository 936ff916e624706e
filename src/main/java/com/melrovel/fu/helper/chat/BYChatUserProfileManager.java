/*
 * Marks the SDK as initialized on first call; every call returns true.
 */
package com.melrovel.fu.helper.chat;

import android.content.Context;

public class BYChatUserProfileManager {
	private boolean sdkInited = false;
	public synchronized boolean onInit(Context context) {
		if (!sdkInited) {
			sdkInited = true;
		}
		
		return true;
	}
}
