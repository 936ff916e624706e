/*
 * Fetches the chat password with a GET through the base engine and hands the reply's password
 * field to the listener. The int the method returns is whatever requestGetWithActivity returns for
 * that request.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYChatEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天相关的请求接口实现类
 */
public class BYChatEngineImpl extends BYBaseEngine implements BYChatEngineI {
    @Override
    public int requestPwd(BYBaseActivity ct, final OnEngineRespListener<String> mListener) {
        // No parameter map is sent, so null is passed in its place.
        return requestGetWithActivity(ct, BYAPI.CHAT_REQUEST_PWD,null ,mListener,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<String>(mListener, response) {
                            @Override
                            public String parseResponse(JSONObject dataJs) {
                                try {
                                    // getString throws JSONException when the password key is
                                    // missing or null, which sends control to the catch below.
                                    String pwd = dataJs.getString("password");
                                    return pwd;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // The parse failure is reported through fail with error code
                                    // 11, and null is then returned as the parse result.
                                    fail(new BYError(11));
                                }
                                return null;
                            }
                        }.execute();
                    }
                });
    }

    /**
     * 登录
     *
     * @param ct
     * @param mListener 得到的回调
     */
    @Override
    public int login(BYBaseActivity ct, OnEngineRespListener<Void> mListener) {
        return 0;
    }
}
