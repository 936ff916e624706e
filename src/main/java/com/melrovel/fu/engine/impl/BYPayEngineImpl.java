/*
 * Fetches the payment data for orders using two endpoints. getPrePayDataByOrderId posts the order
 * id list to CREATE_PAY_CODE_URL. The getWx, getZfb and getCft pay-data methods, and
 * checkPayResult, all post to PREPARE_GO_PAY_URL. The three pay-data methods send the same five
 * fields and differ only in which keys they read back from the data object, while checkPayResult
 * sends only orderpaycode. Each parser is an anonymous task created inside the Volley success
 * listener, so it runs only after a response arrives. No state is kept between calls; every call
 * builds its own parameter map.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYCftPayInfo;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYOrderPayInfo;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.engine.BYPayEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment requests: each method posts form parameters, then parses the response's data object on a
 * BYResponseParseTask, and delivers the result to the listener. Parse failures are reported
 * through fail with code 11.
 */
public class BYPayEngineImpl extends BYBaseEngine implements BYPayEngineI{
    /**
     * Posts orderIds unchanged under order_id_list, and copies the same orderIds string into the
     * resulting BYOrderPayInfo next to the server's mergeOrderId and totalPrice.
     */
    @Override
    public void getPrePayDataByOrderId(final String orderIds, final OnEngineRespListener<BYOrderPayInfo> mListener) {

        // The starting map comes from the base class's createEmptyParams(), and the
        // request-specific key is added on top of it.
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("order_id_list", orderIds);
        // orderIds and mListener are final so that the anonymous listener and the parse task can
        // capture them.
        requestPost(BYAPI.CREATE_PAY_CODE_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        new BYResponseParseTask<BYOrderPayInfo>(mListener, response){
                            @Override
                            public BYOrderPayInfo parseResponse(JSONObject dataJs) {

                                BYOrderPayInfo orderPayInfo = null;
                                try {
                                    // The delivery fields sit in a nested express object; if
                                    // express or any key in it is missing, the getter throws and
                                    // the catch below reports code 11.
                                    JSONObject payInfoJs = dataJs.getJSONObject("express");

                                    orderPayInfo = new BYOrderPayInfo(orderIds, dataJs.getString("mergeOrderId"),
                                            dataJs.getDouble("totalPrice"), payInfoJs.getString("receiver"), payInfoJs.getString("phone"),
                                            payInfoJs.getString("province_name"), payInfoJs.getString("city_name"),
                                            payInfoJs.getString("area_name"), payInfoJs.getString("address"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // orderPayInfo is still null on this path, so null is returned
                                    // after the failure is reported.
                                    fail(new BYError(11));
                                }

                                return orderPayInfo;
                            }
                        }.execute();
                    }
                });

    }

    /**
     * bankType and payType are sent as decimal strings built by concatenation, for example
     * bankType 3 becomes "3"; payPrice and deviceIp are sent exactly as given.
     */
    @Override
    public void getWxPayData(int payType, String orderPayCode, String payPrice, String deviceIp,
                             int bankType, final OnEngineRespListener<BYWxPayInfo> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("orderpaycode", orderPayCode);
        mRequestParams.put("totalprice", payPrice);
        mRequestParams.put("bank_type", "" + bankType);
        mRequestParams.put("pay_type", "" + payType);
        mRequestParams.put("payIP", deviceIp);

        requestPost(BYAPI.PREPARE_GO_PAY_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        new BYResponseParseTask<BYWxPayInfo>(mListener, response){
                            @Override
                            public BYWxPayInfo parseResponse(JSONObject dataJs) {

                                // Created before the try, so a missing key still returns this
                                // object with only the fields set before the throw; for example, a
                                // missing noncestr leaves only hasPayed and appID filled in.
                                BYWxPayInfo wxPayInfo = new BYWxPayInfo();
                                try{
                                    wxPayInfo.setHasPayed(dataJs.getBoolean("hasPayed"));
                                    // Server keys map to setters by name, except that package goes
                                    // to packageInfo, partnerid to partnerID, prepayid to
                                    // prepareID and sign to signInfo.
                                    wxPayInfo.setAppID(dataJs.getString("appid"));
                                    wxPayInfo.setNoncestr(dataJs.getString("noncestr"));
                                    wxPayInfo.setPackageInfo(dataJs.getString("package"));
                                    wxPayInfo.setPartnerID(dataJs.getString("partnerid"));
                                    wxPayInfo.setPrepareID(dataJs.getString("prepayid"));
                                    wxPayInfo.setTimestamp(dataJs.getString("timestamp"));
                                    wxPayInfo.setSignInfo(dataJs.getString("sign"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    fail(new BYError(11));
                                }

                                return wxPayInfo;
                            }

                        }.execute();
                    }
                });
    }

