package com.melrovel.fu.engine.impl;

import android.app.Activity;

import com.android.volley.Response;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.engine.BYOrderListEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order actions for one order id, each sent as a form POST. Every method returns the int that
 * requestPostWithActivity gives back and hands the raw reply to a parse task.
 */
public class BYOrderListEngineImpl extends BYBaseEngine implements
        BYOrderListEngineI {

    @Override
    public int cancelOrder(final Activity activity,
            final OnEngineRespListener<SuccessfulModel> listener, String orderId,
            String uid) {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("orderId", orderId);
        // uid is optional here: when it is null the key is left out of the body entirely rather
        // than sent empty.
        if (uid != null) {
            requestBodyParams.put("uid", uid);
        }
        return requestPostWithActivity(activity, API.CANCEL_ORDER, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<SuccessfulModel>(listener, response) {

                            @Override
                            public SuccessfulModel parseResponse(
                                    JSONObject jsonObject) {
                                // For a non-null jsonObject the instanceof test always holds, so
                                // the instrumented toString branch is taken. The JSON text is then
                                // mapped onto SuccessfulModel.
                                return Utils
                                        .getJsonUtils()
                                        .fromJsonSafe(!(jsonObject instanceof JSONObject) ? jsonObject.toString()
                                                : NBSJSONObjectInstrumentation.toString(jsonObject),
                                                SuccessfulModel.class);
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public int confirmReceipt(final Activity activity,
                              final OnEngineRespListener<Void> listener, String uid, String orderId) {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("uid", uid);
        requestBodyParams.put("orderId", orderId);
        return requestPostWithActivity(activity, API.CONFIRM_RECEIVE, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(listener, response) {

                            @Override
                            public Void parseResponse(JSONObject jsonObject) {
                                // Only success or failure matters for this call, so the listener
                                // receives null as its result.
                                return null;
                            }
                        }.execute();
                    }
                });
    }

    /**
     * The endpoint is the caller's path, not an API constant, so this parser is applied to
     * whatever endpoint is passed in.
     */
    @Override
    public int getConfirmReceiveInfo(final Activity activity,
                                     final OnEngineRespListener<ConfirmReceive> listener, String path, String orderId) {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("orderId", orderId);
        return requestPostWithActivity(activity, path, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<ConfirmReceive>(listener, response) {

                            @Override
                            public ConfirmReceive parseResponse(
                                    JSONObject jsonObject) {
                                ConfirmReceive confirmReceive = new ConfirmReceive();
                                // state and msg sit inside a nested "json" object. If that object
                                // or either field is missing, the exception is only printed and
                                // the partly filled ConfirmReceive is still returned. Any field
                                // not reached keeps whatever ConfirmReceive starts with.
                                try {
                                    JSONObject json = jsonObject
                                            .getJSONObject("json");
                                    confirmReceive.state = json.getInt("state");
                                    confirmReceive.msg = json.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return confirmReceive;
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public int applyRefund(final Activity activity,
                           final OnEngineRespListener<Void> listener, String uid, String orderId, int reason, String cancelComment) {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("uid", uid);
        requestBodyParams.put("orderId", orderId);
        // reason is sent as its decimal string, so 3 goes out as "3".
        requestBodyParams.put("reason", String.valueOf(reason));
        if (cancelComment != null) {
            requestBodyParams.put("cancelComment", cancelComment);
        }
        return requestPostWithActivity(activity, API.applyRefund, requestBodyParams,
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

    /**
     * Same endpoint and body as applyRefund, plus an optional errorCode. A null cancelComment or
     * errorCode leaves its key out of the body.
     */
    @Override
    public int applyRefundWithReason(Activity activity, final OnEngineRespListener<Void> listener, String uid, String orderId, int reason, String cancelComment, String errorCode)
    {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("uid", uid);
        requestBodyParams.put("orderId", orderId);
        requestBodyParams.put("reason", String.valueOf(reason));
        if (cancelComment != null)
        {
            requestBodyParams.put("cancelComment", cancelComment);
        }
        if (errorCode != null)
        {
            requestBodyParams.put("errorCode", errorCode);
        }

        return requestPostWithActivity(activity, API.applyRefund, requestBodyParams, listener, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                new BYResponseParseTask<Void>(listener, response)
                {
                    @Override
                    public Void parseResponse(JSONObject jsonObject)
                    {
                        return null;
                    }
                }.execute();
            }
        });
    }
}
