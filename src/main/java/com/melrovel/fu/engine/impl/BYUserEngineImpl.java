/*
 * Session requests: logout and the user refresh post with no parameters. The two visitor-sync
 * calls differ only in their target URL and both go through one private syncDzvisit, which sends
 * the visitor id and the user id. Each reply goes to a parse task that returns null, so listeners
 * receive no data from the reply body.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.engine.BYUserEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

import org.json.JSONObject;

/**
 * logout and refreshUserInfo post with a null body and ignore the reply content. The int returned by
 * requestPost is dropped, so these methods return nothing.
 */
public class BYUserEngineImpl extends BYBaseEngine implements
        BYUserEngineI {

    @Override
    public void logout(final OnEngineRespListener<Void> listener) {
        // Passes null instead of a map, so no body parameters are given, unlike the methods that
        // start from createEmptyParams.
        requestPost(API.LOGOUT, null, listener,
                new Response.Listener<String>() {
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
    public void refreshUserInfo(final OnEngineRespListener<Void> listener) {
        requestPost(API.REFRESH_USER_INFO, null, listener,
                new Response.Listener<String>() {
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
    public void syncDzvisit(BYBaseActivity activity, String dzvisit, long userId,
            final OnEngineRespListener<Void> listener) {
        // The same call as syncDzvisit2 except that it targets syncDzvisitUrl.
        syncDzvisit(activity, API.syncDzvisitUrl, dzvisit, userId, listener);
    }

    @Override
    public void syncDzvisit2(BYBaseActivity activity, String dzvisit, long userId,
            final OnEngineRespListener<Void> listener) {
        syncDzvisit(activity, API.syncDzvisit2Url, dzvisit, userId, listener);
    }

    /**
     * Sends the visitor id held before login together with the new user id; the reply body is not
     * read.
     */
    private void syncDzvisit(BYBaseActivity activity, String url, String dzvisit, long userId,
            final OnEngineRespListener<Void> listener) {
        Map<String, String> params = createEmptyParams();
        params.put("dzvisit", dzvisit);
        // userId is sent as decimal text under userID, so 1024 becomes "1024".
        params.put("userID", String.valueOf(userId));
        // The int from requestPostWithActivity is dropped because the method is void.
        requestPostWithActivity(activity, url, params, listener,
                new Response.Listener<String>() {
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