    /**
     * Sends the same request to the same URL as getWxPayData; only the orderStr string from the
     * data object is delivered.
     */
    @Override
    public void getZfbPayData(int payType, String orderPayCode, String payPrice, String deviceIp,
                             int bankType, final OnEngineRespListener<String> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("orderpaycode", orderPayCode);
        mRequestParams.put("totalprice", payPrice);
        mRequestParams.put("bank_type", "" + bankType);
        mRequestParams.put("pay_type", "" + payType);
        mRequestParams.put("payIP", deviceIp);

        requestPost(BYAPI.PREPARE_GO_PAY_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        new BYResponseParseTask<String>(mListener, response){
                            @Override
                            public String parseResponse(JSONObject dataJs) {

                                // Stays null when orderStr is absent, so null is returned after
                                // fail is called.
                                String orderStr = null;
                                try{
                                    orderStr = dataJs.getString("orderStr");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    fail(new BYError(11));
                                }

                                return orderStr;
                            }
                        }.execute();
                    }
                });
    }

    /**
     * orderPayCode is final because the parser copies it into BYCftPayInfo next to the server's
     * token_id and callbackurl.
     */
    @Override
    public void getCftPayData(int payType, final String orderPayCode, String payPrice, String deviceIp,
                             int bankType, final OnEngineRespListener<BYCftPayInfo> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("orderpaycode", orderPayCode);
        mRequestParams.put("totalprice", payPrice);
        mRequestParams.put("bank_type", "" + bankType);
        mRequestParams.put("pay_type", "" + payType);
        mRequestParams.put("payIP", deviceIp);

        requestPost(BYAPI.PREPARE_GO_PAY_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        new BYResponseParseTask<BYCftPayInfo>(mListener, response){
                            @Override
                            public BYCftPayInfo parseResponse(JSONObject dataJs) {

                                // Stays null if either token_id or callbackurl is missing, since
                                // the constructor call is never reached.
                                BYCftPayInfo cftPayInfo = null;
                                try{
                                    cftPayInfo = new BYCftPayInfo(dataJs.getString("token_id"),
                                            dataJs.getString("callbackurl"), orderPayCode);

                                }catch (JSONException e){
                                    e.printStackTrace();
                                    fail(new BYError(11));
                                }

                                return cftPayInfo;
                            }
                        }.execute();
                    }
                });
    }

    /**
     * Posts to PREPARE_GO_PAY_URL like the pay-data methods, but with only orderpaycode, and
     * delivers data.status as an Integer without interpreting its value.
     */
    @Override
    public void checkPayResult(String orderPayCode, final OnEngineRespListener<Integer> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("orderpaycode", orderPayCode);
        requestPost(BYAPI.PREPARE_GO_PAY_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        new BYResponseParseTask<Integer>(mListener, response){
                            @Override
                            public Integer parseResponse(JSONObject dataJs) {
                                Integer payResult = null;
                                try {
                                    // getInt is autoboxed into payResult; if status is missing or
                                    // not numeric, it throws, and payResult stays null.
                                    payResult = dataJs.getInt("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    fail(new BYError(11));
                                }
                                return payResult;
                            }
                        }.execute();
                    }
                });
    }
}
