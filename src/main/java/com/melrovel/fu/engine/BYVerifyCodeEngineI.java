package com.melrovel.fu.engine;

import android.graphics.Bitmap;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.Beans;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 与验证码相关的请求借口
 */
public interface BYVerifyCodeEngineI {
    /**
     * 请求图形验证码
     * @param ct
     * @param mobileNo 手机号
     * @param mListener 得到的回调
     */
    int requestImageCode(BYBaseActivity ct, String mobileNo, BYBaseEngine.OnEngineRespListener<Bitmap> mListener);

    /**
     * 校验图形验证码
     * @param ct
     * @param mobileNo 手机号
     * @param iCode 验证码
     * @param mListener 得到的回调
     */
    int checkImageCode(BYBaseActivity ct, String mobileNo, String iCode,
                              BYBaseEngine.OnEngineRespListener<Void> mListener);

    /**
     * 请求验证码
     * @param ct
     * @param mobileNo 手机号
     * @param mListener 得到的回调
     */
    int requestSMSCode(BYBaseActivity ct, String mobileNo, BYBaseEngine.OnEngineRespListener<Void> mListener);

    /**
     * 校验验证码
     * @param ct
     * @param mobileNo 手机号
     * @param vCode 验证码
     * @param mListener 得到的回调
     */
    int checkSMSCode(BYBaseActivity ct, String mobileNo, String vCode,
                            BYBaseEngine.OnEngineRespListener<String> mListener);

    /**
     * 请求注册验证码
     * @param ct
     * @param mobileNo 手机号
     * @param mListener 得到的回调
     */
    int requestRegisterSMSCode(BYBaseActivity ct, String mobileNo, BYBaseEngine.OnEngineRespListener<Void> mListener);

    /**
     * 请求绑定验证码
     * @param mobileNo
     * @param mListener 得到的回调
     */
    void requestBindSMSCode(String mobileNo, BYBaseEngine.OnEngineRespListener<Beans.SendCode> mListener);

    /**
     * 校验绑定验证码
     * @param ct
     * @param mobileNo
     * @param codeStr
     * @param mListener 得到的回调
     */
    int checkBindSMSCode(BYBaseActivity ct, String mobileNo, String codeStr,
                                                        BYBaseEngine.OnEngineRespListener<String> mListener);
}
