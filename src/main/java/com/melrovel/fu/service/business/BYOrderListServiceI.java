/*
 * Contract for the actions on the order list: refunds, payment, cancelling, confirming receipt,
 * paging through orders and buying again. Every method takes the calling Activity and reports its
 * result through an OnServiceRespListener, whose Void results carry no data.
 */
package com.melrovel.fu.service.business;

import android.app.Activity;

import com.melrovel.fu.domain.orderlist.BYOrderListInfo;
import com.melrovel.fu.domain.orderlist.ConfirmReceive;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.statistics.BYBaseService;

public interface BYOrderListServiceI {
    /**
     * Asks for a refund on one order item. orderNo and orderItemNo together name the item, and
     * refundType and refundReason describe the request.
     */
    void refundOrder(Activity activity, BYBaseService.OnServiceRespListener<Void> callback,
                     String orderNo, String orderItemNo, int refundType, String refundReason);

    /**
     * Takes the same arguments as refundOrder plus a returnGoodsInfo text that is sent with the
     * request.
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

    /**
     * 订单列表：orderStatus 0 为全部订单
     */
    void getOrderList(Activity activity, BYBaseService.OnServiceRespListener<BYOrderListInfo> callback,
                      int orderStatus, long pageIndex, long pageSize);

    /**
     * Same as getOrderList, for the list that keeps old and new orders apart.
     */
    void getOrderList(Activity activity, BYBaseService.OnServiceRespListener<BYOrderListInfo> callback,
                      boolean isOldOrder, int orderStatus, long pageIndex, long pageSize);

    /**
     * 再次购买：ownerUid is null for the user's own order
     */
    void buyAgain(Activity activity, BYBaseService.OnServiceRespListener<Void> callback,
                  String orderNo, String ownerUid);
}
