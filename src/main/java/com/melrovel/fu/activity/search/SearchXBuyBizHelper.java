/*
 * Handles the search page's preset button. It asks the server whether the event is still on and,
 * if a router URL comes back, opens it, sending the user to log in first when needed. The path
 * runs click → startCheckoutFlow → checkLoginThenOpen → openRouterUrl, or, after login, through
 * onActivityResult to openRouterUrl. openRouterUrl posts the checkout request again, so the URL
 * opened comes from that second response. A missing URL shows a toast and tells the activity the
 * event has ended.
 */
package com.melrovel.fu.activity.search;

import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class SearchXBuyBizHelper {

	private SearchActivity activity;

	public SearchXBuyBizHelper(SearchActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 点击预设按钮：校验活动并上报点击
	 */
	public void onPresetButtonClick() {
		// Tracking is sent right after the request starts and does not wait for its result.
		startCheckoutFlow();
		Utils.getBiUtils().getUbUtils()
				.trackUb("search_preset_xyg_button","type=1",activity);
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the login started with request code 11 and returning 6003. Returning true
		// tells the caller the result was consumed.
		if (requestCode == 11 &&
				resultCode == 6003) {
			openRouterUrl();
			return true;
		}
		return false;
	}
	
	private void startCheckoutFlow() {
		TextSignParams params = new TextSignParams();
		Net.post(API.searchXBuyCheckout, params, new GsonCallback2<SearchXBuyCheckoutBean>(SearchXBuyCheckoutBean.class) {
			@Override
			public void onSuccess(SearchXBuyCheckoutBean result) throws Exception {
				// Either a null body or an empty URL counts as the event having ended.
				if (result == null || TextUtils.isEmpty(result.routerUrl)) {
					showActivityEnded(result);
				} else {
					checkLoginThenOpen();
				}
			}
			
			@Override
			public void onFail(BYError error) throws Exception {
				// A network failure only shows a toast; the activity is not told the event ended.
				BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_msg)).show();
			}
		});
	}

	private void checkLoginThenOpen() {
		if (LoginUser.getInstance(activity).isLoggedIn()) {
			openRouterUrl();
		} else {
			// 跳登录，登录成功在onActivityResult中handle
			LoginActivity.startLoginForResult(activity, 11);
		}
	}

	private void openRouterUrl() {
		TextSignParams params = new TextSignParams();
		Net.post(API.searchXBuyCheckout, params, new GsonCallback2<SearchXBuyCheckoutBean>(SearchXBuyCheckoutBean.class) {
			@Override
			public void onSuccess(SearchXBuyCheckoutBean result) throws Exception {
				if (result == null || TextUtils.isEmpty(result.routerUrl)) {
					showActivityEnded(result);
				} else {
					Utils.getRouterUtils().openUrl(activity, result.routerUrl);
				}
			}

			@Override
			public void onFail(BYError error) throws Exception {
				BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_msg)).show();
			}
		});
	}
	
	/**
	 * A toast text from the server replaces the default message. onXBuyActivityEnded runs on every
	 * path through this method.
	 */
	private void showActivityEnded(SearchXBuyCheckoutBean result) {
		String toastTip = "活动已结束！";
		if (result != null && !TextUtils.isEmpty(result.toastTip)) {
			toastTip = result.toastTip;
		}
		BYMyToast.makeShortToast(activity, toastTip).show();
		
		activity.onXBuyActivityEnded();
	}

}
