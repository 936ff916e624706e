package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.engine.BYPassportEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

import org.json.JSONObject;

/**
 * Passport calls go through requestPost with a body from createEmptyParams, not through
 * requestPostWithActivity.
 */
public class BYPassportEngineImpl extends BYBaseEngine implements
        BYPassportEngineI {

    @Override
    public int sendSmsCode(final BYBaseActivity activity, String nickname,
            int gender, final OnEngineRespListener<Void> listener) {
        Map<String, String> requestBodyParams = createEmptyParams();
        requestBodyParams.put("nickname", nickname);
        requestBodyParams.put("gender", String.valueOf(gender));
        // gender goes out as its decimal string. The reply body is not read, and the listener gets
        // null on success.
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
}
