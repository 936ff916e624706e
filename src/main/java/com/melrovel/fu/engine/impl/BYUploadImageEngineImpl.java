/*
 * Uploads an image by posting its local path as imgPath and the fixed name "img" through
 * requestPostWithBaseParams. It then reads the uploaded image's address from the reply's imgSrc
 * field and hands it on as a String; a reply without imgSrc gives null.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.engine.BYUploadImageEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BYUploadImageEngineImpl extends BYBaseEngine implements
        BYUploadImageEngineI {

    @Override
    public int uploadImage(final BYBaseActivity activity,
            String imagePath, final OnEngineRespListener<String> listener) {
        Map<String, String> requestBodyParams = new HashMap<>();

        requestBodyParams.put("imgPath", imagePath);
        // The name is always the literal "img", whatever the file.
        requestBodyParams.put("name", "img");
        // Uses requestPostWithBaseParams, while the other engines here use requestPost or
        // requestPostWithActivity.
        return requestPostWithBaseParams(activity, API.UPLOAD_IMAGE,
                requestBodyParams, listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<String>(listener, response) {

                            @Override
                            public String parseResponse(JSONObject jsonObject) {
                                String imgUrl = null;
                                // A missing imgSrc is caught and logged, so the result is null and
                                // the task does not fail.
                                try {
                                    imgUrl = jsonObject.getString("imgSrc");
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
