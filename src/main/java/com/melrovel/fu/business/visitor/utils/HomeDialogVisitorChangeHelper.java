/*
 * Process-wide helper that stores an identity type, jump URL and hook type through setParams. It
 * asks the server whether to jump, and may verify the user's identity before routing or refreshing
 * the home screen. requestHookLottery posts the hook type. A needToJump of "1" leads either to
 * checkIdentity, for a logged-in user with a non-zero identity type, or straight to the jump URL.
 * checkIdentity posts the identity type and chooses between opening the URL and calling
 * refreshHome on ActivityMain. Both requests read the single instance's fields when the response
 * arrives, so setParams must run first, and a later setParams call changes what pending responses
 * use.
 */
package com.melrovel.fu.business.visitor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.business.visitor.model.CheckIdentityModel;
import com.melrovel.fu.business.visitor.model.HookLotteryModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class HomeDialogVisitorChangeHelper {
	private static HomeDialogVisitorChangeHelper instance;

	private int identityType;
	private String hookType;
	private String jumpUrl;//跳转链接

	/**
	 * Created lazily; the second null check inside the lock stops two threads that both saw null
	 * from building two instances.
	 */
	public static HomeDialogVisitorChangeHelper getInstance() {
		if (instance == null) {
			synchronized (HomeDialogVisitorChangeHelper.class) {
				if (instance == null) {
					instance = new HomeDialogVisitorChangeHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 调用 HookLottery 接口
	 */
	public void requestHookLottery(final Activity context) {
		TextSignParams params = new TextSignParams();
		params.put("type", hookType);
		Net.post(API.HOOK_LOTTERY, params, new GsonCallback2<HookLotteryModel>(HookLotteryModel.class) {
			@Override
			public void onSuccess(HookLotteryModel hookLotteryModel) throws Exception {
				if ("1".equals(hookLotteryModel.needToJump)) {
					// A visitor, or an identity type of 0, skips the check and opens jumpUrl
					// directly.
					if(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn() && identityType != 0){
						checkIdentity(context);
					}
					else{
						Utils.getRouterSmartUtils().openRoute(context, jumpUrl);
					}

				}

				// The server toast is shown whether or not a jump happened.
				if(!TextUtils.isEmpty(hookLotteryModel.toast)){
					BYMyToast.makeShortToast(BYApplication.getContext(), hookLotteryModel.toast).show();
				}
			}

			@Override
			public void onFail(BYError byError) throws Exception {
				if(!TextUtils.isEmpty(byError.getMessage())){
					BYMyToast.makeShortToast(BYApplication.getContext(),byError.getMessage()).show();
				}
			}
		});
	}


	public void setParams(int identityType, String jumpUrl, String hookType) {
		this.identityType = identityType;
		this.jumpUrl = jumpUrl;
		this.hookType = hookType;
	}

	/**
	 * 调用身份校验接口
	 */
	public void checkIdentity(final Activity context) {
		TextSignParams params = new TextSignParams();
		// Example: an identityType of 2 is sent as type "2".
		params.put("type", String.valueOf(identityType));
		Net.post(API.CHECK_IDENTITY, params, new GsonCallback2<CheckIdentityModel>(CheckIdentityModel.class) {
			@Override
			public void onSuccess(CheckIdentityModel checkIdentModel) throws Exception {
				// A customerType of "0" opens jumpUrl when it is non-empty and otherwise refreshes
				// home. Any other value only refreshes home, and in both cases the refresh happens
				// only when the context is ActivityMain.
				if ("0".equals(checkIdentModel.customerType)) {
					//如果需要跳转，跳转
					if (!TextUtils.isEmpty(jumpUrl)) {
						Utils.getRouterSmartUtils().openRoute(context, jumpUrl);
					}
					else if(context instanceof ActivityMain){
						((ActivityMain)context).refreshHome();
					}
				} else {
					//刷新首页
					if(context instanceof ActivityMain){
						((ActivityMain)context).refreshHome();
					}
				}

				if (!TextUtils.isEmpty(checkIdentModel.toast)) {
					BYMyToast.makeShortToast(BYApplication.getContext(), checkIdentModel.toast).show();
				}
			}

			@Override
			public void onFail(BYError byError) throws Exception {
				if(!TextUtils.isEmpty(byError.getMessage())){
					BYMyToast.makeShortToast(BYApplication.getContext(),byError.getMessage()).show();
				}
			}
		});
	}

}
