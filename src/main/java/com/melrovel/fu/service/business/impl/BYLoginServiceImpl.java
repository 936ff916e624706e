/*
 * Implements the login service on top of the passport, user and verify-code engines. Password, WX
 * and QQ logins each take the visitor id from the DZVISIT cookie, or from the app center when the
 * cookie is empty, then call the passport engine, and on success run loginSuc before notifying the
 * caller. loginSuc stores the user, sets the login cookie, syncs the visitor id and broadcasts the
 * login. The image-code calls pass the app center uuid to the verify-code engine. A lazily created
 * WX API object and the last WX auth state are kept per service instance, so getWxAuthState
 * returns null until wxAuth has run.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.engine.BYPassportEngineI;
import com.melrovel.fu.engine.BYUserEngineI;
import com.melrovel.fu.engine.BYVerifyCodeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYPassportEngineImpl;
import com.melrovel.fu.engine.impl.BYUserEngineImpl;
import com.melrovel.fu.engine.impl.BYVerifyCodeEngineImpl;
import com.melrovel.fu.helper.BYCookieHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.service.business.BYLoginServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.utils.MIUIUtils;
import com.melrovel.fu.utils.OrderListHintUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆service实现类
 */
public class BYLoginServiceImpl extends BYBaseService implements BYLoginServiceI {

	/**
	 * Each service instance creates its own engines, one per backend area; failures passed on to
	 * service listeners are mapped through toFuError.
	 */
	private BYPassportEngineI passportEngine = new BYPassportEngineImpl();
	private BYUserEngineI userEngine = new BYUserEngineImpl();
	private BYVerifyCodeEngineI codeEngine = new BYVerifyCodeEngineImpl();

	@Override
	public void byLogin(final BYBaseActivity ct, String userName, String password, final OnServiceRespListener<BYUserInfo> mListener) {
		if(mListener == null) {
			throwNullCallbackException("byLogin");
		}
		
		// When BYStringHelper.isEmpty reports the credentials as empty, the call fails with error
		// 10 and no request is sent.
		if(BYStringHelper.isEmpty(userName, password)) {
			mListener.onFail(new com.melrovel.fu.domain.BYError(10));
		}
		else {
			// The visitor id is captured here, before the request, and carried into loginSuc; the
			// cookie value is used first and the app center value is only a fallback.
			final String dzvisit;
			String dzvisitCookie = BYCookieHelper.getCookie("DZVISIT");
			if(BYStringHelper.isEmpty(dzvisitCookie)) {
				dzvisit = BYAppCenter.getInstance().getDzvisit();
			}
			else {
				dzvisit = dzvisitCookie;
			}
			
			passportEngine.byLogin(ct, userName, password, new BYBaseEngine.OnEngineRespListener<BYUserInfo>() {
				@Override
				public void onSuccess(BYUserInfo userInfo) {
					//登陆成功保存用户信息
					loginSuc(userInfo,dzvisit,ct);

					//通知登陆成功
					mListener.onSuccess(userInfo);
				}
				
				@Override
				public void onFail(BYError error) {
					mListener.onFail(toFuError(error));
				}
			});
		}
	}
	
