/*
 * Wraps the chat engine's password request and login for the service layer. The engine is created
 * on first use, and results go to the caller's listener with errors converted by toFuError.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYChatEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYChatEngineImpl;
import com.melrovel.fu.service.business.BYChatServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

public class BYChatServiceImpl extends BYBaseService implements
		BYChatServiceI {
	
	/**
	 * Null until the first requestPwd or login call creates it; both methods then share the same
	 * instance.
	 */
	private BYChatEngineI chatEngine; // chat接口处理引擎
	

	public BYChatServiceImpl() {
	}
	
	
	@Override
	public void requestPwd(final BYBaseActivity ct,
			final OnServiceRespListener<String> mListener) {
		if(chatEngine==null){
			chatEngine = new BYChatEngineImpl();
		}
		chatEngine.requestPwd(ct, new BYBaseEngine.OnEngineRespListener<String>() {
			@Override
			public void onSuccess(String pwd) {
				// The listener is not null-checked, so it must be non-null when the engine
				// answers.
				mListener.onSuccess(pwd);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}


	@Override
	public void login(final BYBaseActivity ct,
			final OnServiceRespListener<Void> mListener) {
		if(chatEngine==null){
			chatEngine = new BYChatEngineImpl();
		}
		chatEngine.login(ct, new BYBaseEngine.OnEngineRespListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				// A login success carries no data, so the caller just receives null.
				mListener.onSuccess(null);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

}
