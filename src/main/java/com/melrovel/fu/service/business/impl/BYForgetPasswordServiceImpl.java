/*
 * Service-layer steps of the forgot-password flow: checking whether a phone number is registered,
 * fetching and checking an image captcha, requesting and checking an SMS code, and resetting the
 * password. Each method first rejects a null listener, then calls the passport or verify-code
 * engine and relays success, converting network errors with toFuError. The captcha request and the
 * captcha check both read the same uuid from BYAppCenter, which ties a fetched image to its later
 * check.
 */
package com.melrovel.fu.service.business.impl;

import android.graphics.Bitmap;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYPassportEngineI;
import com.melrovel.fu.engine.BYVerifyCodeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYPassportEngineImpl;
import com.melrovel.fu.engine.impl.BYVerifyCodeEngineImpl;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.service.business.BYForgetPasswordServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

public class BYForgetPasswordServiceImpl extends BYBaseService implements
		BYForgetPasswordServiceI {

	private BYPassportEngineI passportEngine = new BYPassportEngineImpl(); // 登录接口处理引擎
	/**
	 * Created with the service and shared by the captcha and SMS methods. The passport engine
	 * above serves the registration check and the reset.
	 */
	private BYVerifyCodeEngineI verifyCodeEngine = new BYVerifyCodeEngineImpl();
	
	@Override
	public void checkIfUserRegisted(final BYBaseActivity ct, String phone,
			final OnServiceRespListener<Void> mListener) {
		// throwNullCallbackException logs and throws NullPointerException, so no engine request is
		// sent without a listener.
		if(mListener==null){
			throwNullCallbackException("checkIfUserRegisted");
		}
		passportEngine.checkIfUserRegisted(ct, phone, new BYBaseEngine.OnEngineRespListener<Void>(){
			@Override
			public void onSuccess(Void data) {
				mListener.onSuccess(data);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void requestImageCode(final BYBaseActivity ct,
			final OnServiceRespListener<Bitmap> mListener) {
		if(mListener==null){
			throwNullCallbackException("requestImageCode");
		}
		// Passes the app-center uuid as the captcha key, and checkImageCode below sends the same
		// uuid along with the answer.
		verifyCodeEngine.requestImageCode(ct, BYAppCenter.getInstance().getUuid(), new BYBaseEngine.OnEngineRespListener<Bitmap>(){
			@Override
			public void onSuccess(Bitmap data) {
				mListener.onSuccess(data);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void checkImageCode(final BYBaseActivity ct, String code,
			final OnServiceRespListener<Void> mListener) {
		if(mListener==null){
			throwNullCallbackException("checkImageCode");
		}
		verifyCodeEngine.checkImageCode(ct, BYAppCenter.getInstance().getUuid(), code, new BYBaseEngine.OnEngineRespListener<Void>(){
			@Override
			public void onSuccess(Void data) {
				mListener.onSuccess(null);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void requestSMSCode(final BYBaseActivity ct, String phoneNumber,
			final OnServiceRespListener<Void> mListener) {
		if(mListener==null){
			throwNullCallbackException("requestSMSCode");
		}
		// An empty phone number fails at once with a BYError built from 10 and returns without
		// calling the engine.
		if(BYStringHelper.isEmpty(phoneNumber)){
			// This error is already this layer's BYError type, so no toFuError conversion applies.
			mListener.onFail(new com.melrovel.fu.domain.BYError(10));
			return;
		}
		verifyCodeEngine.requestSMSCode(ct, phoneNumber, new BYBaseEngine.OnEngineRespListener<Void>(){
			@Override
			public void onSuccess(Void data) {
				mListener.onSuccess(null);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void checkSMSCode(final BYBaseActivity ct, String phoneNumber,
							 String code, final OnServiceRespListener<String> mListener) {
		if(mListener==null){
			throwNullCallbackException("checkSMSCode");
		}
		// Unlike requestSMSCode, this method does not check for an empty phone number or code;
		// both go to the engine as given.
		verifyCodeEngine.checkSMSCode(ct, phoneNumber, code, new BYBaseEngine.OnEngineRespListener<String>(){
			@Override
			public void onSuccess(String transID) {
				// On success, the engine's transaction id string is handed to the caller as it is.
				mListener.onSuccess(transID);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void resetPassword(final BYBaseActivity ct, String phone, String password, String md5,
							  final OnServiceRespListener<Void> mListener) {
		if (mListener == null) {
			throwNullCallbackException("resetPassword");
		}
		// password and md5 go to the engine unchanged, and no hashing happens in this layer.
		passportEngine.resetPassword(ct, phone, password, md5, new BYBaseEngine.OnEngineRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				mListener.onSuccess(null);
			}

			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}
}
