/*
 * Builds parameter maps for order actions (cancel, confirm receipt, receipt info, refunds, paged
 * listing, buy again) and posts each one with requestPostWithActivity from BYBaseEngine. Each
 * method hands the raw reply string to a new BYResponseParseTask. That task's parseResponse turns
 * the reply's JSONObject into the listener's result type: a SuccessfulModel, a ConfirmReceive, a
 * BYOrderListInfo, or null for the Void actions. Most optional arguments are left out of the map
 * when null instead of being sent empty. Each method returns the int from the base request method,
 * and no state is kept between calls apart from the BUY_AGAIN URL constant.
 */
package com.melrovel.fu.engine.impl;

import android.app.Activity;

import com.android.volley.Response;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.orderlist.BYOrderListInfo;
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

public class BYOrderListEngineImpl extends BYBaseEngine implements
        BYOrderListEngineI {

    /**
     * Fully qualified because the simple name API refers to the imported com.melrovel.fu.constants
     * class; this URL comes from the other API class's buildAppApiUrl and is computed once, when
     * the class loads.
     */
    private static final String BUY_AGAIN = com.melrovel.constants.API.buildAppApiUrl("/order/buyAgain.do");

    @Override
    public int cancelOrder(final Activity activity,
            final OnEngineRespListener<SuccessfulModel> listener, String orderId,
            String uid) {
        // A new map is made on each call, so two requests never share parameters.
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("orderId", orderId);
        // uid is optional: when it is null the key is left out instead of being sent with a null
        // value.
        if (uid != null) {
            requestBodyParams.put("uid", uid);
        }
        // The int returned is whatever requestPostWithActivity returns; the same listener is given
        // both to the request and to the parse task.
        return requestPostWithActivity(activity, API.CANCEL_ORDER, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<SuccessfulModel>(listener, response) {

                            @Override
                            public SuccessfulModel parseResponse(
                                    JSONObject jsonObject) {
                                // The whole reply object is turned back into text, taken from the
                                // instrumentation helper's toString when jsonObject is a
                                // JSONObject, and mapped onto SuccessfulModel by the shared JSON
                                // utility's fromJsonSafe.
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
        // Unlike cancelOrder, uid is put even when it is null, so the map may hold a null value.
        requestBodyParams.put("uid", uid);
        requestBodyParams.put("orderId", orderId);
        return requestPostWithActivity(activity, API.CONFIRM_RECEIVE, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(listener, response) {

                            @Override
                            public Void parseResponse(JSONObject jsonObject) {
                                // The reply body is not read; null is the result given to the Void
                                // listener.
                                return null;
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public int getConfirmReceiveInfo(final Activity activity,
                                     final OnEngineRespListener<ConfirmReceive> listener, String path, String orderId) {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("orderId", orderId);
        // The endpoint is the caller's path argument, not a constant from API, so this parser
        // serves whichever URL the caller picks.
        return requestPostWithActivity(activity, path, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<ConfirmReceive>(listener, response) {

                            @Override
                            public ConfirmReceive parseResponse(
                                    JSONObject jsonObject) {
                                ConfirmReceive confirmReceive = new ConfirmReceive();
                                try {
                                    // state and msg sit under a nested "json" object; for example
                                    // {"json":{"state":1,"msg":"ok"}} gives state 1 and msg "ok".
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
        // reason is sent as decimal text, so 3 becomes "3".
        requestBodyParams.put("reason", String.valueOf(reason));
        // cancelComment is optional and left out when null.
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
     * Same endpoint and keys as applyRefund, plus an optional errorCode; each optional value is
     * left out when null.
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

    /**
     * One page of the order list. orderStatus 0 asks for all orders; oldOrder is sent as isOld
     * "1"/"0" only when it is given (non-null).
     */
    @Override
    public int getOrderList(Activity activity, final OnEngineRespListener<BYOrderListInfo> listener,
                            int orderStatus, long pageIndex, long pageSize, Boolean oldOrder) {
        Map<String, String> requestBodyParams = new HashMap<>();
        // orderStatus, pageIndex and pageSize are always sent as decimal strings; for example
        // pageIndex 2 and pageSize 20 become "2" and "20".
        requestBodyParams.put("orderStatus", String.valueOf(orderStatus));
        requestBodyParams.put("pageIndex", String.valueOf(pageIndex));
        requestBodyParams.put("pageSize", String.valueOf(pageSize));
        if (oldOrder != null) {
            // The Boolean is unboxed only inside the null check, so a null value never reaches the
            // unboxing.
            requestBodyParams.put("isOld", oldOrder ? "1" : "0");
        }
        return requestPostWithActivity(activity, API.orderListUrl, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<BYOrderListInfo>(listener, response) {

                            @Override
                            public BYOrderListInfo parseResponse(JSONObject jsonObject) {
                                // Here the plain toString of the reply feeds fromJsonSafe, which
                                // maps the whole reply onto BYOrderListInfo.
                                return Utils.getJsonUtils().fromJsonSafe(jsonObject.toString(),
                                        BYOrderListInfo.class);
                            }
                        }.execute();
                    }
                });
    }

    /**
     * Puts the products of an order into the cart again. uid (the order owner's) is left out
     * when null.
     */
    @Override
    public int buyAgain(Activity activity, final OnEngineRespListener<Void> listener,
                        String orderId, String uid) {
        Map<String, String> requestBodyParams = new HashMap<>();
        requestBodyParams.put("orderId", orderId);
        if (uid != null) {
            requestBodyParams.put("uid", uid);
        }
        // Posts to the BUY_AGAIN URL built above, not to a constant from the imported API.
        return requestPostWithActivity(activity, BUY_AGAIN, requestBodyParams,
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
