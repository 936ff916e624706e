/*
 * Declares the login and account requests. The three login calls deliver a BYUserInfo on success.
 * Registration, password reset, the registration check, SMS sending and setting the bind password
 * report only success or failure through Void listeners. Every method except setBindAccountPwd
 * takes the calling BYBaseActivity as its first argument.
 */
package com.melrovel.fu.engine;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

/**
 * 登录、注册相关的网络请求接口
 */
public interface BYPassportEngineI {

    /**
     * type is an int chosen by the caller, and this interface defines no values for it.
     */
    int sendSmsCode(BYBaseActivity activity, String mobileStr,
                    int type, BYBaseEngine.OnEngineRespListener<Void> listener);

    /**
     * 帐号密码登录
     */
    int byLogin(BYBaseActivity activity, String userName, String password,
                BYBaseEngine.OnEngineRespListener<BYUserInfo> listener);

    /**
     * 微信登录，code为微信授权返回的code
     */
    int wxLogin(BYBaseActivity activity, String code,
                BYBaseEngine.OnEngineRespListener<BYUserInfo> listener);

    /**
     * QQ登录，extras为QQ授权回传的其他参数
     */
    int qqLogin(BYBaseActivity activity, String accessToken, String openId,
                BYBaseEngine.OnEngineRespListener<BYUserInfo> listener, Map<String, String> extras);

    /**
     * 手机号注册
     */
    int register(BYBaseActivity activity, String userName, String password, String identifyCode,
                 BYBaseEngine.OnEngineRespListener<Void> listener);

    /**
     * 重置密码，md5为短信验证码校验通过后返回的值
     */
    int resetPassword(BYBaseActivity activity, String phone, String password, String md5,
                      BYBaseEngine.OnEngineRespListener<Void> listener);

    /**
     * 检查手机号是否已注册
     */
    int checkIfUserRegisted(BYBaseActivity activity, String phone,
                            BYBaseEngine.OnEngineRespListener<Void> listener);

    /**
     * 绑定已注册帐号时设置帐号密码，scode为绑定短信验证码校验通过后返回的值
     */
    int setBindAccountPwd(String scode, String password,
                          BYBaseEngine.OnEngineRespListener<Void> listener);

}
