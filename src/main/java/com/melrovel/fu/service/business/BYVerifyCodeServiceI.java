package com.melrovel.fu.service.business;

import android.graphics.Bitmap;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.service.business.base.BYBaseService;

/**
 * 验证码操作相关业务接口
 */
public interface BYVerifyCodeServiceI {
	/**
	 * 请求图像验证码
	 */
	void requestImageCode(BYBaseActivity ct, BYBaseService.OnServiceRespListener<Bitmap> mListener);
	
	/**
	 * 检查图像验证码的正确性
	 * @param code 用户输入图像验证码
	 */
	void checkImageCode(BYBaseActivity ct, String code, BYBaseService.OnServiceRespListener<Void> mListener);
	/**
	 * 请求短信验证码
	 * @param phoneNumber 手机号
	 */
	void requestShortMsgCode(BYBaseActivity ct, String phoneNumber, BYBaseService.OnServiceRespListener<String> mListener);
	
	/**
	 * 检查短信验证码的正确性
	 * @param code 用户输入短信验证码
	 */
	void checkShortMsgCode(BYBaseActivity ct, String phoneNumber, String code, BYBaseService.OnServiceRespListener<String> mListener);
	
	/**
	 * 请求注册短信验证码
	 * @param ct
	 * @param phoneNumber
	 * @param mListener
	 */
	void requestRegisterMsgCode(BYBaseActivity ct, String phoneNumber, OnGetMsgCodeListener mListener);
	
	/**
	 * 取消获取短信验证码请求
	 */
	void cancelRequestCode();
	/**
	 * 取消验证请求
	 */
	void cancelCheckCode();
	/**
	 * 获取验证码响应监听器
	 */
	public interface OnGetMsgCodeListener {
		//验证码请求成功
		public void onSuccess(String txt);
		//手机号已经注册
		public void onRegistedError();
		//验证码请求失败
		public void onFail(BYError error);
	}
}
