/*
 * Adapts a shopping-cart engine to service-level callbacks. Each method creates
 * BYShopCarEngineImpl on first use, keeps it in shopCarEngine for later calls, and forwards the
 * engine's success or failure to the caller's listener. Removing and adding items report success
 * with null. Loading the cart passes the BYOrderInfo through unchanged.
 */
package com.melrovel.fu.service.business.impl;

import android.app.Activity;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.shopcar.BYOrderInfo;
import com.melrovel.fu.engine.BYShopCarEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYShopCarEngineImpl;
import com.melrovel.fu.service.business.BYShopCarServiceI;
import com.melrovel.statistics.BYBaseService;

public class BYShopCarServiceImpl extends BYBaseService implements BYShopCarServiceI {
    /**
     * Null until the first cart call; once created, all three methods share this one instance.
     */
    private BYShopCarEngineI shopCarEngine;
    @Override
    public void removeFromCart(Activity activity,final OnServiceRespListener<Void> listener, String... ids) {
        if (shopCarEngine==null) {
            shopCarEngine = new BYShopCarEngineImpl();
        }
        // The variable ids are passed to the engine as given, so one request can remove several
        // items.
        shopCarEngine.deleteShopCarItems(activity, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        },ids);
    }

    @Override
    public void addToCart( Activity activity,final OnServiceRespListener<Void> listener,  String itemId, long count) {
        if (shopCarEngine==null) {
            shopCarEngine = new BYShopCarEngineImpl();
        }
        // itemId and count go to the engine without checks, and success carries no data back to
        // the caller.
        shopCarEngine.addToShopCar(activity, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                listener.onSuccess(null);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        },itemId,count);
    }

    @Override
    public void loadCart( Activity activity, final OnServiceRespListener<BYOrderInfo> listener) {
        if (shopCarEngine==null) {
            shopCarEngine = new BYShopCarEngineImpl();
        }
        // Whatever BYOrderInfo the engine returns, including null, is handed to the listener as
        // is.
        shopCarEngine.getShopCarOrder(activity, new BYBaseEngine.OnEngineRespListener<BYOrderInfo>() {
            @Override
            public void onSuccess(BYOrderInfo data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }
}
