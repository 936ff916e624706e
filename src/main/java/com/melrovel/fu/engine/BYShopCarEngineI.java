/*
 * Declares the cart requests: fetch the cart as a BYOrderInfo, add a goods id with a long count,
 * and delete items.
 */
package com.melrovel.fu.engine;

import android.app.Activity;

import com.melrovel.fu.domain.shopcar.BYOrderInfo;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 购物车列表相关的网络请求接口
 */
public interface BYShopCarEngineI {

    int getShopCarOrder(Activity activity, BYBaseEngine.OnEngineRespListener<BYOrderInfo> engineListener);

    int addToShopCar(Activity activity, BYBaseEngine.OnEngineRespListener<Void> engineListener,
                     String goodsId, long count);

    /**
     * The ids are varargs, so one call may pass several ids, or none at all.
     */
    int deleteShopCarItems(Activity activity,
                           BYBaseEngine.OnEngineRespListener<Void> engineListener, String... task_id);

}
