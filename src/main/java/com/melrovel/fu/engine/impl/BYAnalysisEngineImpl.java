/*
 * Uploads a log string to the analysis endpoint as a POST parameter named log. The reply carries
 * no data the caller needs, so parsing only decides whether the listener sees success or failure.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.engine.BYAnalysisEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

import org.json.JSONObject;

/**
 * 日志上报相关的请求接口实现类
 */
public class BYAnalysisEngineImpl extends BYBaseEngine implements BYAnalysisEngineI {
    @Override
    public void sendLog(String logStr, final OnEngineRespListener<Void> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("log", logStr);

        requestPost(BYAPI.ANALYSIS_COUNT_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new BYResponseParseTask<Void>(mListener, response) {
                    @Override
                    public Void parseResponse(JSONObject dataJs) {
                        // A Void listener can only receive null; the reply's data object is not
                        // read.
                        return null;
                    }
                }.execute();
            }
        });
    }
}
