/*
 * Contract for loading the shopping cart and for adding or removing order items, with results
 * delivered through a listener.
 */
package com.melrovel.fu.service.business;

import android.app.Activity;

import com.melrovel.fu.domain.shopcar.BYOrderInfo;
import com.melrovel.statistics.BYBaseService;

public interface BYShopCarServiceI {
    void loadCart(Activity activity, BYBaseService.OnServiceRespListener<BYOrderInfo> listener);
    void addToCart(Activity activity, BYBaseService.OnServiceRespListener<Void> listener, String orderNo, long orderItemNo);
    /**
     * Takes any number of item numbers as varargs.
     */
    void removeFromCart(Activity activity, BYBaseService.OnServiceRespListener<Void> listener, String... orderItemNos);
}
