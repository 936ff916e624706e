/*
 * Base class for the service layer. It gives each service a log tag, declares the success/failure
 * listener that services hand back to callers, converts network-layer errors into this layer's
 * BYError, and logs and throws when a caller passes no callback.
 */
package com.melrovel.fu.service.business.base;

import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYLogHelper;

/**
 * 基础Service，处理一些公用的事物
 */
public class BYBaseService {
	protected String TAG; // 标示，用于打印log等
	
	protected BYBaseService(){
		// Uses the runtime subclass's simple name, so each subclass logs under its own name.
		TAG = getClass().getSimpleName();
	}
	
	/**
	 * 成功/失败 监听器，Engine层对应的callback
	 */
	public static interface OnServiceRespListener<T>{
		void onSuccess(T data);
		void onFail(BYError error);
	}
	
	
	/**
	 * Engine层回调的是网络层的BYError，这里转成本层监听器使用的BYError（错误码、提示、数据不变）
	 */
	public static BYError toFuError(com.melrovel.base.net.BYError error) {
		if (error == null) {
			// A null error in gives null out, so a listener's onFail can receive null.
			return null;
		}
		BYError result = new BYError(error.getCode(), error.getMessage());
		result.setErrData(error.getData());
		return result;
	}

	/**************** Exception ****************/
	/**
	 * 抛出NULL回调异常
	 */
	protected void throwNullCallbackException(String methodName){
		BYLogHelper.LogE(TAG, "NULL Service callback in method : " + methodName);
		throw new NullPointerException("NULL Service callback in method : " + methodName);
	}

}
