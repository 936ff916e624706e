/*
 * Opens the WeChat app through the WeChat open SDK, first showing a toast when WeChat is not
 * installed or its API is not supported.
 */
package com.melrovel.fu.helper;

import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYMyToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BYWXHelper {

	public void openWeChat() {

		// A new IWXAPI is created on every call.
		IWXAPI api = WXAPIFactory
				.createWXAPI(BYApplication.getInstance(), "YOUR_WECHAT_APP_ID");
		if (isWeChatAvailable(api) == false) {
			showToast(R.string.wx_not_installed);
		}
		api.openWXApp();
	}

	public boolean isWeChatAvailable(IWXAPI api) {
		return api.isWXAppInstalled() && ShareUtils.isWXAppSupportApi(api);
	}

	/**
	 * Any failure to resolve or show the string resource is rethrown as IllegalArgumentException.
	 */
	protected void showToast(int resId) {

		try {
			BYMyToast.makeToast(BYApplication.getInstance(),
					BYApplication.getInstance().getResources().getText(resId).toString(), 0).show();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(
					"resource not find! in method showToast(int resId, int timeLength)");
		}

	}

}