	@Override
	public void requestImageCode(final BYBaseActivity ct, final OnServiceRespListener<Bitmap> mListener) {
		if(mListener == null) {
			throwNullCallbackException("requestImageCode");
		}
		
		// The app center uuid links the fetched image to the later checkImageCode call, which
		// sends the same uuid with the typed code.
		codeEngine.requestImageCode(ct, BYAppCenter.getInstance().getUuid(), new BYBaseEngine.OnEngineRespListener<Bitmap>() {
			
			@Override
			public void onSuccess(Bitmap bitmap) {
				mListener.onSuccess(bitmap);
			}
			
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}
	
	@Override
	public void checkImageCode(BYBaseActivity ct, String code, final OnServiceRespListener<Void> mListener) {
		if(mListener == null) {
			throwNullCallbackException("checkImageCode");
		}
		
		codeEngine.checkImageCode(ct, BYAppCenter.getInstance().getUuid(), code, new BYBaseEngine.OnEngineRespListener<Void>() {
			
			@Override
			public void onSuccess(Void t) {
				mListener.onSuccess(null);
			}
			
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}
	
	@Override
	public void sendLoginBroadcast(Context ct, Bundle bundle) {
		// Extras go under the key "loginExtras" only when a bundle is given, and receivers must
		// match the ACTION_LOGIN action string.
		Intent loginIntent = new Intent();
		if(bundle != null) {
			loginIntent.putExtra("loginExtras", bundle);
		}
		loginIntent.setAction("com.melrovel.fu.ACTION_LOGIN");
		ct.sendBroadcast(loginIntent);
	}
	
	@Override
	public void sendLogoutBroadcast(Context ct, Bundle bundle) {
		// Mirrors sendLoginBroadcast, using the "logoutExtras" key and the logout action.
		Intent loginIntent = new Intent();
		if(bundle != null) {
			loginIntent.putExtra("logoutExtras", bundle);
		}
		loginIntent.setAction("com.melrovel.fu.ACTION_LOGOUT");
		ct.sendBroadcast(loginIntent);
	}
	
	// 登陆后将原访客标识同步到服务器
	private void syncDzvisit(String mDzvisit) {
		// Reads the user id from the app center, so it depends on setUserInfo having run in
		// loginSuc. No context is passed and both callbacks are empty, so the sync result is
		// ignored.
		userEngine.syncDzvisit(null, mDzvisit, BYAppCenter.getInstance()
				.getUserInfo().getUserID(),
				new BYBaseEngine.OnEngineRespListener<Void>() {

					@Override
					public void onSuccess(Void t) {

					}

					@Override
					public void onFail(BYError error) {

					}
				});

	}

	/**
	 * Same pattern as syncDzvisit but through userEngine.syncDzvisit2; its result is also ignored.
	 */
	private void syncDzvisit2(String mDzvisit) {
		userEngine.syncDzvisit2(null, mDzvisit, BYAppCenter.getInstance()
				.getUserInfo().getUserID(),
				new BYBaseEngine.OnEngineRespListener<Void>() {

					@Override
					public void onSuccess(Void t) {
					}

					@Override
					public void onFail(BYError error) {

					}
				});

	}

	/**
	 * Created on first use by getWXAPI and reused afterwards; unRegisterWX acts only once it
	 * exists.
	 */
	private IWXAPI wxAPI;
	/**
	 * State of the latest wxAuth request, read back through getWxAuthState; it stays null until
	 * wxAuth has run.
	 */
	private String wxAuthState;
	
	private IWXAPI getWXAPI() {
		if(wxAPI == null) {
			// The app is registered once, right after creation, so later sendReq calls use a
			// registered API.
			wxAPI = WXAPIFactory.createWXAPI(BYApplication.getContext(), "YOUR_WX_APP_ID", true);
			wxAPI.registerApp("YOUR_WX_APP_ID");
		}
		return wxAPI;
	}
	
	@Override
	public void unRegisterWX() {
		if(wxAPI != null) {
			wxAPI.unregisterApp();
		}
	}
	
	@Override
	public boolean wxAuth() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// A fresh state is generated for each request and replaces the stored one.
		req.state = generateWxAuthState();

		return getWXAPI().sendReq(req);
	}
	
	@Override
	public String getWxAuthState() {
		return wxAuthState;
	}
	
	private String generateWxAuthState() {
		// Concatenates a random int, which may be negative, with the app uuid: nextInt -42 and
		// uuid "abc" give "-42abc".
		wxAuthState = new SecureRandom().nextInt() + BYAppCenter.getInstance().getUuid();
		return wxAuthState;
	}

	@Override
	public boolean isWXLoginSupported() {
		// Uses a new API object, separate from the cached one. Support requires the WX app to be
		// installed and its supported API level to be at least the SDK's Build.SDK_INT.
		IWXAPI wxAPI = WXAPIFactory.createWXAPI(BYApplication.getContext(), "YOUR_WX_APP_ID");
		return wxAPI.isWXAppInstalled() && wxAPI.getWXAppSupportAPI() >= Build.SDK_INT;
	}
	
	@Override
	public void wxLogin(final BYBaseActivity ct, String code, final OnServiceRespListener<BYUserInfo> mListener) {
		if(mListener == null) {
			throwNullCallbackException("wxLogin");
		}

		final String dzvisit;
		String dzvisitCookie = BYCookieHelper.getCookie("DZVISIT");
		if(BYStringHelper.isEmpty(dzvisitCookie)) {
			dzvisit = BYAppCenter.getInstance().getDzvisit();
		}
		else {
			dzvisit = dzvisitCookie;
		}
		
		passportEngine.wxLogin(ct, code, new BYBaseEngine.OnEngineRespListener<BYUserInfo>() {
			@Override
			public void onSuccess(BYUserInfo userInfo) {
				//微信登陆成功保存用户信息
				loginSuc(userInfo, dzvisit,ct);

				//通知登陆成功
				mListener.onSuccess(userInfo);
			}

			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	/**
	 * 登录成功后的操作
	 * @param userInfo
	 * @param dzvisit
	 * @param ct
     */
	private void loginSuc(BYUserInfo userInfo,String dzvisit,Context ct){
		// User info is set first because syncDzvisit and syncDzvisit2 read the user id from the
		// app center.
		BYAppCenter.getInstance().setUserInfo(userInfo);
		BYCookieHelper.setLoginCookie();

		syncDzvisit(dzvisit);
		syncDzvisit2(dzvisit);

		// The login broadcast is sent through the application context, not ct.
		OrderListHintUtils.init(ct);
		sendLoginBroadcast(BYApplication.getContext(), null);
		// 推送注册
		BYJpushServiceImpl pushService = new BYJpushServiceImpl(BYApplication.getContext());
		// The push token update is told whether the device runs MIUI.
		pushService.updatePushToken(MIUIUtils.isMIUI(ct), null);

	}

	@Override
	public boolean isQQLoginSupported() {
		// Support is judged only by whether the QQ package is installed.
		return BYSystemHelper.isAppInstalled(BYApplication.getContext(), "com.tencent.mobileqq");
	}
	
	@Override
	public void qqAuth(BYBaseActivity ct, final OnServiceRespListener<JSONObject> mListener) {
		if(mListener == null) {
			throwNullCallbackException("qqAuth");
		}
		
		// A new Tencent instance is created on each call and handed to the activity through
		// addTencentCallback before login starts.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BYApplication.getContext());
		ct.addTencentCallback(mTencent);
		mTencent.login(ct, "get_simple_userinfo", new IUiListener() {
			
			@Override
			public void onError(UiError uiError) {
			}
			
			@Override
			public void onComplete(Object object) {
				// The result object is cast to JSONObject and handed to the caller, which can then
				// pass it to qqLogin.
				mListener.onSuccess((JSONObject) object);
			}
			
			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public void qqLogin(final BYBaseActivity ct, JSONObject jo, final OnServiceRespListener<BYUserInfo> mListener) {
		if(mListener == null) {
			throwNullCallbackException("qqLogin");
		}
		
		final String dzvisit;
		String dzvisitCookie = BYCookieHelper.getCookie("DZVISIT");
		if(BYStringHelper.isEmpty(dzvisitCookie)) {
			dzvisit = BYAppCenter.getInstance().getDzvisit();
		}
		else {
			dzvisit = dzvisitCookie;
		}
		
		try {
			// All five keys are read with getString before the request, so any missing key throws
			// JSONException and ends in error 11 with no request sent.
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("pf", jo.getString("pf"));//用于传入到登录接口的qq回传参数
			extras.put("pfkey", jo.getString("pfkey"));//用于传入到登录接口的qq回传参数
			extras.put("msg", jo.getString("msg"));//用于传入到登录接口的qq回传参数
			
			passportEngine.qqLogin(ct, jo.getString("access_token"), jo.getString("openid"), new BYBaseEngine.OnEngineRespListener<BYUserInfo>() {

				@Override
				public void onSuccess(BYUserInfo userInfo) {
					//QQ登陆成功保存用户信息
					loginSuc(userInfo,dzvisit,ct);

					//通知登陆成功
					mListener.onSuccess(userInfo);
				}

				@Override
				public void onFail(BYError error) {
					mListener.onFail(toFuError(error));
				}
			}, extras);
		} catch (JSONException e) {
			mListener.onFail(new com.melrovel.fu.domain.BYError(11));
		}
	}
	
	@Override
	public void qqLogout() {
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BYApplication.getContext());
		// Logs out through a newly created instance that uses the same app id as qqAuth.
		mTencent.logout(BYApplication.getContext());
	}

}
