/*
 * Account requests fill a map from createEmptyParams and post it with requestPost. They cover
 * login by password, WeChat code or QQ token, registration, password reset, the registration
 * check, setting a bound account's password, and a nickname and gender update. Replies go through
 * one of two shared listener builders. createLoginListener serves the three logins: it reads a
 * BYUserInfo and tags it with the login type. createVoidListener serves most of the rest and
 * ignores the body. Each public method returns the int that requestPost returns.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.engine.BYPassportEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BYPassportEngineImpl extends BYBaseEngine implements
        BYPassportEngineI {

    @Override
    public int sendSmsCode(final BYBaseActivity activity, String nickname,
            int gender, final OnEngineRespListener<Void> listener) {
        // Posts nickname and gender to API.UPDATE_GENDER; no SMS code field is sent.
        Map<String, String> requestBodyParams = createEmptyParams();
        requestBodyParams.put("nickname", nickname);
        requestBodyParams.put("gender", String.valueOf(gender));
        // Builds its own inline Void parser, which does the same thing as createVoidListener.
        return requestPost(API.UPDATE_GENDER, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(listener, response) {

                            @Override
                            public Void parseResponse(JSONObject jsonObject) {
                                return null;
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public int byLogin(BYBaseActivity activity, String userName, String password,
            final OnEngineRespListener<BYUserInfo> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        // Password login sends raw userName and password keys; BYUserInfo.LOGIN_TYPE_BY is not
        // sent and is applied only to the parsed result.
        requestBodyParams.put("userName", userName);
        requestBodyParams.put("password", password);
        return requestPost(API.passwordLoginUrl, requestBodyParams, listener,
                createLoginListener(BYUserInfo.LOGIN_TYPE_BY, listener));
    }

    @Override
    public int wxLogin(BYBaseActivity activity, String code,
            final OnEngineRespListener<BYUserInfo> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        // WeChat and QQ share thirdPartyLoginUrl and are told apart by the loginType value; the
        // WeChat authorization code goes under respCode.
        requestBodyParams.put("loginType", String.valueOf(BYUserInfo.LOGIN_TYPE_WX));
        requestBodyParams.put("respCode", code);
        return requestPost(API.thirdPartyLoginUrl, requestBodyParams, listener,
                createLoginListener(BYUserInfo.LOGIN_TYPE_WX, listener));
    }

    @Override
    public int qqLogin(BYBaseActivity activity, String accessToken, String openId,
            final OnEngineRespListener<BYUserInfo> listener, Map<String, String> extras) {
        Map<String, String> requestBodyParams = createEmptyParams();
        // The QQ extras (pf, pfkey, msg) go first, so the fixed keys below win on a clash.
        if (extras != null) {
            requestBodyParams.putAll(extras);
        }
        requestBodyParams.put("loginType", String.valueOf(BYUserInfo.LOGIN_TYPE_QQ));
        requestBodyParams.put("openID", openId);
        requestBodyParams.put("accessToken", accessToken);
        return requestPost(API.thirdPartyLoginUrl, requestBodyParams, listener,
                createLoginListener(BYUserInfo.LOGIN_TYPE_QQ, listener));
    }

    @Override
    public int register(BYBaseActivity activity, String userName, String password,
            String identifyCode, final OnEngineRespListener<Void> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        // The userName argument is sent under the mobile key, together with the verification code
        // under smsVCode.
        requestBodyParams.put("mobile", userName);
        requestBodyParams.put("password", password);
        requestBodyParams.put("smsVCode", identifyCode);
        return requestPost(API.registerUrl, requestBodyParams, listener,
                createVoidListener(listener));
    }

    @Override
    public int resetPassword(BYBaseActivity activity, String phone, String password, String md5,
            final OnEngineRespListener<Void> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        requestBodyParams.put("mobile", phone);
        requestBodyParams.put("newPassword", password);
        // md5 is sent as given; no hashing happens here.
        requestBodyParams.put("md5", md5);
        return requestPost(API.resetPasswordUrl, requestBodyParams, listener,
                createVoidListener(listener));
    }

    @Override
    public int checkIfUserRegisted(BYBaseActivity activity, String phone,
            final OnEngineRespListener<Void> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        requestBodyParams.put("mobile", phone);
        // Goes through createVoidListener, so the caller's listener gets null and no data from the
        // reply.
        return requestPost(API.checkUserRegisteredUrl, requestBodyParams, listener,
                createVoidListener(listener));
    }

    @Override
    public int setBindAccountPwd(String scode, String password,
            final OnEngineRespListener<Void> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        // scode is sent under the single-letter key s.
        requestBodyParams.put("s", scode);
        requestBodyParams.put("password", password);
        return requestPost(API.setBindAccountPwdUrl, requestBodyParams, listener,
                createVoidListener(listener));
    }

    /**
     * Reads the user from the login reply's data with BYUserInfo.serializeByLogin and marks it
     * with the login type. A reply that cannot be read fails with code 5.
     */
    private Response.Listener<String> createLoginListener(final int loginType,
            final OnEngineRespListener<BYUserInfo> listener) {
        // A new listener is made for each login and captures loginType, so each reply is tagged
        // with the login that produced it.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new BYResponseParseTask<BYUserInfo>(listener, response) {

                    @Override
                    public BYUserInfo parseResponse(JSONObject jsonObject) {
                        BYUserInfo userInfo = new BYUserInfo();
                        try {
                            userInfo.serializeByLogin(jsonObject);
                            // Runs only when serializeByLogin did not throw, so a failed parse
                            // leaves the login type unset.
                            userInfo.setLoginType(loginType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fail(new BYError(5));
                        }
                        return userInfo;
                    }
                }.execute();
            }
        };
    }

    /**
     * The reply body is not read; the listener gets null on success.
     */
    private Response.Listener<String> createVoidListener(final OnEngineRespListener<Void> listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new BYResponseParseTask<Void>(listener, response) {

                    @Override
                    public Void parseResponse(JSONObject jsonObject) {
                        return null;
                    }
                }.execute();
            }
        };
    }
}
