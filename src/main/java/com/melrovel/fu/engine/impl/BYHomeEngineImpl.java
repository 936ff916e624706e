/*
 * Loads the home page and activity page data through the base engine. The home request POSTs the
 * app version code as numversion, maps the reply's data object to BYHomeInfo with Gson and saves
 * the same JSON text through BYHomeHelper before returning the object. The activity request GETs
 * with no parameters and builds BYActivityInfo from the data object, reporting error code 11
 * through fail when that constructor throws JSONException.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYActivityInfo;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.home.BYHomeInfo;
import com.melrovel.fu.engine.BYHomeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.helper.BYHomeHelper;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据相关的请求借口实现类
 */
public class BYHomeEngineImpl extends BYBaseEngine implements BYHomeEngineI {
    @Override
    public int requestLatestInfo(BYBaseActivity ct, final OnEngineRespListener<BYHomeInfo> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        // The version code becomes a string by concatenation with an empty string, so 27 is sent
        // as "27".
        mRequestParams.put("numversion", "" + BYAppCenter.getInstance().getAppVersionCode());
        return requestPostWithActivity(ct, BYAPI.HOME_REQUEST_INFO_URL, mRequestParams,
                mListener, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new BYResponseParseTask<BYHomeInfo>(mListener, response) {
                    @Override
                    public BYHomeInfo parseResponse(JSONObject dataJs) {
                        // A new Gson is made on each parse; fields absent from the JSON keep their
                        // default values in BYHomeInfo.
                        Gson gson = new Gson();
                        BYHomeInfo homeInfo = gson.fromJson(dataJs.toString(), BYHomeInfo.class);
                        // The raw JSON text is saved, not the parsed object, and only after
                        // fromJson returns, so a reply Gson cannot map throws before anything is
                        // saved.
                        BYHomeHelper.getInstance().saveInfo(dataJs.toString());
                        return homeInfo;
                    }
                }.execute();
            }
        });
    }

    @Override
    public int requestActivityInfo(BYBaseActivity ct, final OnEngineRespListener<BYActivityInfo> mListener) {
        return requestGetWithActivity(ct, BYAPI.ACTIVITY_INFO, null, mListener,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<BYActivityInfo>(mListener, response) {
                            @Override
                            public BYActivityInfo parseResponse(JSONObject dataJs) {
                                // info stays null when the constructor throws, so null is returned
                                // after fail is called.
                                BYActivityInfo info = null;
                                try {
                                    info = new BYActivityInfo(dataJs);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    fail(new BYError(11));
                                }
                                return info;
                            }
                        }.execute();
                    }
                });
    }
}
