/*
 * Runs three f_code checks against the server with xUtils RequestParams: one for a product and its
 * template, one for cart items at checkout, and one at order creation. Each sends a GET through
 * sendRequest and turns the boolean outcome into onSuccess(true) or onFail with the returned
 * error. The dataJs object is never read, so success carries nothing beyond true.
 */
package com.melrovel.fu.engine.impl;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * f_code相关的控制类
 */
public class BYFCodeEngine2 extends BYBaseEngine2 {
    /**
     * 校验私人定制品类的f_code是否可用
     * @param fCodeNo f码
     * @param modelId 模板id
     */
    public void checkProductFCode(String fCodeNo, int modelId,
                                  final BYBaseService.OnServiceRespListener<Boolean> callback) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("f_code", fCodeNo);
        // modelId is sent as its decimal string, so 42 becomes "42".
        params.addQueryStringParameter("model_id", modelId+"");

        sendRequest(HttpRequest.HttpMethod.GET, BYAPI.F_CODE_ADD_TO_SHOPCAR, params,
                new OnGetResponseCallback() {
            @Override
            public void onGetResponse(boolean isOK, JSONObject dataJs, BYError error) {
                // Success is signalled only by isOK; a failed check passes the error from
                // sendRequest straight to the callback.
                if(isOK){
                    callback.onSuccess(true);
                }else{
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * 校验私人定制品类的f_code是否可用 在去结算环节
     * @param goodsIdList 购物车商品id
     */
    public void checkShopcarFCode(String goodsIdList, final BYBaseService.OnServiceRespListener<Boolean> callback) {
        RequestParams params = new RequestParams();
        // goodsIdList goes out unchanged as shopcarIds, so any joining of several ids must already
        // be done by the caller.
        params.addQueryStringParameter("shopcarIds", goodsIdList);

        sendRequest(HttpRequest.HttpMethod.GET, BYAPI.F_CODE_SHOPCAR_CHECKOUT, params,
                new OnGetResponseCallback() {
                    @Override
                    public void onGetResponse(boolean isOK, JSONObject dataJs, BYError error) {
                        if(isOK){
                            callback.onSuccess(true);
                        }else{
                            callback.onFail(error);
                        }
                    }
                });
    }

    public void checkCreateOrderFCode(final BYBaseService.OnServiceRespListener<Boolean> callback) {
        // No query parameters are added, but sendRequest still takes a RequestParams, so an empty
        // one is passed.
        RequestParams params = new RequestParams();

        sendRequest(HttpRequest.HttpMethod.GET, BYAPI.F_CODE_CREATE_ORDER, params,
                new OnGetResponseCallback() {
                    @Override
                    public void onGetResponse(boolean isOK, JSONObject dataJs, BYError error) {
                        if(isOK){
                            callback.onSuccess(true);
                        }else{
                            callback.onFail(error);
                        }
                    }
                });
    }
}
