/*
 * Wraps the verification-code and passport engines behind service callbacks for the registration
 * and account-binding flows. Each request method forwards to an engine and relays the outcome to
 * the caller's listener, converting engine errors with toFuError. Some methods first check their
 * inputs. Request ids returned by the engines are kept in three fields, so the matching cancel
 * method can pass the latest id to BYVolleyHelper.cancelRequest. A successful registration also
 * starts a background login with the same credentials.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.domain.Beans;
import com.melrovel.fu.engine.BYPassportEngineI;
import com.melrovel.fu.engine.BYVerifyCodeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYPassportEngineImpl;
import com.melrovel.fu.engine.impl.BYVerifyCodeEngineImpl;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.fu.service.business.BYRegisterServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

/**
 * 注册接口实现（ByRegisterServiceI）
 *
 */
public class BYRegisterServiceImpl extends BYBaseService implements BYRegisterServiceI {

    /**
     * Id of the last code check, shared by checkSMSCode and checkBindSMSCode. It is -1 until one
     * of them runs and is overwritten by each new call, so cancelCheckCode reaches only the most
     * recent check.
     */
    private int currCheckCodeRequestId = -1;//验证短信验证码id
    /**
     * Written by both requestRegisterMsgCode and requestSMSCode, so cancelRequestCode cancels
     * whichever of the two ran last; requestBindSMSCode does not store its id here.
     */
    private int currRequestSMSCodeReqId = -1;//短信验证码id
    /**
     * Written only by register and read by cancelRegister; it stays -1 until the first register
     * call reaches the engine.
     */
    private int currRegisterRequestId = -1;//注册id
    /**
     * Both engines are created once per service instance and reused by every call.
     */
    private BYPassportEngineI passportEngine = new BYPassportEngineImpl();
    private BYVerifyCodeEngineI codeEngine = new BYVerifyCodeEngineImpl();


    /**
     * 请求注册短信码
     *
     * @param ct
     * @param phoneNumber
     * @param mListener
     */
    @Override
    public void requestRegisterMsgCode(BYBaseActivity ct, String phoneNumber,
                                       final OnServiceRespListener<Void> mListener) {
        // A null listener goes to throwNullCallbackException before any input check, since every
        // later branch reports through the listener.
        if (mListener == null) throwNullCallbackException("requestRegisterMsgCode");

        // An empty number is rejected locally with error code 10 and logged; no engine request is
        // made and no id is stored.
        if (BYStringHelper.isEmpty(phoneNumber)) {
            mListener.onFail(new com.melrovel.fu.domain.BYError(10));
            BYLogHelper.LogE(TAG, "Empty phoneNumber in method requestRegisterMsgCode.");
            return;
        }
        // The engine's id replaces any earlier one, so an earlier outstanding request can no
        // longer be cancelled through this field.
        currRequestSMSCodeReqId = codeEngine.requestRegisterSMSCode(ct, phoneNumber, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Success carries no payload, so the listener receives null.
                mListener.onSuccess(null);
            }

            @Override
            public void onFail(BYError mError) {
                // The net-layer BYError from the engine is turned into the domain BYError that
                // service listeners take.
                mListener.onFail(toFuError(mError));
            }
        });
    }

    /**
     * 取消请求注册短信码
     */
    @Override
    public void cancelRequestCode() {
        BYVolleyHelper.cancelRequest(currRequestSMSCodeReqId);
    }

    /**
     * 验证接口
     * @param ct
     * @param phoneNumber
     * @param mListener
     */
    @Override
    @SuppressWarnings("unused")
    public void requestSMSCode(BYBaseActivity ct, String phoneNumber,
                               final OnServiceRespListener<String> mListener) {
        // Same steps and the same engine call as requestRegisterMsgCode. The listener is typed for
        // String, but success always delivers null.
        if (mListener == null) throwNullCallbackException("requestRegisterMsgCode");

        if (BYStringHelper.isEmpty(phoneNumber)) {
            mListener.onFail(new com.melrovel.fu.domain.BYError(10));
            BYLogHelper.LogE(TAG, "Empty phoneNumber in method requestShortMsgCode.");
            return;
        }
        currRequestSMSCodeReqId = codeEngine.requestRegisterSMSCode(ct, phoneNumber, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mListener.onSuccess(null);
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });

    }

    /**
     * 绑定-验证码表单接口
     * @param ct
     * @param phoneNumber
     * @param mListener
     */
    @Override
    public void requestBindSMSCode(BYBaseActivity ct, String phoneNumber,
                                   final OnServiceRespListener<Beans.SendCode> mListener) {
        // There are no null or empty checks here, and the returned id is not kept, so
        // cancelRequestCode does not affect this request. The engine's SendCode result is passed
        // through unchanged.
        codeEngine.requestBindSMSCode(phoneNumber, new BYBaseEngine.OnEngineRespListener<Beans.SendCode>() {
            @Override
            public void onSuccess(Beans.SendCode s) {
                mListener.onSuccess(s);
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });

    }

    /**
     * 验证验证码接口
     * @param ct 上下文
     * @param phoneNumber 电话号码
     * @param code 验证码
     * @param mListener 回调
     */
    @Override
    public void checkSMSCode(BYBaseActivity ct, String phoneNumber, String code,
                             final OnServiceRespListener<String> mListener) {
        if (mListener == null) throwNullCallbackException("checkSMSCode");

        // Phone number and code are both checked. If the check fails, the listener gets error code
        // 10 and no request is sent.
        if (BYStringHelper.isEmpty(phoneNumber, code)) {
            mListener.onFail(new com.melrovel.fu.domain.BYError(10));
            BYLogHelper.LogE(TAG, "Empty phoneNumber|code in method checkSMSCode.");
            return;
        }
        currCheckCodeRequestId = codeEngine.checkSMSCode(ct, phoneNumber, code, new BYBaseEngine.OnEngineRespListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The string returned by the engine is forwarded as is.
                mListener.onSuccess(s);
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });

    }

