package com.melrovel.fu.service.business;

import android.app.Activity;

import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.statistics.BYBaseService;

/**
 * Actions on one order item, each identified by both orderNo and orderItemNo. Results arrive
 * through the callback passed first.
 */
public interface BYOrderListServiceI {
    void refundOrder(Activity activity, BYBaseService.OnServiceRespListener<Void> callback,
                     String orderNo, String orderItemNo, int refundType, String refundReason);

    /**
     * Same as refundOrder, with an extra returnGoodsInfo string sent along with the reason.
     */
    void refundOrderWithReason(Activity activity, BYBaseService.OnServiceRespListener<Void> callback,
                               String orderNo, String orderItemNo, int refundType, String refundReason, String returnGoodsInfo);

    /**
     * 付款
     */
    void requestPayment(Activity activity, BYBaseService.OnServiceRespListener<SuccessfulModel> callback,
                        String orderNo, String orderItemNo);

    /**
     * 取消订单
     */
    void deleteOrder(Activity activity, BYBaseService.OnServiceRespListener<Void> callback,
                     String orderNo, String orderItemNo);

    /**
     * 确认收货
     */
    void confirmReceive(Activity activity, BYBaseService.OnServiceRespListener<ConfirmReceive> callback,
                        String orderNo, String orderItemNo);
}
