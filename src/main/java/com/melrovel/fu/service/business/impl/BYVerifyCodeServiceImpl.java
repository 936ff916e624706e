/*
 * Requests and checks image and SMS verification codes through BYVerifyCodeEngineImpl and passes
 * the results to listeners. The app-wide UUID read at construction is sent with both image-code
 * calls. Except for the image request, each engine call's returned request id is stored in one of
 * two fields, one for code checks and one for code requests, and the two cancel methods hand those
 * ids to BYVolleyHelper.
 */
package com.melrovel.fu.service.business.impl;

import android.graphics.Bitmap;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYVerifyCodeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYVerifyCodeEngineImpl;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.fu.service.business.BYVerifyCodeServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

public class BYVerifyCodeServiceImpl extends BYBaseService implements BYVerifyCodeServiceI {
	
	private BYVerifyCodeEngineI engine;
	/**
	 * -1 until the first check; checkImageCode and checkShortMsgCode both write here, so only the
	 * latest check can be cancelled.
	 */
	private int currCheckCodeRequestId = -1; 
	/**
	 * Shared by requestShortMsgCode and requestRegisterMsgCode, so cancelRequestCode reaches only
	 * the most recent of them.
	 */
	private int currRequestMsgCodeRequestId = -1;
	private String uniqueId;

	public BYVerifyCodeServiceImpl() {
		engine = new BYVerifyCodeEngineImpl();
		this.uniqueId = BYAppCenter.getInstance().getUuid();
	}

	@Override
	public void requestImageCode(BYBaseActivity ct, final OnServiceRespListener<Bitmap> mListener) {
		if (mListener == null) {
			return;
		}
		
		engine.requestImageCode(ct, uniqueId, new BYBaseEngine.OnEngineRespListener<Bitmap>() {
			
			@Override
			public void onSuccess(Bitmap t) {
				mListener.onSuccess(t);
			}
			
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void checkImageCode(BYBaseActivity ct, String code, final OnServiceRespListener<Void> mListener) {
		if (mListener == null) {
			return;
		}
		
		currCheckCodeRequestId = engine.checkImageCode(ct, uniqueId, code, new BYBaseEngine.OnEngineRespListener<Void>() {

			@Override
			public void onSuccess(Void t) {
				// The check carries no data, so success is reported with null.
				mListener.onSuccess(null);
			}

			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}
	
	@Override
	public void requestShortMsgCode(BYBaseActivity ct, String phoneNumber, final OnServiceRespListener<String> mListener) {
		// Unlike the other methods, a null listener does not stop the request here; only an empty
		// phone number does, reported as error 10 when a listener exists.
		if (BYStringHelper.isEmpty(phoneNumber)) {
			if (mListener != null) {
				mListener.onFail(new com.melrovel.fu.domain.BYError(10));
			}
			return;
		}
		
		currRequestMsgCodeRequestId = engine.requestSMSCode(ct, phoneNumber, new BYBaseEngine.OnEngineRespListener<Void>() {

			@Override
			public void onSuccess(Void t) {
				if (mListener != null) {
					mListener.onSuccess(null);
				}
			}

			@Override
			public void onFail(BYError error) {
				if (mListener != null) {
					mListener.onFail(toFuError(error));
				}
			}
		});
	}

	@Override
	public void checkShortMsgCode(BYBaseActivity ct, String phoneNumber, String code, final OnServiceRespListener<String> mListener) {
		if (mListener == null) {
			return;
		}
		
		currCheckCodeRequestId = engine.checkSMSCode(ct, phoneNumber, code, new BYBaseEngine.OnEngineRespListener<String>() {
			
			@Override
			public void onSuccess(String t) {
				// An empty string from a successful check is treated as failure with error -1.
				if (BYStringHelper.isNotEmpty(t)) {
					mListener.onSuccess(t);
				} else {
					mListener.onFail(new com.melrovel.fu.domain.BYError(-1));
				}
			}
			
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void requestRegisterMsgCode(BYBaseActivity ct, String phoneNumber, final OnGetMsgCodeListener mListener) {
		if (mListener == null) {
			return;
		}
		
		if (BYStringHelper.isEmpty(phoneNumber)) {
			// This listener takes the network-layer BYError, so the error is built from that type
			// and engine errors are passed on without toFuError.
			mListener.onFail(new BYError(10));
		} else {
			currRequestMsgCodeRequestId = engine.requestRegisterSMSCode(ct, phoneNumber, new BYBaseEngine.OnEngineRespListener<Void>() {
				
				@Override
				public void onSuccess(Void t) {
					mListener.onSuccess(null);
				}
				
				@Override
				public void onFail(BYError error) {
					// 208101：手机号已经注册
					if (error.getCode() == 208101) {
						mListener.onRegistedError();
					} else {
						mListener.onFail(error);
					}
				}
			});
		}
	}

	@Override
	public void cancelRequestCode() {
		// Passes -1 if no code request has been sent yet.
		BYVolleyHelper.cancelRequest(currRequestMsgCodeRequestId);
	}
	@Override
	public void cancelCheckCode() {
		BYVolleyHelper.cancelRequest(currCheckCodeRequestId);
	}
	
}
