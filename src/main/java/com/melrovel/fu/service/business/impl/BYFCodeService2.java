/*
 * Checks F codes at three points: the product page, the shopping cart and order submission. Each
 * method forwards to BYFCodeEngine2 with a wrapping listener that logs the pass or failure and
 * then relays the result to the caller. Failures first go through updateFCodeCheckMsg. The engine
 * is created once in the constructor and reused by all three checks.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;

import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.engine.impl.BYFCodeEngine2;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.service.business.base.BYBaseService;

public class BYFCodeService2 extends BYBaseService{

    private Context ct;
    private final String TAG = "BYFCodeService";
    private BYFCodeEngine2 engine;

    public BYFCodeService2(Context ct){
        this.ct = ct;
        engine = new BYFCodeEngine2();
    }

    /**
     * 校验单品或商品页F码
     * @param fCode
     * @param modelId
     * @param callback
     */
    public void checkProductFCode(String fCode, int modelId, final  OnServiceRespListener<Boolean> callback){
        // The engine takes the service-layer listener type directly, so no toFuError conversion is
        // needed here.
        engine.checkProductFCode(fCode, modelId, new OnServiceRespListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                BYLogHelper.LogI(TAG, "单品页F码验证  通过");
                callback.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                // Assumes the engine passes a non-null error, because toString is called on it
                // before the error is relayed.
                BYLogHelper.LogI(TAG, "单品页F码验证  失败 ： "+error.toString());
                callback.onFail(updateFCodeCheckMsg(error));
            }
        });
    }

    /**
     * 购物车校验f码 。
     * @param shopcarIds
     * @param callback
     */
    public void checkShopcarFCode(String shopcarIds, final OnServiceRespListener<Boolean> callback){
        // shopcarIds goes to the engine unchanged as a single string.
        engine.checkShopcarFCode(shopcarIds, new OnServiceRespListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                BYLogHelper.LogI(TAG, "购物车F码验证  通过");
                callback.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                BYLogHelper.LogI(TAG, "购物车F码验证  失败" + error.toString());
                callback.onFail(updateFCodeCheckMsg(error));
            }
        });
    }

    /**
     * 提交订单时F码验证
     * @param callback
     */
    public void checkCreateOrderFCode(final OnServiceRespListener<Boolean> callback){
        // Takes no arguments, so whatever order data is checked comes from the engine side.
        engine.checkCreateOrderFCode(new OnServiceRespListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                BYLogHelper.LogI(TAG, "结算页F码验证  通过");
                callback.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                BYLogHelper.LogI(TAG, "结算页F码验证  失败" + error.toString());
                callback.onFail(updateFCodeCheckMsg(error));
            }
        });
    }

    /**
     * This is the one point that adjusts failure messages for all three checks. It returns the
     * given error object as it is, so callers see the engine's code and message.
     */
    private BYError updateFCodeCheckMsg(BYError err){
        return err;
    }

}