/**
     * 验证验证码
     * 绑定已注册账号-第一步时验证
     */
    @Override
    public void checkBindSMSCode(BYBaseActivity ct, String veryCode, String sCode,
                                 final OnServiceRespListener<String> mListener) {
        // Inputs go to the engine without local checks. The id shares currCheckCodeRequestId with
        // checkSMSCode, so cancelCheckCode cancels whichever check started last.
        currCheckCodeRequestId = codeEngine.checkBindSMSCode(ct, veryCode, sCode, new BYBaseEngine.OnEngineRespListener<String>() {
            @Override
            public void onSuccess(String s) {
                mListener.onSuccess(s);
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });

    }

    /**
     * 取消验证码验证
     */
    @Override
    public void cancelCheckCode() {
        BYVolleyHelper.cancelRequest(currCheckCodeRequestId);
    }

    /**
     * 设置帐号密码接口
     * @param scode
     * @param password
     * @param listener
     */
    @Override
    public void setBindAccountPwd(String scode, String password, final OnServiceRespListener<Void> listener) {
        // Delegates straight to the passport engine with no input checks and no stored id, so
        // cancelRegister does not reach this request.
        passportEngine.setBindAccountPwd(scode, password, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                listener.onSuccess(aVoid);
            }

            @Override
            public void onFail(BYError mError) {
                listener.onFail(toFuError(mError));
            }
        });
    }

    /**
     * 请求注册接口
     *
     * @param ct
     * @param userName
     * @param password
     * @param identifyCode
     * @param mListener
     */
    @Override
    public void register(final BYBaseActivity ct, final String userName, final String password, String identifyCode,
                         final OnServiceRespListener<Void> mListener) {
        if (mListener == null) throwNullCallbackException("register");

        // User name, password and code are all checked; a failure returns code 10 without calling
        // the engine.
        if (BYStringHelper.isEmpty(userName, password, identifyCode)) {
            mListener.onFail(new com.melrovel.fu.domain.BYError(10));
            BYLogHelper.LogE(TAG, "Empty userName|password|identifyCode in method register.");
            return;
        }
        currRegisterRequestId = passportEngine.register(ct, userName, password, identifyCode, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The caller is told of success before the follow-up login starts, so the login's
                // outcome does not change the register result.
                mListener.onSuccess(aVoid);
                // The login runs as a task on BYVolleyHelper's thread pool rather than on the
                // callback's thread. ct, userName and password are final so the task can capture
                // them.
                BYVolleyHelper.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BYLoginServiceImpl byLoginService = new BYLoginServiceImpl();
                        // Both login callbacks are empty, so a login success or failure is not
                        // reported to the register listener or anywhere else here.
                        byLoginService.byLogin(ct, userName, password, new OnServiceRespListener<BYUserInfo>() {
                            @Override
                            public void onSuccess(BYUserInfo byUserInfo) {

                            }

                            @Override
                            public void onFail(com.melrovel.fu.domain.BYError mError) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(BYError mError) {
                mListener.onFail(toFuError(mError));
            }
        });
    }

    @Override
    public void cancelRegister() {
        // Uses the id from the last register call; before any call it is -1.
        BYVolleyHelper.cancelRequest(currRegisterRequestId);
    }
}
