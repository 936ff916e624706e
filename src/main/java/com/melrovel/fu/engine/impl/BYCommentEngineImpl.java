/*
 * Sends a comment image request and reports the image address from the reply to the listener.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.engine.BYCommentEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BYCommentEngineImpl extends BYBaseEngine implements BYCommentEngineI {

    /**
     * 提交晒单图片
     */
    @Override
    public int submitComment(final BYBaseActivity baseActivity, final String filePath, final OnEngineRespListener<String> listener) {

        // The request carries imgPath and the fixed name "img"; requestPostWithBaseParams receives
        // baseActivity and the listener, and its int result is returned.
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("imgPath", filePath);
        queryMap.put("name", "img");

        return requestPostWithBaseParams(baseActivity, API.COMMENT_UPLOAD_IMAGE, queryMap, listener, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                new BYResponseParseTask<String>(listener, response) {

                    @Override
                    public String parseResponse(JSONObject jsonRoot) {
                        // A reply without a string imgSrc does not fail the task: the
                        // JSONException is only printed, and the listener gets null.
                        String imgUrl = null;
                        try {
                            imgUrl = jsonRoot.getString("imgSrc");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        return imgUrl;
                    }
                }.execute();
            }
        });
    }
}
